package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * Class used to customize the way client actions are rendered in the toolbar,
 * or {@link com.torvevia.components.explorer.ui.toolbar.ClientActionUsage} to show in menu or part of toolbar
 * under a sub menu item.
 *
 * This instance refers to the action by its id. You can customize the appearance
 * as well as replace the action type by another action type provided.
 * Actions must be configured using a {@link com.torvevia.components.explorer.ui.toolbar.ClientActionOverride.ClientActionOverrideBuilder ClientActionOverrideBuilder}.
 *
 */
public final class ClientActionOverride implements IToolbarComponent, IToolbarMenuItem, Serializable {

    
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 2799455765186872255L;
    
    private String name; // Name or ID of Client Action
    private String usageName; // Usage of Client Action to use
    
    private boolean showIcon;
    private LabelType labelType;
    private String label;
    private TooltipType tooltipType;
    private String tooltip;
    private boolean overrideActionType;// if this method is set true, actionType of this instance would override actionType of clientAction instance associated with this action override.
    private boolean hidden; 
       
    private String onSelectionChange;
    /**
     * No constructor sets this field. It stays null unless the builder's
     * setContextMenuConfiguration assigns it.
     */
    private ContextMenuConfiguration contextMenuConfiguration;

    /**
     * Constructs action override for built-in action or java action.
     * @param clientActionName Action name (action type or action ID).
     * @param overrideActionType Indicates whether the action associated with this actionOverride shall override the action of the same name provided by client catalog.
     *                           if this feature is set true, action type of this instance will override action type of clientAction instance associated with
     *                           this actionOverride, and please make sure their param are matched. 
     *                           if this feature is set false, action type of this instance will not override action type of clientAction instance associated with
     *                           this actionOverride.
     * @param hidden Indicates whether the action is to be shown or not.
     */
    public ClientActionOverride(String clientActionName, boolean overrideActionType, boolean hidden) {
        
        // Delegates with showIcon true, LabelType.None, no label, TooltipType.Tooltip, no tooltip
        // and no selection handler. Because no usage is passed, the usage ends up as "OBJ.QUERY".
        this( clientActionName, overrideActionType, hidden, true, LabelType.None , null, TooltipType.Tooltip, null, null );
        
    }
    
    /**
     * Constructs action override for built-in action or
     * for a custom action. A null or empty usage name falls back to
     * the default usage "OBJ.QUERY".
     * @param clientActionName Action name (action type or action ID).
     * @param overrideActionType Indicates whether the action associated with this actionOverride shall override the action of the same name provided by client catalog.
     * @param usageName Usage of the action to customize.
     * @param hidden Indicates whether the action is to be shown or not.
     */
    public ClientActionOverride(String clientActionName, boolean overrideActionType, String usageName, boolean hidden) {
        
        // Uses the same display defaults as the three-argument form but keeps the given usage
        // name. A null or empty name still falls back to "OBJ.QUERY".
        this( clientActionName, overrideActionType, usageName, hidden, true, LabelType.None , null, TooltipType.Tooltip, null, null );
        
    }
    
    /**
     * Constructs action override for built-in action or java action that use
     * the default usage "OBJ.QUERY".
     * @param clientActionName Action name (action type or action ID).
     * @param overrideActionType Indicates whether the action associated with this actionOverride shall override the action of the same name provided by client catalog.
     *                           if this feature is set true, action type of this instance will override action type of clientAction instance associated with
     *                           this actionOverride, and please make sure their param are matched. 
     *                           if this feature is set false, action type of this instance will not override action type of clientAction instance associated with
     *                           this actionOverride.
     * @param hidden Indicates whether the action is to be shown or not.
     * @param showIcon whether to show the icon of the action
     * @param labelType indicates how the label is defined
     * @param label The label itself
     * @param tooltipType How the tooltip is generated
     * @param tooltip custom tooltip (tooltipType must be Custom)

     */
    public ClientActionOverride(String clientActionName, boolean overrideActionType, boolean hidden, 
            boolean showIcon, LabelType labelType, String label, TooltipType tooltipType, String tooltip
            ) {
        // Passes a null selection handler. The next constructor then passes a null usage, so the
        // usage becomes "OBJ.QUERY".
        this( clientActionName, overrideActionType, hidden, showIcon, labelType, label, tooltipType, tooltip, null );
    }
    
    /**
     * Constructs action override for built-in action or java action.
     * @param clientActionName Action name (action type or action ID).
     * @param overrideActionType Indicates whether the action associated with this actionOverride shall override the action of the same name provided by client catalog.
     * @param usageName Usage of the action to customize.
     * @param hidden Indicates whether the action is to be shown or not.
     * @param showIcon whether to show the icon of the action
     * @param labelType indicates how the label is defined
     * @param label The label itself
     * @param tooltipType How the tooltip is generated
     * @param tooltip custom tooltip (tooltipType must be Custom)
     */
    public ClientActionOverride(String clientActionName, boolean overrideActionType, String usageName, boolean hidden, 
            boolean showIcon, LabelType labelType, String label, TooltipType tooltipType, String tooltip
            ) {
        // Keeps the given usage name. Only the selection handler is left null.
        this( clientActionName, overrideActionType, usageName, hidden, showIcon, labelType, label, tooltipType, tooltip, null );
    }
    
    /**
     * Constructs action override for built-in action or java action.
     * @param clientActionName Action name (action type or action ID).
     * @param overrideActionType Indicates whether the action associated with this actionOverride shall override the action of the same name provided by client catalog.
     *                           if this feature is set true, action type of this instance will override action type of clientAction instance associated with
     *                           this actionOverride, and please make sure their param are matched. 
     *                           if this feature is set false, action type of this instance will not override action type of clientAction instance associated with
     *                           this actionOverride.
     * @param hidden Indicates whether the action is to be shown or not.
     * @param showIcon whether to show the icon of the action
     * @param labelType indicates how the label is defined
     * @param label The label itself
     * @param tooltipType How the tooltip is generated
     * @param tooltip custom tooltip (tooltipType must be Custom)
     * @param onSelectionChangeHandler Action handler for triggered by selection change.
     */
    public ClientActionOverride(String clientActionName, boolean overrideActionType, boolean hidden, 
            boolean showIcon, LabelType labelType, String label, TooltipType tooltipType, String tooltip,
            String onSelectionChangeHandler ) {
        // This null usage is what gives every constructor without a usage parameter the default
        // usage "OBJ.QUERY".
        this( clientActionName, overrideActionType, null, hidden, showIcon, labelType, label, tooltipType, tooltip, onSelectionChangeHandler );
    }
    
    /**
     * Constructs action override for built-in action or java action.
     * @param clientActionName Action name (action type or action ID).
     * @param overrideActionType Indicates whether the action associated with this actionOverride shall override the action of the same name provided by client catalog.
     *                           if this feature is set true, action type of this instance will override action type of clientAction instance associated with
     *                           this actionOverride, and please make sure their param are matched. 
     *                           if this feature is set false, action type of this instance will not override action type of clientAction instance associated with
     *                           this actionOverride.
     * @param usageName Usage of the action to customize.
     * @param hidden Indicates whether the action is to be shown or not.
     * @param showIcon whether to show the icon of the action
     * @param labelType indicates how the label is defined
     * @param label The label itself
     * @param tooltipType How the tooltip is generated
     * @param tooltip custom tooltip (tooltipType must be Custom)
     * @param onSelectionChangeHandler Action handler for triggered by selection change.
     */
    public ClientActionOverride(String clientActionName, boolean overrideActionType, String usageName, boolean hidden, 
                                boolean showIcon, LabelType labelType, String label, TooltipType tooltipType, String tooltip,
                                String onSelectionChangeHandler ) {
        // Every constructor reaches this check, so name is never null afterwards. Nothing shown
        // reassigns name. equals and hashCode call methods on name without a null check and rely
        // on this.
        if (clientActionName == null) {
            throw new IllegalArgumentException("type cannot be null.");
        }
        this.name = clientActionName;
        // Both null and "" map to "OBJ.QUERY". A name made only of spaces is kept as given.
        if( usageName != null && usageName.length() != 0 )
        {
            this.usageName = usageName;
        }
        else
        {
            this.usageName = "OBJ.QUERY";
        }
        // labelType, tooltipType, label and tooltip are stored as given, without null or
        // consistency checks.
        this.hidden = hidden;
        this.showIcon = showIcon;
        this.labelType = labelType;
        this.label = label;
        this.tooltipType = tooltipType;
        this.tooltip = tooltip;
        this.overrideActionType = overrideActionType;
    
        this.onSelectionChange = onSelectionChangeHandler;
        
    }
    
    public boolean isHidden() {
        return hidden;
    }

    public String getUsageName() {
        return usageName;
    }

    public String getName() {
        return name;
    }

    public boolean isShowIcon() {
        return showIcon;
    }
    
    public LabelType getLabelType() {
        return labelType;
    }

    public String getLabel() {
        return label;
    }

    public TooltipType getTooltipType() {
        return tooltipType;
    }

    public String getTooltip() {
        return tooltip;
    }
    
    public boolean isOverrideActionType() {
        return overrideActionType;
    }

    public String getOnSelectionChange() {
        return onSelectionChange;
    }

    public ContextMenuConfiguration getContextMenuConfiguration() {
        return contextMenuConfiguration;
    }

    /**
     * Only name, hidden and overrideActionType take part. Two overrides that differ only in usage,
     * label, tooltip, icon or handlers compare equal. Keep hashCode on the same three fields.
     */
    public boolean equals( Object o )
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        ClientActionOverride that = (ClientActionOverride) o;
        
        return hidden == that.hidden
            && overrideActionType == that.overrideActionType
            && name.equals( that.name );
    }
    
    /**
     * Mixes the same three fields as equals. For example, with hidden true and overrideActionType
     * false the result is (name.hashCode() * 31 + 1) * 31 + 0.
     */
    public int hashCode()
    {
        int result = name.hashCode();
        result = 31 * result + (hidden ? 1 : 0);
        result = 31 * result + (overrideActionType ? 1 : 0);
        return result;
    }
    
    public String toString()
    {
        return new StringBuffer().append( "ClientActionOverride: " ).append( getName() ).toString();
    }
    
    /**
     * Class used to build a 
     * {@link ClientActionOverride ClientActionOverride} bean in a convenient manner.
     */
    public static class ClientActionOverrideBuilder
    {
        
        /**
         * All setters change this single instance. getOverride returns the same object every time,
         * so setter calls made after it change overrides already handed out.
         */
        private ClientActionOverride override;
    
        /**
         * Create bean with the client action ID.
         * @param id The ID of the client action.
         * @param overrideActionType Whether the action type of this override replaces the client action's type.
         */
        public ClientActionOverrideBuilder(String id, boolean overrideActionType) {
            // Starts visible, with the three-argument constructor's defaults, including usage
            // "OBJ.QUERY".
            override = new ClientActionOverride(id, overrideActionType, false);
        }
    
        /**
         * Build the bean
         * @return Bean created.
         */
        public ClientActionOverride getOverride() {
            return override;
        }
    
        /**
         * 
         * @param hidden Whether the action is hidden.
         * @return The builder.
         */
        public ClientActionOverrideBuilder setHidden( boolean hidden ) {
            // hidden takes part in equals and hashCode. Changing it on an override already stored
            // in a hash-based collection leaves the override filed under its old hash.
            override.hidden = hidden;
            return this;
        }

        /**
         * 
         * @param usageName The usage to set
         * @return The builder.
         */
        public ClientActionOverrideBuilder setUsageName( String usageName) {
            // Unlike the constructors, this stores null or "" as given, without falling back to
            // "OBJ.QUERY".
            override.usageName = usageName;
            return this;
        }
        
        /**
         * 
         * @param iconShown Whether the icon of the action is shown.
         * @return The builder.
         */
        public ClientActionOverrideBuilder setIconShown( boolean iconShown ) {
            override.showIcon = iconShown;
            return this;
        }

        /**
         * 
         * @param labelType The label type.
         * @param label Custom label (labelType must be Custom)
         * @return The builder.
         */
        public ClientActionOverrideBuilder buildLabel( LabelType labelType, String label ) {
            override.labelType = labelType;
            override.label = label;
            return this;
        }

        /**
         * The tooltip text is stored whatever the type. The constructor documentation ties it to
         * TooltipType Custom.
         */
        public ClientActionOverrideBuilder buildTooltip( TooltipType tooltipType, String tooltip ) {
            override.tooltipType = tooltipType;
            override.tooltip = tooltip;
            return this;
        }
        
        /**
         * The handler triggered upon selection change.
         * @param onSelectionChange JavaScript code.
         * @return The builder.
         */
        public ClientActionOverrideBuilder setOnSelectionChange( String onSelectionChange ) {
            override.onSelectionChange = onSelectionChange;
            return this;
        }
        
        /**
         * The context menu configuration for the action.
         * @param configuration Context menu configuration.
         * @return The builder.
         */
        public ClientActionOverrideBuilder setContextMenuConfiguration( ContextMenuConfiguration configuration ) {
            override.contextMenuConfiguration = configuration;
            return this;
        }
    
    }
    
    
}
