package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.ActionGroupingManager;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.webutil.clientaction.ActionGrouping;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
    Encapsulates all the provisions necessary to provide a client with the available actions/scripts
and other context used by the client to perform actions on nodes.

    The particulars of the specific source of actions is totally open -- may come from the 
application server or some other source. to the client, it appears to uniformly supply actions.
 */

public interface IActionsProvider extends Serializable
{
    /**
     * These prefixes are added to action names only while setUniqueNames is false.
     */
    public final static String NEW_USAGE_PREFIX = "NEW.";
    public final static String OBJ_USAGE_PREFIX = "OBJ.";
    public final static String GEN_USAGE_PREFIX = "GEN.";
    
    //keys identifying ure and repository actions
    static final int URE_ACTION_MOVE                   = 0;
    /**
     * The codes run from 0 to 9 without gaps and are passed to addUREAction, removeUREAction and
     * createActionFactory. A new code must also be added to URE_ACTIONS.
     */
    static final int URE_ACTION_COPY                   = 1;
    static final int URE_ACTION_RENAME                 = 2;
    static final int URE_ACTION_DELETE                 = 3;
    static final int URE_ACTION_CREATE_SHORTCUT        = 4;
    static final int URE_ACTION_ADD_TO_MY_FAVORITES    = 5;
    static final int URE_ACTION_CREATE_FOLDER          = 6;
    static final int URE_ACTION_CREATE_CATEGORY        = 7;
    static final int URE_ACTION_MARK_AS_READ           = 8;
    static final int URE_ACTION_MARK_AS_UNREAD         = 9;
    
    //all ure actions
    static final int[] URE_ACTIONS = {
        URE_ACTION_MOVE,
        URE_ACTION_COPY,
        URE_ACTION_RENAME,
        URE_ACTION_DELETE,
        URE_ACTION_CREATE_SHORTCUT,
        URE_ACTION_ADD_TO_MY_FAVORITES,
        URE_ACTION_CREATE_FOLDER,
        URE_ACTION_CREATE_CATEGORY,
        URE_ACTION_MARK_AS_READ,
        URE_ACTION_MARK_AS_UNREAD    
    };
    
    /** 
     * Create the physical grouping manager (depends on extension)
     * @return An instance of the proper grouping manager
     */
    ActionGroupingManager createActionGroupingManager();

    /**
        Get the actions that are associated with a particular node/selection context.

        NOTE: This set of actions will include certain "generic" actions. These must be processed specially
    by the client's UI code.
     */
    Map getActions(List selectedDataNodes, DataNode parent, boolean useTheseUREActionsOnly, List actionIds) throws UREActionExecutionException;

    /**
     * Splits the transformed actions into generic actions and their usage. This can fail with
     * UREActionExecutionException.
     */
    Map getGenericActionsAndUsage(List transformedActions) throws UREActionExecutionException;

    /**
        Get the ClientActions for a subset of actions (preserving the sequence of actions that was passed 
    to this method).
     */
    public Map getGenClientActions(List actions) throws UREActionExecutionException;
    
    /**
        Add one of the available ure actions to this provider
     */
    void addUREAction(int ureActionCode);

    /**
        Remove one of the available ure actions to this provider
     */
    public boolean removeUREAction(int ureActionCode);
    
    /**
        Provide an indication of the uniqueness of action names. When true, the current
    set of actions will not be extended with prefixes (GEN, OBJ, etc.)
     */
    void setUniqueNames(boolean uniqueNames);
    /**
     * Returns the value last given to setUniqueNames.
     */
    boolean getUniqueNames();
    
    /** 
        setApplicationForClientActions
        
        Set the name of the application used to filter the application-specific actions.
        
    
    @param applicationName
      */
    void setApplicationForClientActions(String applicationName);

    /** 
        getClientActionsByGenUsage
        
        Get a list client actions.
        
    
    @param actionUsage - specific action usage to use for filtering
    @return List of client actions
    @throws UREActionExecutionException
      */
    List getClientActionsByGenUsage(String actionUsage) throws UREActionExecutionException;
    
    /**
     * Create an action factory object of the specified type.
     * @param actionCode one of the URE_ACTION constants
     * @return an instance of an IUREActionFactory
     */
    public IUREActionFactory createActionFactory(int actionCode);
    
    /** 
        Get the action grouping scheme assigned to this provider
     */
    public ActionGrouping getActionGrouping();
    
    /** 
        Set the action grouping scheme assigned to this provider
     */
    public void setActionGrouping(ActionGrouping grouping);
}
