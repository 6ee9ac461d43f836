package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.webutil.clientaction.ActionGrouping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation <code>IActionsProvider</code> that provides actions based on a static configuration of
 * actions. Static actions are ones registered through {@link #addUREAction(int)}.
 * 
 * <p>
 * Subclass actions can then be queried by type and optionally based on their "selection cardinality", ie:
 * the number of selected nodes required by the action. Selectionless actions apply to nodes regardless of
 * selection.
 * 
 * <p>
 * Subclasses must override {@link #getUREActions(Map, List, DataNode)} in order to search the Model for any
 * non-static actions.
 * 
 * <p>
 * Subclasses must override {@link #getClientActions(Map, List, DataNode, boolean, List)} in order to search
 * the ClientToolkit for any client actions. By default, if no ClientToolkit application name is provided,
 * then no such actions are searched for.
 * 
 */
public abstract class BaseActionsProvider implements IActionsProvider, Serializable {

	/**
	 * Comparator for sorting actions.
	 */
	public static class ActionsComparator implements Comparator, Serializable
	{
		private static final long serialVersionUID = 5242126868417562175L;

		/**
		 * Uses explicit comparisons rather than a1 - a2, which could overflow when the two
		 * preferences are far apart. Equal preferences return 0, and Collections.sort is stable,
		 * so tied actions keep the order of the list being sorted.
		 */
		public int compare(Object o1, Object o2) 
		{
			int a1 = ((IAction)o1).orderPreference();
			int a2 = ((IAction)o2).orderPreference();

			if ( a1 < a2 )
				return -1;
			else if ( a1 > a2)
				return 1;
			else
				return 0;
		}
	}
	
	/**
	 * Map of (TYPE_KEY, List&gt;IUREActionFactory&lt;) entries, where the key is the type of node to which
	 * actions will apply.
	 */
	private Map m_actions;
	/**
	 * A separate Map for selectionless actions.
	 */
	private Map m_selectionlessActions;

	/**
	 * Map of INTEGER[action] -&gt; IUREActionFactory&lt; entries.
	 * 
	 */
	private Map m_actionFactories;
	/** Indicates whether node names have to be unique. */
	protected boolean m_uniqueNames = false;
	/** Datasource side connection for batch requests. */
	protected IUniversalExplorerDataSource m_explorer = null;
	/** Application kind for which to check out client actions. */
	protected String m_applicationKind = null;
	private ActionGrouping actionGrouping;
	
	/**
	 * Constructor.
	 */
	protected BaseActionsProvider(IUniversalExplorerDataSource explorer)
	{
		m_explorer = explorer;
		m_actions = new HashMap();
		m_selectionlessActions = new HashMap();
		m_actionFactories = new HashMap();
	}
	
	public ActionGrouping getActionGrouping() {
		return actionGrouping;
	}
	
	public void setActionGrouping(ActionGrouping actionGrouping) {
		this.actionGrouping = actionGrouping;
	}
	
	/**
	 * Registers the factory for an action id once, both by id and under each of its applicable
	 * node types. Calling it again for an enabled action does nothing, so the factory is never
	 * created or listed twice.
	 */
	public void addUREAction(int action)
	{
		IUREActionFactory factory;
		Iterator typesIt;
		String type;
		ArrayList typeActions;
		Map actionMap;

		factory = getEnabledActionFactory(action);
		if ( null != factory )
			return;

		factory = createActionFactory(action);
		
		m_actionFactories.put(new Integer(action), factory);

		// A selection cardinality of 0 means the action needs no selected nodes, so it goes into
		// the selectionless map instead of the regular one.
		if ( IAction.CARDINALITY_NONE == factory.getSelectionCardinality() )
			actionMap = m_selectionlessActions;
		else
			actionMap = m_actions;

		typesIt = factory.getApplicableTypes().iterator();
		while ( typesIt.hasNext() )
		{
			type = (String)typesIt.next();
			// The per-type lists are created only when a type is first seen.
			typeActions = (ArrayList)actionMap.get(type);
			if ( null == typeActions )
			{
				typeActions = new ArrayList();
				actionMap.put(type, typeActions);
			}
			typeActions.add(factory);
		}
	}

	/**
	 * Returns false when the action is not enabled. Otherwise it drops the factory by id and from
	 * the list of each applicable type, so that addUREAction can enable it again, and returns true.
	 */
	public boolean removeUREAction(int action)
	{
		IUREActionFactory factory;
		Iterator typesIt;
		String type;
		ArrayList typeActions;
		Map actionMap;

		factory = getEnabledActionFactory(action);
		if ( null == factory )
			return false;
		m_actionFactories.remove(new Integer(action));

		// Picks the map the same way addUREAction does, so the factory is removed from the map it
		// was stored in.
		if ( IAction.CARDINALITY_NONE == factory.getSelectionCardinality() )
			actionMap = m_selectionlessActions;
		else
			actionMap = m_actions;

		typesIt = factory.getApplicableTypes().iterator();
		while ( typesIt.hasNext() )
		{
			type = (String)typesIt.next();
			typeActions = (ArrayList)actionMap.get(type);
			typeActions.remove(factory);
		}

		return true;
	}

	/**
	 * From the known actions, return the actions that apply to the provided <code>nodes</code> based on
	 * their type and the Model Universe, Client Toolkit and current user's rights.
	 * 
	 * @param nodes
	 *            the source nodes for reference
	 * @param optionalParent
	 *            an optional <code>DataNode</code> parent. This parameter can be ignored to ignore any
	 *            parent node.
	 * @param getOptionalParentActions indicates if the method has to return the actions for the
	 * optional parent or for the source nodes.
	 * @param actionTypes a list of actions types (<code>String</code>) to be used for filtering actions.
	 * @return map of actions used to render menus or toolbars
	 * @exception UREActionExecutionException
	 */
	public Map getActions(List nodes, DataNode optionalParent, boolean getOptionalParentActions, List actionTypes) throws UREActionExecutionException
	{
		// Search and custom nodes are never treated as a parent; in that case the call behaves as
		// if no parent were given.
		DataNode effectiveOptParent = null;
		if (optionalParent != null && !ModelUtil.isSearchNode(optionalParent) && !ModelUtil.isCustomNode(optionalParent)) {
			effectiveOptParent = optionalParent;
		}
		// With no usable parent and a null or empty node list there is nothing to look up, so a
		// new empty map is returned.
		if ( null == effectiveOptParent && ( null == nodes || 0 == nodes.size() ) )
			return new HashMap();
		// A usable parent with a null node list gets the parent's actions alone.
		if ( null == nodes )
			nodes = new ArrayList();

		Map map = new HashMap(nodes.size());

		// initialize actions
		for(Iterator it = nodes.iterator(); it.hasNext(); ) {
			DataNode node = (DataNode)it.next();		
			// Each node gets an empty set keyed by its source ID. A node whose own ID differs also
			// gets a second set under that ID. Comparing intValue() avoids comparing Integer
			// objects by reference.
			map.put(node.getSourceID(), new HashSet());
			if (node.getSourceID().intValue() != node.getID().intValue()) {
				// Instances are also tracked under their own ID.
				map.put(node.getID(), new HashSet());
			}	
		}
		// The parent gets its own empty set under its source ID.
		if ( null != effectiveOptParent )
			map.put(effectiveOptParent.getSourceID(), new HashSet());
		
		// fill the actions for client toolkit (optionals)
		if ( null != m_applicationKind ) {
			this.getClientActions(map, nodes, effectiveOptParent, getOptionalParentActions, actionTypes);
		}

		// fill static URE actions
		this.getUREActions(map, nodes, effectiveOptParent);

		// sort the set of actions
		Map result = new HashMap(map.size());
		// Each set becomes a list sorted by ascending orderPreference. The result has the same
		// keys as the working map.
		for(Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			Set value = (Set) map.get(key);
			List list = new ArrayList(value);
			Collections.sort(list, new ActionsComparator());
			result.put(key, list);
		}
		// The check avoids rendering the action dump when debug logging is off.
		if ( m_log.isDebugEnabled() )
			m_log.debug(LogActionSerializer.renderActions(result));
		
		return result;
	}
	
	public Map getGenClientActions(List genUsages) throws UREActionExecutionException {
		// This is the shared immutable empty map, so callers must not try to modify it.
		return Collections.EMPTY_MAP;
	}
	
	/**
	 * Indicate that node names used to create new parameters in actions have to be unique in the Model.
	 * 
	 * @param uniqueNames
	 */
	public void setUniqueNames(boolean uniqueNames)
	{
		m_uniqueNames = uniqueNames;
	}

	/**
	 * Indicates whether node names used to create new parameters in actions have to be unique in the Model.
	 * 
	 * @return whether node names have to be unique in the Model.
	 */
	public boolean getUniqueNames()
	{
		return m_uniqueNames;
	}

	/**
	 * Sets the application name for which to search for client actions.
	 *
	 * @param applicationKind the application kind to use for client action
	 *   search
	 */
	public void setApplicationForClientActions(String applicationKind)
	{
		m_applicationKind = applicationKind;
	}

	/**
	 * Create an action based on the provided <code>action</code> enum.
	 * 
	 * @param action
	 * @return the newly created action
	 */
	public abstract IUREActionFactory createActionFactory(int action);

	/**
	 * Consult the Client Toolkit to determine what actions apply to the <code>nodes</code>, and place the
	 * results in <code>actions</code>.
	 * 
	 * @param actions
	 *            map of DataNode -> ArrayList&lt;ActionWrapper&gt;.
	 * @param nodes
	 *            the source DataNodes for reference
	 * @param optionalParent
	 *            a parent DataNode of the source <code>nodes</code>
	 * @param getOptionalParentActions indicates if the method has to return the actions for the
	 * optional parent or for the source nodes.
	 * @param actionTypes a list of actions types (<code>String</code>) to be used for filtering actions.
	 */
	protected abstract void getClientActions(Map actions, List nodes, DataNode optionalParent, boolean getOptionalParentActions, List actionTypes) throws UREActionExecutionException;

	/**
	 * Search for actions in the Model Universe that apply to the provided <code>nodes</code> and
	 * <code>optionalParent</code>, And then place these actions in the <code>actions</code> results map.
	 * 
	 * @param actions
	 *            map of DataNode -> ArrayList&lt;ActionWrapper&gt;.
	 * @param nodes
	 *            the source DataNodes for reference
	 * @param optionalParent
	 *            an optional <code>DataNode</code> parent. This parameter can be ignored to ignore any
	 *            parent node.
	 * @exception UREActionExecutionException
	 */
	protected abstract void getUREActions(Map actions, List nodes, DataNode optionalParent) throws UREActionExecutionException;
	
	/**
	 * Retrieve the list of actions from the actions map whose <code>type</code> matches, or null.
	 * 
	 * @param type
	 *            action node type to match
	 * @return the list of actions, or null
	 */
	protected List getActionFactories(String type)
	{
		return (List)m_actions.get(type);
	}

	/**
	 * Retrieve the list of selectionless actions from the actions map whose <code>type</code> matches, or
	 * null.
	 * 
	 * @param type
	 *            action node type to match
	 * @return the list of actions, or null
	 */
	protected List getSelectionlessActionFactories(String type)
	{
		return (List)m_selectionlessActions.get(type);
	}

	/**
	 * Enable all known static URE actions.
	 */
	protected void enableAllFactories()
	{
		// Actions that are already enabled are skipped by addUREAction, so calling this more than
		// once is harmless.
		for ( int i = 0; i < IActionsProvider.URE_ACTIONS.length; i++ ) {
			addUREAction(IActionsProvider.URE_ACTIONS[i]);
		}
	}

	/**
	 * Get a batch rights checker.
	 * 
	 * @return a batch rights checker
	 * @exception UREActionExecutionException
	 */
	protected abstract IBatchRightsChecker getRightsChecker() throws UREActionExecutionException;

	/**
	 * Obtain the action factory associated with the provided action identifier <code>action</code>.
	 * 
	 * @param action
	 *            action identifier
	 * @return the action factory; or <code>null</code> if the factory is not enabled.
	 */
	private IUREActionFactory getEnabledActionFactory(int action)
	{
		// Returns null for any action id that addUREAction has not registered.
		return (IUREActionFactory)m_actionFactories.get(new Integer(action));
	}

	
	/**
	 * Escapes one value for a pattern and appends it to buffer. For example, "50%_a'b" appends
	 * "50[%][_]a''b". A null toAppend throws a NullPointerException when its length is read.
	 */
	protected static void appendEscapedWildcardCharacters(StringBuffer buffer, String toAppend)
	{
		// The wildcard characters % [ ] _ are escaped by enclosing them in brackets,
		// and the ' character is escaped by doubling it.
		
		final String WILDCARD_PERCENT     = "[%]";
		final String WILDCARD_LBRACKET    = "[[]";
		final String WILDCARD_RBRACKET    = "[]]";
		final String WILDCARD_UNDERSCORE  = "[_]";
		
		final String WILDCARD_APOSTROPHE = "''";
		
		char currentChar;
		int iEnd = toAppend.length();
		for(int i=0; i<iEnd; i++)
		{
			currentChar = toAppend.charAt(i);
			
			switch (currentChar)
			{
				case '%':
				{
					buffer.append(WILDCARD_PERCENT);
					break;
				}
				case '[':
				{
					buffer.append(WILDCARD_LBRACKET);
					break;
				}
				case ']':
				{
					buffer.append(WILDCARD_RBRACKET);
					break;
				}
				case '_':
				{
					buffer.append(WILDCARD_UNDERSCORE);
					break;
				}
				case '\'':
				{
					buffer.append(WILDCARD_APOSTROPHE);
					break;
				}
				default:
				{
					buffer.append(toAppend.charAt(i));
					break;
				}
			}			
		}		
		return;
	}
	
	static Class baseActionsProviderClass;

	/** Logger. */
	private static final ILogger m_log = LoggerManager.getLogger(baseActionsProviderClass == null ? (baseActionsProviderClass = loadClass("com.torvevia.components.explorer.model.actions.BaseActionsProvider")) : baseActionsProviderClass);

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, keeping the cause, so it can be used
	 * from a static initializer without a checked exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}

}
