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

/**
 * @see {@link IActionsProvider}.
 * 
 */
public abstract class BaseCopyAction extends BaseUREAction
{
	static Class baseCopyActionClass;

	/** Logger for this class */
	private static final ILogger m_log = LoggerManager.getLogger(baseCopyActionClass == null ? (baseCopyActionClass = loadClass("com.torvevia.components.explorer.model.actions.BaseCopyAction")) : baseCopyActionClass);
    protected static final String SI_NAME = "SI_NAME";
    protected static final String SI_PARENTID = "SI_PARENTID";

	/** Type of this action. */
	public static final String TYPE = "copy";
	/** Category of this action. */
	private static final String CATEGORY = "MANAGE";
	/** Preference value determining this action's position relative to other actions in a menu. */
	private static final int ORDER_PREFERENCE = 90;
	/** Key to retrieve depending on the locale setting. */
	private static final String KEY_TITLE = "ure_action.copy.title";
	/** List of Model Universe rights that a node must possess in order to use Copy. */
	protected static final Integer[] RIGHTS = new Integer[]{
							IBatchRightsChecker.RIGHT_VIEW, 
							IBatchRightsChecker.RIGHT_COPY};
	/** List of parameter types that this Action expects. */
	protected static List PARAMETERS;
	/** List of types this action can be applied to. */
	private static List TYPES;
	/** Initialize the accepted Action parameters. */
	static
	{
		// The order of these entries matches the indexes read in validateExecute: node list,
		// destination, then the Boolean unique-names flag.
		ArrayList parameters = new ArrayList();
		parameters.add(new com.torvevia.components.explorer.model.actions.UREActionParameter(UREActionParameter.TYPE_SELECTED_DATANODES, null));
		parameters.add(new com.torvevia.components.explorer.model.actions.UREActionParameter(UREActionParameter.TYPE_USER_SPECIFIED_DATANODE_FOLDER, "ure_action.copy.parameter.destination"));
		parameters.add(new com.torvevia.components.explorer.model.actions.UREActionParameter(UREActionParameter.TYPE_NAME_COLLISION_HANDLING, null));
		PARAMETERS = Collections.unmodifiableList(parameters);
		
		ArrayList types = new ArrayList();
		types.add("AFDashboardPage");
		types.add("Agnostic");
		types.add("Analysis");
		types.add("Analytic");		
		types.add("Excel");
		types.add("Flash");
		types.add("Folder");
		types.add("FullClient");
		types.add("Hyperlink");
		types.add("MyInfoView");
		types.add("ObjectPackage");		
		types.add("Pdf");
		types.add("Powerpoint");
		types.add("Publication");
		types.add("CrystalReport");
		types.add("Rtf");
		types.add("Shortcut");
		types.add("Txt");
		types.add("Webi");
		types.add("Word");
		types.add("Xcelsius");		
		TYPES = Collections.unmodifiableList(types);
	}

	/**
	 * Constructor.
	 * @param enabledByRights whether this action is enabled by Model Universe rights.
	 */
	public BaseCopyAction(boolean enabledByRights)
	{
		super(KEY_TITLE, TYPE, CATEGORY, TYPES, IAction.CARDINALITY_MULTIPLE, PARAMETERS, IAction.EXECUTION_LOCATION_MASK_SERVER, null, ORDER_PREFERENCE, enabledByRights);	
	}

	/** {@inheritDoc} */
	public void registerRightsCheck(IBatchRightsChecker rights, DataNode node) throws UREActionExecutionException 
	{
		// Rights are requested only for nodes that pass satisfiesRequirements, so instances are
		// never checked.
		if ( true == satisfiesRequirements(node) )
			rights.requestRightsCheck(node, true, RIGHTS);		
	}

	/** {@inheritDoc} */
	protected boolean validateExecute(Object values[]) throws UREActionExecutionException 
	{
		// A disabled action is rejected before its parameters are looked at.
		if ( false == m_enabledByRights )
			throw new UREActionExecutionException(
					getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"), 
					"ure_exception.model.execute.disable.action");
		
		// Exactly three values are required, one per entry in PARAMETERS.
		if ( PARAMETERS.size() != values.length )
			throw new UREActionExecutionException(
					getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
					"ure_exception.model.incorrect.action.parameters", 
					new Object[] {new Integer(values.length), new Integer(PARAMETERS.size())});

		// A wrong type or a null among the values shows up as a ClassCastException or
		// NullPointerException and is reported as incorrect parameter instances.
		try 
		{
			List nodes = (List)values[0];		
			UREActionParameter.BranchDataSourceDataNode dest = (UREActionParameter.BranchDataSourceDataNode)values[1];
			
			// Note: the parameter at index 2 (Boolean) indicates whether the action have to ensure the 
			// unicity of the node's name.
			Boolean uniqueNames = (Boolean)values[2];
			
			// We must validate the 'nodes' we are copying.
			//  In particular, the parent of each node to be copied must possess a specific kind based on the
			//   copy destination.
			
			boolean toFolder = "Folder".equals(dest.m_dataNode.getKind()) || "FavoritesFolder".equals(dest.m_dataNode.getKind());
			boolean toCategory = "Category".equals(dest.m_dataNode.getKind()) || "PersonalCategory".equals(dest.m_dataNode.getKind());
			
			// The destination must be a folder kind or a category kind. Any other target is
			// rejected before the nodes are checked.
			if ( ! toFolder && ! toCategory )
				throw new UREActionExecutionException(
						getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
						"ure_exception.model.invalid.copy.target");
			
			Iterator nodesI = nodes.iterator();
			while ( nodesI.hasNext() )
			{
				// Every element of the node list must be a BranchDataSourceDataNode.
				UREActionParameter.BranchDataSourceDataNode bdsNode = (UREActionParameter.BranchDataSourceDataNode)nodesI.next();
				
				if ( toFolder )
				{
					// The kind of each copied node's parent decides whether it may be copied into
					// a folder.
					if (!KINDS_ALLOW_CUT_OR_COPY_TO_FOLDER.contains(bdsNode.m_dataNode.getParent().getKind()))
								throw new UREActionExecutionException(
										getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
										"ure_exception.model.copy.category.to.folder");
				}
				else
				{					
					// This is always true here, because the check above left only folder or
					// category destinations.
					if ( toCategory )
					{
						if (  ! KINDS_ALLOW_CUT_OR_COPY_TO_CATEGORY.contains(bdsNode.m_dataNode.getParent().getKind()) )
							throw new UREActionExecutionException(
									getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
									"ure_exception.model.copy.folder.to.category");
					}
				}
			}			
			
			if ( m_log.isDebugEnabled() )
				m_log.debug(LogActionSerializer.renderActionExecution(
						baseCopyActionClass == null ? (baseCopyActionClass = loadClass("com.torvevia.components.explorer.model.actions.BaseCopyAction")) : baseCopyActionClass, nodes, dest, uniqueNames));		
		}
		catch (UREActionExecutionException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UREActionExecutionException(
					getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"), 
					"ure_exception.model.incorrect.parameter.instances");			
		}

		return true;
	}
	
	/**
	 * Check the node to ensure that it satisfies any prerequisites for this action.
	 * 
	 * @param node node to check
	 * @return whether the <code>node</code> satisfies this action's prerequisites
	 */
	protected boolean satisfiesRequirements(DataNode node)
	{
		// Instances cannot be copied; only non-instance nodes qualify.
		return false == node.isInstance();
	}
	
    /** {@inheritDoc} */
    public boolean isInvokedOnTarget() {
        return false;
    }
    
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}

}
