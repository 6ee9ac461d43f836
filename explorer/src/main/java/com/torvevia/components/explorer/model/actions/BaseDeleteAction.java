/*
 * Defines the server-side delete action for one or more selected nodes. It covers the widest set
 * of kinds here, 33 in all, including folders, users, groups, servers and universes. It takes a
 * single parameter, the selected-node list. satisfiesRequirements accepts every target, so each
 * target registers a rights request. registerRightsCheck picks instance or non-instance rights
 * from each target's isInstance flag. validateExecute checks the enabled flag and that there is
 * exactly one argument, casts it to a List and logs it at debug level.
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
 * This class defines the Delete action.
 */
public abstract class BaseDeleteAction extends BaseUREAction
{
	private static final ILogger m_log = LoggerManager.getLogger(BaseDeleteAction.class);
	
	public static final String  TYPE             	= "delete";
	private static final String CATEGORY         	= "MANAGE";
	private static final int    ORDER_PREFERENCE	= 120;
	private static final String KEY_TITLE = "ure_action.delete.title";

	/**
	 * Requested for non-instance targets.
	 */
	protected static final Integer[] RIGHTS =
	    new Integer [] {IBatchRightsChecker.RIGHT_VIEW,
            			IBatchRightsChecker.RIGHT_DELETE};
	
	/**
	 * Requested for instance targets instead of RIGHTS.
	 */
	protected static final Integer[] RIGHTS_INSTANCE =
	    new Integer [] {IBatchRightsChecker.RIGHT_VIEW_INSTANCE,
						IBatchRightsChecker.RIGHT_DELETE_INSTANCE};
	
	/**
	 * Holds one entry, so validateExecute accepts exactly one argument.
	 */
	protected static List PARAMETERS;
	private static List   TYPES;

	static
	{
		ArrayList parameters = new ArrayList();
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_SELECTED_DATANODES, null));
		PARAMETERS = Collections.unmodifiableList(parameters);

		ArrayList kinds = new ArrayList();
		kinds.add("AFDashboardPage");
		kinds.add("Agnostic");
		kinds.add("Analysis");
		kinds.add("Analytic");
		kinds.add("Calendar");
		kinds.add("Category");
		kinds.add("MetaData.DataConnection");
		kinds.add("Event");
		kinds.add("Excel");
		kinds.add("Flash");
		kinds.add("Folder");
		kinds.add("FullClient");
		kinds.add("Hyperlink");
		kinds.add("MyInfoView");
		kinds.add("ObjectPackage");
		kinds.add("Pdf");
		kinds.add("PersonalCategory");
		kinds.add("Powerpoint");
		kinds.add("Profile");
		kinds.add("Program");
		kinds.add("Publication");
		kinds.add("CrystalReport");
		kinds.add("Rtf");
		kinds.add("Shortcut");
		kinds.add("Txt");
		kinds.add("Universe");
		kinds.add("User");
		kinds.add("UserGroup");
		kinds.add("Webi");
		kinds.add("Word");
		kinds.add("Xcelsius");
		kinds.add("Server");
		kinds.add("ServerGroup");
		TYPES = Collections.unmodifiableList(kinds);
	}

	public BaseDeleteAction(boolean enabledByRights)
	{
		// Multiple cardinality lets one call delete several selected nodes.
		super(KEY_TITLE, TYPE,CATEGORY , TYPES, IAction.CARDINALITY_MULTIPLE, PARAMETERS, IAction.EXECUTION_LOCATION_MASK_SERVER, "/delete_toolbar16.gif", ORDER_PREFERENCE, enabledByRights);
	}

	public void registerRightsCheck(IBatchRightsChecker rights, DataNode target) throws UREActionExecutionException
	{
		if(true == satisfiesRequirements(target))
		{
			// For example, an instance target requests RIGHT_VIEW_INSTANCE and
			// RIGHT_DELETE_INSTANCE, and any other target requests RIGHT_VIEW and RIGHT_DELETE.
			rights.requestRightsCheck(target, true, target.isInstance() ? RIGHTS_INSTANCE : RIGHTS);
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
		// A null array fails here with NullPointerException, outside the try. Two arguments, for
		// example, gives message arguments (2, 1).
		if(PARAMETERS.size() != parameterArray.length)
		{
			throw new UREActionExecutionException(
			    getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
			    "ure_exception.model.incorrect.action.parameters",
			    new Object[]
			    { new Integer(parameterArray.length), new Integer(PARAMETERS.size())});
		}
		try
		{
			// Only the cast to List checks the argument. The elements are not inspected here, so
			// an empty or null list passes.
			List nodesToDelete = (List) parameterArray[0];
			if (m_log.isDebugEnabled())
		    {
		        m_log.debug(LogActionSerializer.renderActionExecution(BaseDeleteAction.class, nodesToDelete));
		    }
		}
		catch(Exception e)
		{
			throw new UREActionExecutionException(
				getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
				"ure_exception.model.incorrect.parameter.instances");
		}
		// Reached only when every check above passed.
		return true;
	}

	public boolean isInvokedOnTarget()
	{
		return false;
	}

	protected boolean satisfiesRequirements(DataNode target)
	{
		// Accepts instances too, unlike the create-folder, shortcut and move actions.
		return true;
	}
}
