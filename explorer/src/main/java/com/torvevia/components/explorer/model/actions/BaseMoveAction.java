/*
 * Defines the server-side move action, which moves selected nodes to a folder or category chosen
 * by the user. It covers 23 kinds and takes three parameters: the selected nodes, the destination
 * and a name-collision Boolean. registerRightsCheck asks for view, edit and delete rights on
 * non-instance targets. validateExecute checks the enabled flag and argument count, then
 * classifies the destination as folder-like or category-like. It then checks every moved node's
 * parent kind against the allowed set for that destination class, which is inherited. Only after
 * all checks pass does it log the move at debug level.
 */
package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMoveAction extends BaseUREAction
{
	private static final ILogger m_log = LoggerManager.getLogger(BaseMoveAction.class);
	
	public static final String  TYPE             	= "move";
	private static final String CATEGORY         	= "MANAGE";
	private static final int    ORDER_PREFERENCE	= 100;
	private static final String KEY_TITLE = "ure_action.move.title";
	
	/**
	 * Edit and delete rights are both required, since a move changes the node and removes it from
	 * its old parent.
	 */
	protected static final Integer[] RIGHTS =
	    new Integer [] {IBatchRightsChecker.RIGHT_VIEW,
						IBatchRightsChecker.RIGHT_EDIT,
			            IBatchRightsChecker.RIGHT_DELETE};
	
	/**
	 * Three entries; validateExecute reads them by index 0, 1 and 2.
	 */
	protected static List PARAMETERS;
	private static List   TYPES;

	static
	{
		ArrayList parameters = new ArrayList();
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_SELECTED_DATANODES, null));
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_USER_SPECIFIED_DATANODE_FOLDER, "ure_action.move.parameter.destination")); // i18n
		parameters.add(new UREActionParameter(UREActionParameter.TYPE_NAME_COLLISION_HANDLING, null));
		PARAMETERS = Collections.unmodifiableList(parameters);

		ArrayList kinds = new ArrayList();
		kinds.add("AFDashboardPage");
		kinds.add("Agnostic");
		kinds.add("Analysis");
		kinds.add("Analytic");
		kinds.add("Category");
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
		kinds.add("Publication");
		kinds.add("CrystalReport");
		kinds.add("Rtf");
		kinds.add("Shortcut");
		kinds.add("Txt");
		kinds.add("Webi");
		kinds.add("Word");
		kinds.add("Xcelsius");
		TYPES = Collections.unmodifiableList(kinds);
	}

	public BaseMoveAction(boolean enabledByRights)
	{
		super(KEY_TITLE, TYPE, CATEGORY, TYPES, IAction.CARDINALITY_MULTIPLE, PARAMETERS, IAction.EXECUTION_LOCATION_MASK_SERVER, "/cut_toolbar16.gif", ORDER_PREFERENCE, enabledByRights);
	}

	public void registerRightsCheck(IBatchRightsChecker rights, DataNode target) throws UREActionExecutionException
	{
		// Instance targets register nothing, since satisfiesRequirements rejects them.
		if(satisfiesRequirements(target))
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
			List nodesToMove = (List) parameterArray[0];
			UREActionParameter.BranchDataSourceDataNode dest = (UREActionParameter.BranchDataSourceDataNode) parameterArray[1];
			// Cast only so it can be logged. A non-Boolean value ends in the generic
			// incorrect-instances error.
			Boolean uniqueNames = ((Boolean) parameterArray[2]);
			// The folder kinds and category kinds don't overlap, so at most one of these flags is
			// true.
			boolean toFolder = ("Folder".equals(dest.m_dataNode.getKind()) || "FavoritesFolder".equals(dest.m_dataNode.getKind())) ? true : false;
			boolean toCategory = ("Category".equals(dest.m_dataNode.getKind()) || "PersonalCategory".equals(dest.m_dataNode.getKind())) ? true : false;
			
			// Any other destination kind, such as User, skips the loop and throws
			// invalid.move.target.
			if(toFolder || toCategory)
			{
				// An empty node list skips the loop and passes. Otherwise the first node that
				// fails a check stops validation.
				Iterator nodesI = nodesToMove.iterator();
				while(nodesI.hasNext())
				{
					UREActionParameter.BranchDataSourceDataNode bdsNode = (UREActionParameter.BranchDataSourceDataNode) nodesI.next();
				  	// A node without a parent can't be checked against the allowed parent kinds,
				  	// so it is rejected as an incorrect instance.
				  	if(bdsNode.m_dataNode.getParent() != null)
				  	{	
					    // A node whose parent kind is missing from
					    // KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER can't go to a folder destination.
					    if(toFolder && KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER.contains(bdsNode.m_dataNode.getParent().getKind()) == false)
				        {
				            throw new UREActionExecutionException(
				                getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
				                "ure_exception.model.move.category.to.folder");
				        }
				        // The same rule applies to category destinations, using
				        // KINDS_ALLOW_CUT_OR_COPY_TO_CATEGORY.
				        if(toCategory && KINDS_ALLOW_CUT_OR_COPY_TO_CATEGORY.contains(bdsNode.m_dataNode.getParent().getKind()) == false)
				        {	
				            throw new UREActionExecutionException(
				                getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
				                "ure_exception.model.move.folder.to.category");
				        }
				  	}	
				  	else
				  	{
			        	throw new UREActionExecutionException(
				                getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
				                "ure_exception.model.incorrect.parameter.instances");
				  	}
				}
			}
			else
			{
				throw new UREActionExecutionException(
                getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                "ure_exception.model.invalid.move.target");
			}
			// Placed after validation, so only moves that passed every check are logged.
			if (m_log.isDebugEnabled())
		    {
		        m_log.debug(LogActionSerializer.renderActionExecution(BaseMoveAction.class,
		        	nodesToMove, dest, uniqueNames));
		    }
		}
		catch(UREActionExecutionException e)
		{
			// Rethrown unchanged so the catch-all below doesn't replace the specific move
			// messages.
			throw e;
		}
		catch(Exception e)
		{
			// Wraps ClassCastException from a wrong argument type, and NullPointerException from a
			// null destination, null data node or null list element.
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
