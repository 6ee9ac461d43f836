package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The BaseUREAction is the base implementation of the IUREAction,
 * extended by the concrete URE actions.
 */

public abstract class BaseUREAction implements IUREAction, IUREActionFactory, Serializable
{
    protected static final String SI_CUID               ="SI_CUID";
    protected static final String SI_ID                 ="SI_ID";
    protected static final String SI_NAME               = "SI_NAME";
    /**
     * These are kinds a node may be cut or copied into. "Search" belongs to both sets.
     */
    protected static final Set KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER  = new HashSet();
    protected static final Set KINDS_ALLOW_CUT_OR_COPY_TO_CATEGORY = new HashSet();
    static {
        KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER.add("Folder");
        KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER.add("FavoritesFolder");
        KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER.add("Search");
        KINDS_ALLOW_CUT_OR_COPY_TO_CATEGORY.add("Category");
        KINDS_ALLOW_CUT_OR_COPY_TO_CATEGORY.add("PersonalCategory");
        KINDS_ALLOW_CUT_OR_COPY_TO_CATEGORY.add("Search");
        // Inbox also counts as a folder destination.
        KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER.add ("Inbox");
    }
    
    protected List m_parameters;
    protected List m_types;
    protected String m_type;
    protected String m_usage;
    protected int m_selectionCardinality;
    protected int m_executionLocation;
    protected boolean m_enabledByRights;
    protected String m_displayNameKey; // key value
    protected int m_orderPreference;
    protected String m_image;
    protected String m_actionUrl;
    protected int m_id;
    protected int m_actionSet;
    protected String m_tooltip;

    
    protected BaseUREAction(
        String  displayNameKey,
        String  type,
        String  usage,
        List    types,
        int     selectionCardinality,
        List    parameters,
        int     executionLocation,
        String  image,
        int     orderPreference,
        boolean enabledByRights)
    {
        m_displayNameKey        = displayNameKey;
        m_type                  = type;
        m_usage                 = usage;
        // The lists are stored as passed, not copied. Subclasses pass shared static unmodifiable
        // lists, so every action returns the same list instance.
        m_types                 = types;
        m_selectionCardinality  = selectionCardinality;
        m_parameters            = parameters;
        m_executionLocation     = executionLocation;
        m_image                 = image;
        m_orderPreference       = orderPreference;
        m_enabledByRights       = enabledByRights;
        // these are fixed defaults
        m_actionUrl = null;
        // An id of 0 and action set 0 match ACTION_SET_NULL, the same values DefaultUREAction
        // returns.
        m_id = 0;
        m_actionSet = ACTION_SET_NULL;
        m_tooltip = null;
    }

    public List getApplicableTypes()
    {
        return m_types;
    }

    public int getSelectionCardinality()
    {
        return m_selectionCardinality;
    }

    public boolean isEnabledByRights()
    {
        return m_enabledByRights;
    }

    public boolean isEnabledByLicenses()
    {
        // Licensing never disables a URE action here. Only rights can.
        return true;
    }

    public String getName()
    {
        return "";
    }

    public String getType()
    {
        return m_type;
    }
    
    public String getUsage()
    {
        return m_usage;
    }

    protected abstract ILocalizable getLocalizable();
    
    /**
     * This returns the resource key, not localized text. Callers resolve it through a bundle.
     */
    public String getDisplayName()
    {
        return m_displayNameKey;
    }

    /**
     * For client-server actions, we have SOURCE_CLIENT_ACTION
     * For BaseUREAction we always have SOURCE_URE
     */
    public int getSource()
    {
        return IAction.SOURCE_URE;
    }

    public int getExecutionLocation()
    {
        return m_executionLocation;
    }

    public List getParameters() 
    {
        return m_parameters;   
    }

    public String getImage()
    {
        return m_image;
    }

    public int orderPreference()
    {
        return m_orderPreference;
    }

    public String getActionUrl()
    {
        return m_actionUrl;
    }

    public int getId()
    {
        return m_id;
    }

    public int getActionSet()
    {
        return m_actionSet;
    }

    /**
     * Get tool tip
     * @return tool tip
     */
    public String getTooltip()
    {
        return m_tooltip;
    }
    
    
   
    /**
     * Collects the CUIDs of the nodes and the tables to query; once a node without
     * branch data source is met, the default tables are added and no further tables are collected.
     */
    protected static HashSet[] getCUIDAndTable(List branchDataNodes, boolean useSourceCUID )
    {
        // Capacity is one CUID per node. Duplicate CUIDs collapse into one entry.
        HashSet cuids = new HashSet(branchDataNodes.size());
        HashSet tables = new HashSet(3);
        Iterator it = branchDataNodes.iterator();
        IBranchDataSource branchDataSource;
        // CUIDs are collected for every node. For example, with nodes A (tables {X}), B (no
        // source) and C (tables {Y}), tables become {X} plus the three CI_* defaults, and Y is
        // never added.
        boolean addNodeInfoTables = true;
        while(it.hasNext())
        {
            // Every element must be a BranchDataSourceDataNode. Otherwise a ClassCastException
            // propagates to the caller.
            UREActionParameter.BranchDataSourceDataNode branchDataNode = (UREActionParameter.BranchDataSourceDataNode)it.next();
            // true collects the source CUID instead of the node's own CUID.
            if(useSourceCUID)
            {
                cuids.add(branchDataNode.m_dataNode.getSourceCUID());
            }
            else
            {
                cuids.add(branchDataNode.m_dataNode.getCUID());         
            }
            if (addNodeInfoTables == true)
            {
                branchDataSource = branchDataNode.m_branchDataSource;
                if(null== branchDataSource)
                {
                    tables.add("CI_INFOOBJECTS");
                    tables.add("CI_SYSTEMOBJECTS");
                    tables.add("CI_APPOBJECTS" );
                    addNodeInfoTables = false;
                }
                else 
                {
                    tables.addAll(branchDataNode.m_branchDataSource.getTables());
                }
            }
        }

        // Index 0 holds the CUIDs and index 1 holds the table names.
        return new HashSet[]{cuids,tables};
    }

    /**
     * Implementations throw on bad arguments and return true only when execution may proceed.
     */
    protected abstract boolean validateExecute(Object[] parameters) throws UREActionExecutionException;

    /**
     * Decides whether the action applies to the node. Subclasses call it before queuing rights
     * checks.
     */
    protected abstract boolean satisfiesRequirements(DataNode node);

}
