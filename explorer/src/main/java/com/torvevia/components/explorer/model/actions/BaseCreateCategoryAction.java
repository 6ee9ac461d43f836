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
 * @see {@link IActionsProvider}.
 * 
 */
public abstract class BaseCreateCategoryAction extends BaseUREAction 
{
	static Class baseCreateCategoryActionClass;

	/** Logger */
	private static final ILogger m_log = LoggerManager.getLogger(baseCreateCategoryActionClass == null ? (baseCreateCategoryActionClass = loadClass("com.torvevia.components.explorer.model.actions.BaseCreateCategoryAction")) : baseCreateCategoryActionClass);
	/** Preference value determining this action's position relative to other actions in a menu. */
	private static final int ORDER_PREFERENCE = 100;
	/** Type of this action. */
	public static final String TYPE = "createcategory";
	/** Category of this action. */
	private static final String CATEGORY = "CREATE";
	/** Key to retrieve depending on the locale setting. */
	private static final String KEY_TITLE = "ure_action.create_category.title";
	/** List of Model Universe rights that a node must possess in order to use Create Category. */
	protected static final Integer[] RIGHTS = new Integer[]{
							IBatchRightsChecker.RIGHT_VIEW, 
							IBatchRightsChecker.RIGHT_ADD};
	/** List of parameter types that this Action expects. */
	protected static List PARAMETERS;
	/** List of types this action can be applied to. */
	private static List TYPES;
	/** Initialize the accepted Action parameters. */
	static
	{
		// The order of these entries matches validateExecute: values[0] is the parent node and
		// values[1] is the new name.
		ArrayList parameters = new ArrayList();
		parameters.add(new com.torvevia.components.explorer.model.actions.UREActionParameter(UREActionParameter.TYPE_PARENT_DATANODE, null));
		parameters.add(new com.torvevia.components.explorer.model.actions.UREActionParameter(UREActionParameter.TYPE_STRING, "ure_action.new_category.parameter.name"));
		PARAMETERS = Collections.unmodifiableList(parameters);
		
		ArrayList types = new ArrayList();
		types.add("Category");
		types.add("PersonalCategory");
		types.add("Folder");
		TYPES = Collections.unmodifiableList(types);
	}

	/**
	 * Constructor.
	 * @param enabledByRights whether this action is enabled by Model Universe rights.
	 */
	public BaseCreateCategoryAction(boolean enabledByRights)
	{
		super(KEY_TITLE, TYPE, CATEGORY, TYPES, IAction.CARDINALITY_NONE, PARAMETERS, IAction.EXECUTION_LOCATION_MASK_SERVER, "/create_category_toolbar16.gif", ORDER_PREFERENCE, enabledByRights);	
	}

	/** Name. */
	public String getName()
	{
		return "CreateCategory";
	}

	/** {@inheritDoc} */
	public void registerRightsCheck(IBatchRightsChecker rights, DataNode node) throws UREActionExecutionException 
	{
		// Rights are requested only for nodes that pass satisfiesRequirements.
		if ( true == satisfiesRequirements(node) )
			rights.requestRightsCheck(node, true, RIGHTS);		
	}
	
	/** {@inheritDoc} */
	protected boolean validateExecute(Object values[])  throws UREActionExecutionException
	{
		if ( false == m_enabledByRights )
			throw new UREActionExecutionException(
					getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"), 
					"ure_exception.model.execute.disable.action");
		
		// Exactly two values are required, one per entry in PARAMETERS.
		if ( PARAMETERS.size() != values.length )
			throw new UREActionExecutionException(
					getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
					"ure_exception.model.incorrect.action.parameters", 
					new Object[] {new Integer(values.length), new Integer(PARAMETERS.size())});

		// A wrong type among the values is reported as incorrect parameter instances. The new
		// name's content is not checked here.
		try {
			UREActionParameter.BranchDataSourceDataNode parent = (UREActionParameter.BranchDataSourceDataNode)values[0];
			String newName = (String)values[1];

			if ( m_log.isDebugEnabled() )
				m_log.debug(LogActionSerializer.renderActionExecution(
					baseCreateCategoryActionClass == null ? (baseCreateCategoryActionClass = loadClass("com.torvevia.components.explorer.model.actions.BaseCreateCategoryAction")) : baseCreateCategoryActionClass, parent, newName));

		} catch (Exception e) {
			throw new UREActionExecutionException(
					getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"), 
					"ure_exception.model.incorrect.parameter.instances");
		}

		return true;
	}

	/**
	 * Create Category must be disabled for instances; on folders it is only offered for the folder with
	 * ID 45.
	 * @param node
	 * @return true when Create Category is supported for the node passed in parameter, false otherwise
	 */
	protected boolean satisfiesRequirements(DataNode node)
	{
		boolean isOK = true;
		// Instances are ruled out first. Category and PersonalCategory nodes then always qualify.
		isOK = ! node.isInstance();
		if (isOK)
		{
			// The literal is the receiver, so a null kind simply does not match.
			if ("Folder".equals(node.getKind()))
				isOK = node.getID().intValue() == 45;
		}
		return isOK;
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
