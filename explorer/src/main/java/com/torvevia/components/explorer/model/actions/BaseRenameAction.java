package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for renaming a single node that is not an instance.
 */
public abstract class BaseRenameAction extends BaseUREAction
{
    private final static ILogger m_log = LoggerManager.getLogger(BaseRenameAction.class);

    public final static String TYPE = "rename";
    
    private static final String CATEGORY = "MANAGE";
    /**
     * Order 110 places rename after DefaultUREAction, which uses 90.
     */
    private static final int    ORDER_PREFERENCE = 110;

    private static final String KEY_TITLE = "ure_action.rename.title";
    
    protected static final Integer[] RIGHTS = {IBatchRightsChecker.RIGHT_VIEW, IBatchRightsChecker.RIGHT_EDIT};
        
    protected static List PARAMETERS;
    private static List TYPES;

    static {
        List parameters = new ArrayList();
        // There are two formal parameters, the node and the new name, so validateExecute requires
        // exactly two arguments.
        parameters.add(new UREActionParameter(
            UREActionParameter.TYPE_SELECTED_DATANODE,
            null));
        // The second parameter carries the resource key used to prompt for the new name.
        parameters.add(new UREActionParameter(
            UREActionParameter.TYPE_STRING,
            "ure_action.rename.parameter.new_name"));
        PARAMETERS = Collections.unmodifiableList(parameters);
    }

    static {
        // This list is broader than the read types. Containers, users, groups and universes can be
        // renamed too.
        List types = new ArrayList();
        
        types.add("AFDashboardPage");
        types.add("Agnostic");
        types.add("Analysis");
        types.add("Analytic");
        types.add("Calendar");
        types.add("Category");
        types.add("MetaData.DataConnection");
        types.add("Event");
        types.add("Excel");
        types.add("Flash");
        types.add("Folder");
        types.add("FullClient");
        types.add("Hyperlink");
        types.add("MyInfoView");
        types.add("ObjectPackage");
        types.add("Pdf");
        types.add("PersonalCategory");
        types.add("Powerpoint");
        types.add("Profile");
        types.add("Program");
        types.add("Publication");
        types.add("CrystalReport");
        types.add("Rtf");
        types.add("Shortcut");
        types.add("Txt");
        types.add("Universe");
        types.add("User");
        types.add("UserGroup");
        types.add("Webi");
        types.add("Word");
        types.add("Xcelsius");

        TYPES = Collections.unmodifiableList(types);
    }

    public BaseRenameAction(boolean enabledByRights)
    {
        // CARDINALITY_SINGLE restricts rename to a selection of one node.
        super(    
            KEY_TITLE,
            TYPE,
            CATEGORY,
            TYPES,
            IAction.CARDINALITY_SINGLE,
            PARAMETERS,
            IAction.EXECUTION_LOCATION_MASK_SERVER, 
            "/rename_toolbar16.gif",
            ORDER_PREFERENCE,
            enabledByRights);
    }

    public void registerRightsCheck(IBatchRightsChecker rightsChecker, DataNode node) throws UREActionExecutionException
    {
        // A rights check is requested only for non-instance nodes. Instances are never offered
        // rename.
        if(true == satisfiesRequirements(node))
            rightsChecker.requestRightsCheck(node,true,RIGHTS);
    }
    
    protected boolean validateExecute(Object[] parameters) throws UREActionExecutionException 
    {
        boolean result = false;
        
        if (false == m_enabledByRights) {
            throw new UREActionExecutionException(
                this.getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                "ure_exception.model.execute.disable.action");
        } else if (PARAMETERS.size() != parameters.length) {
            throw new UREActionExecutionException(
                this.getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                "ure_exception.model.incorrect.action.parameters",
                new Object[] { new Integer(parameters.length), new Integer(PARAMETERS.size())});
        } else {
            try
            {
                // parameters[0] must be a BranchDataSourceDataNode and parameters[1] a String. Any
                // mismatch is reported as incorrect parameter instances. A null name passes the
                // cast.
                UREActionParameter.BranchDataSourceDataNode node       = 
                    (UREActionParameter.BranchDataSourceDataNode)parameters[0];
                String                                      newName    = (String)parameters[1];
    
                if(m_log.isDebugEnabled()){
                    m_log.debug(LogActionSerializer.renderActionExecution(BaseRenameAction.class, node, newName));
                }
                result = true;
            }
            catch (Exception x)
            {
                throw new UREActionExecutionException(
                    this.getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                    "ure_exception.model.incorrect.parameter.instances");
            }
        }
        return result;
    }

    /**
     * SINode must not be an instance
     */
    protected boolean satisfiesRequirements(DataNode node){
        // Instances are excluded. Only the object itself can be renamed.
        return (false == node.isInstance());
    }
	public boolean isInvokedOnTarget() {
		return false;
	}

    }
