package com.torvevia.components.explorer.model.actions;

import java.util.List;

/**
 * Action with fixed metadata. Only type, usage, name, display name and tooltip vary per instance.
 */
public class DefaultUREAction implements IAction {
    /**
     * 90 sorts before rename's 110.
     */
    private final static int ORDER_PREFERENCE = 90;

    private static final long serialVersionUID = 6508325603687793640L;

    private String type;
    private String usage;
    private String name;
    private String displayName;
    private String tooltip;

    /**
     * Constructor
     * @param type the action type
     * @param usage the action usage
     * @param name the action name
     * @param displayName the action non localized name
     * @param tooltip the action tooltip
     */
    public DefaultUREAction(String type, String usage, String name, 
                            String displayName, String tooltip) {
        this.type = type;
        this.usage = usage;
        this.name = name;
        this.displayName = displayName;
        this.tooltip = tooltip;
    }

    /**
     * @return the cardinality
     */
    public int getSelectionCardinality() {
        // CARDINALITY_NONE means the action needs no selected node.
        return CARDINALITY_NONE;
    }

    /** 
     * @return default value 
     */ 
    public boolean isEnabledByRights() {
        return true;
    }

    /**
     * @return default value 
     */ 
    public boolean isEnabledByLicenses() {
        return true;
    }

    /** 
     * @return the type 
     */ 
    public String getType() {
        return type;
    }
    
    /** 
     * @return the usage information 
     */ 
    public String getUsage() {
        return usage;
    }

    /** 
     * @return the action name 
     */ 
    public String getName() {
        return name;
    }

    /** 
     * @return the display name 
     */ 
    public String getDisplayName() {
        // This is returned as given, not localized, unlike BaseUREAction which returns a resource
        // key.
        return displayName;
    }

    /**
     * @return default to null 
     */ 
    public String getImage() {
        return null;
    }
    
    /** 
     * @return default to main action 
     */ 
    public int orderPreference() {
        return ORDER_PREFERENCE;
    }
    
    /** 
     * @return default to Server 
     */ 
    public int getExecutionLocation() {
        // The action always executes on the server, never on the client.
        return EXECUTION_LOCATION_MASK_SERVER;
    }
    
    /** 
     * {@inheritDoc} 
     */ 
    public int getSource() {
        return SOURCE_URE;
    }
    
    /** 
     * {@inheritDoc} 
     */ 
    public String getActionUrl() {
        return null;
    }
    
    /** 
     * {@inheritDoc} 
     */ 
    public int getId() {
        return 0;
    }
    
    /** 
     * {@inheritDoc} 
     */ 
    public int getActionSet() {
        // ACTION_SET_NULL here matches the zero action set that BaseUREAction uses.
        return ACTION_SET_NULL;
    }
    
    /** 
     * {@inheritDoc}
     * @return null so this is always applicable
     */ 
    public List getApplicableTypes() {
        // Returning null makes this action apply to every type, whereas base URE actions return a
        // fixed list.
        return null;
    }

    /** 
     * @return the action tooltip if specified, null otherwise
     */ 
    public String getTooltip() {
        return tooltip;
    }
    /* (non-Javadoc)
     * @see com.torvevia.components.explorer.model.actions.IAction#isInvokedOnTarget()
     */
    public boolean isInvokedOnTarget() {
        return false;
    }
}
