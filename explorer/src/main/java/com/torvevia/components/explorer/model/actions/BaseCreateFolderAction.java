/*
 * Defines a server-side action that creates a folder under a parent data node, and leaves the
 * actual creation to subclasses. A static block builds a fixed parameter list and the kinds the
 * action applies to, both before the constructor hands them to the superclass. The list holds a
 * parent data node and then a string name, and the kinds are Folder and FavoritesFolder.
 * registerRightsCheck asks for view and add rights on non-instance targets. validateExecute checks
 * the enabled flag, the argument count and the argument types, in that order, and logs the call at
 * debug level.
 */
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
 * This class contains CreateFolder, implementation of DataNode level action 
 * which creates a new folder with the given name under the target folder.
 */
public abstract class BaseCreateFolderAction extends BaseUREAction
{
	/**
	 * Used only for the debug trace in validateExecute.
	 */
	private static final ILogger m_log = LoggerManager.getLogger(BaseCreateFolderAction.class);

	private static final int                         ORDER_PREFERENCE = 100;
	public static final String                       TYPE             = "createfolder";
	private static final String                      CATEGORY         = "CREATE";
	private static final String                      KEY_TITLE = "ure_action.create_folder.title";

	/**
	 * Rights requested for each target that passes satisfiesRequirements.
	 */
	protected static final Integer[] RIGHTS =
	    new Integer [] {IBatchRightsChecker.RIGHT_VIEW, 
	    				IBatchRightsChecker.RIGHT_ADD};
	
	/**
	 * Assigned once in the static block and wrapped unmodifiable. Its size (2) is the argument
	 * count that validateExecute demands.
	 */
	protected static List             PARAMETERS;
	private static List               TYPES;

	/**
	 * Runs at class load, so both lists exist before any constructor passes them to super.
	 */
	static
	{
		ArrayList parameters = new ArrayList();
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_PARENT_DATANODE, null));
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_STRING,"ure_action.new_folder.parameter.name"));
		PARAMETERS = Collections.unmodifiableList(parameters);

		ArrayList kinds = new ArrayList();
		kinds.add("Folder");
		kinds.add("FavoritesFolder");
		TYPES = Collections.unmodifiableList(kinds);
	}

	public BaseCreateFolderAction(boolean enabledByRights)
	{
		// CARDINALITY_NONE is passed, unlike the shortcut, delete and move actions, which pass
		// CARDINALITY_MULTIPLE.
		super(KEY_TITLE, TYPE, CATEGORY, TYPES, IAction.CARDINALITY_NONE, PARAMETERS, IAction.EXECUTION_LOCATION_MASK_SERVER, "/create_folder_toolbar16.gif", ORDER_PREFERENCE, enabledByRights);
	}

	public String getName()
	{
		return "CreateFolder";
	}

	public void registerRightsCheck(IBatchRightsChecker rights, DataNode target) throws UREActionExecutionException
	{
		// Instance targets register no rights request at all.
		if(true == satisfiesRequirements(target))
		{
			rights.requestRightsCheck(target, true, RIGHTS);
		}
	}

	protected boolean validateExecute(Object[] parameterArray) throws UREActionExecutionException
	{
	    if (false == m_enabledByRights)
	    {
	        throw new UREActionExecutionException(
	            getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
	            "ure_exception.model.execute.disable.action");
	    }
		// A null array fails here with NullPointerException, outside the try. For example, three
		// arguments against two parameters throws with message arguments (3, 2).
		if(PARAMETERS.size() != parameterArray.length)
		{
			throw new UREActionExecutionException(
			    getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
			    "ure_exception.model.incorrect.action.parameters",
			    new Object[]
			    { new Integer(parameterArray.length), new Integer(PARAMETERS.size())});
		}
		// Casting is the type check. A wrong type raises ClassCastException, which the catch turns
		// into the incorrect-instances error. Null elements cast without error and pass.
		try
		{
			UREActionParameter.BranchDataSourceDataNode target = (UREActionParameter.BranchDataSourceDataNode) parameterArray[0];
		    String newName = (String) parameterArray[1];
		    // The guard skips building the log text when debug is off.
		    if (m_log.isDebugEnabled())
		    {
		        m_log.debug(LogActionSerializer.renderActionExecution(BaseCreateFolderAction.class, target, newName));
		    }
		}
		catch(Exception e)
		{
			throw new UREActionExecutionException(
			    getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
			    "ure_exception.model.incorrect.parameter.instances");
		}
		return true;
	}

	public boolean isInvokedOnTarget()
	{
		return false;
	}

	protected boolean satisfiesRequirements(DataNode target)
	{
		return false == target.isInstance();
	}
}
