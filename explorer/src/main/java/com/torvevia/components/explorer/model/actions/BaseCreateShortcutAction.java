/*
 * Defines the server-side action that creates shortcuts to several selected nodes inside a
 * destination folder. It takes three parameters: the selected nodes, a user-chosen destination and
 * a name-collision setting. It applies to the twenty document-like kinds listed in the static
 * block. The protected constructor lets subclasses change the title key, type, parameters, image
 * and order while keeping this category and kind list. registerRightsCheck asks only for view
 * rights on non-instance targets. validateExecute checks the enabled flag and the argument count,
 * then checks that the destination kind is Folder or FavoritesFolder.
 */
package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseCreateShortcutAction extends BaseUREAction
{
	public static final String  TYPE             = "createshortcut";
	private static final String CATEGORY         = "MANAGE";
	private static final int    ORDER_PREFERENCE = 80;

	private static final String KEY_TITLE = "ure_action.create_shortcut.title";

	/**
	 * Only view rights are needed on each source node.
	 */
	protected static final Integer[] RIGHTS =
	    new Integer [] {IBatchRightsChecker.RIGHT_VIEW};
	
	/**
	 * validateExecute compares against this three-entry list even when a subclass passes a
	 * different list to the protected constructor.
	 */
	protected static List PARAMETERS;
	private static List   TYPES;

	static
	{
		ArrayList parameters = new ArrayList();
		// Parameter order matters: validateExecute reads the destination from index 1.
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_SELECTED_DATANODES, null));
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_USER_SPECIFIED_DATANODE_FOLDER,"ure_action.createshortcut.parameter.destination"));
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_NAME_COLLISION_HANDLING, null));
		PARAMETERS = Collections.unmodifiableList(parameters);

		ArrayList kinds = new ArrayList();
		kinds.add("AFDashboardPage");
		kinds.add("Agnostic");
		kinds.add("Analysis");
		kinds.add("Analytic");
		kinds.add("Excel");
		kinds.add("Flash");
		kinds.add("FullClient");
		kinds.add("Hyperlink");
		kinds.add("MyInfoView");
		kinds.add("ObjectPackage");
		kinds.add("Pdf");
		kinds.add("Powerpoint");
		kinds.add("Program");
		kinds.add("Publication");
		kinds.add("CrystalReport");
		kinds.add("Rtf");
		kinds.add("Txt");
		kinds.add("Webi");
		kinds.add("Word");
		kinds.add("Xcelsius");
		TYPES = Collections.unmodifiableList(kinds);
	}

	public BaseCreateShortcutAction(boolean enabledByRights)
	{
		// The public constructor passes a null image and this class's own parameter list.
		this(KEY_TITLE, TYPE, PARAMETERS, null, ORDER_PREFERENCE, enabledByRights);
	}

	protected BaseCreateShortcutAction(String displayNameKey, String type, List parameters, String image, int orderPreference, boolean enabledByRights)
	{
		// CATEGORY and TYPES are fixed here, so subclasses can't change them through this
		// constructor.
		super(displayNameKey, type, CATEGORY, TYPES, IAction.CARDINALITY_MULTIPLE, parameters, IAction.EXECUTION_LOCATION_MASK_SERVER, image, orderPreference, enabledByRights);
	}

	public void registerRightsCheck(IBatchRightsChecker rights, DataNode target) throws UREActionExecutionException
	{
		if(true == satisfiesRequirements(target))
		{
			// Instance targets register no rights request.
			rights.requestRightsCheck(target, false, RIGHTS);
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
		// For example, two arguments against three parameters throws with message arguments (2,
		// 3).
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
			// Only index 1 is inspected. Indexes 0 and 2 are not cast or read. A null destination
			// or a wrong type ends in the generic incorrect-instances error below.
			UREActionParameter.BranchDataSourceDataNode dest = (UREActionParameter.BranchDataSourceDataNode) parameterArray[1];
			// A destination of kind Category, for example, fails both comparisons and gets the
			// folder-only message.
			if(false == "Folder".equals(dest.m_dataNode.getKind()) && false == "FavoritesFolder".equals(dest.m_dataNode.getKind()))
            {
                throw new UREActionExecutionException(
                    getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                    "ure_exception.model.only.create.shortcut.into.folder");
            }
			return true;
		}
		catch(UREActionExecutionException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new UREActionExecutionException(
                getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                "ure_exception.model.incorrect.parameter.instances");
		}
	}

	public boolean isInvokedOnTarget()
	{
		// Returns true, where the create-folder, delete and move actions in this package return
		// false.
		return true;
	}

	protected boolean satisfiesRequirements(DataNode target)
	{
		return false == target.isInstance();
	}
}
