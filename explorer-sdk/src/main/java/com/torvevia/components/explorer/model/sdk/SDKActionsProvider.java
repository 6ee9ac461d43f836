/*
 * Supplies the explorer's actions over an SDK info store: built-in URE actions gated by one batch
 * rights check, client actions read from query results per usage, general-usage actions, and
 * generic actions found by usage name, action name or action type. Client actions for nodes are
 * fetched one query per usage when no action grouping is set, or through combined NEW and OBJ
 * queries when one is. Both paths add to the caller's map of action sets, keyed by node ID or
 * source ID. Every ActionData read is gathered in a list so a final pass can give each
 * BaseClientAction its first-in-chain URL. A static helper also derives unique copy names among a
 * parent's children.
 */
package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.actions.BaseActionsProvider;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.DefaultUREAction;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.actions.IUREActionFactory;
import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.ActionGroupingManager;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.clientactionusage.IClientActionUsage;
import com.torvevia.webutil.clientaction.ActionData;
import com.torvevia.webutil.clientaction.ActionHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.enterprise.ocaframework.PropertyIDs;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * <code>SDKActionsProvider</code> is the SDK implementation of the actions provider.
 */
class SDKActionsProvider extends BaseActionsProvider {

    private static final long serialVersionUID = 339080265003143238L;

    /**
     * One logger for all instances. Query texts and start and end times are built only when debug
     * logging is on, so normal runs skip the string work.
     */
    private static final ILogger m_log =
        LoggerManager.getLogger(SDKActionsProvider.class);
    
    /**
     * Fragments of hand-built WHERE clauses. createUniqueNames joins them into SI_PARENTID=<id>
     * AND (SI_NAME LIKE '<name>%' OR ...). OR also separates the clauses in
     * getGenericActionsAndUsage and getOredUsageNames, which then cut the leading separator by the
     * length of OR.
     */
    private static final String SI_PARENTID = "SI_PARENTID=";
    private static final String OR = " OR ";
    private static final String AND_LBRACKET = " AND (";
    private static final String SI_NAME_LIKE_APOSTROPHE = "SI_NAME LIKE '";
    private static final String WILD_CARD = "%";
    private static final String PERCENT_APOSTROPHE = "%'";    
    private static final String SPACE_LBRACKET = " (";
    /**
     * Only names are needed to detect clashes, so this is the whole property list passed to the
     * sibling query.
     */
    private static final String UNIQUE_NAME_PROPERTIES = "SI_NAME";
    
    /**
     * Parent CUID that limits the generic action and usage query to the children of one folder in
     * CI_APPOBJECTS.
     */
    private static final String CLIENT_ACTION_FOLDER_CUID = "AR1Zth00HO5Bp8N4HfboAYg";
    /**
     * Names of the properties that hold the action arrays in query results: OBJ results, NEW
     * results and general-usage results.
     */
    private static final String SI_AVAILABLE_OBJ_ACTIONS = "SI_AVAILABLE_OBJ_ACTIONS";
    private static final String SI_AVAILABLE_NEW_ACTIONS = "SI_AVAILABLE_NEW_ACTIONS";
    private static final String SI_AVAILABLE_GEN_ACTIONS = "SI_AVAILABLE_GEN_ACTIONS";
    /**
     * Default usage lists. Both are static and shared, and every caller copies them into its own
     * set or list before adding requested kinds, so they are never modified after the static
     * block.
     */
    private static final List URE_NEW_USAGES = new ArrayList(3);
    private static final List URE_OBJ_USAGES = new ArrayList(4);

    static {
        // Three NEW usages and four OBJ usages, each a USAGE_KIND; the prefix of each ID matches
        // the list it joins.
        URE_NEW_USAGES.add(new ClientActionKind("NEW.UREFOLDER", ClientActionKind.USAGE_KIND));
        URE_NEW_USAGES.add(new ClientActionKind("NEW.URECATEGORY", ClientActionKind.USAGE_KIND));
        URE_NEW_USAGES.add(new ClientActionKind("NEW.UREOBJPACKAGE", ClientActionKind.USAGE_KIND));
        URE_OBJ_USAGES.add(new ClientActionKind("OBJ.URE", ClientActionKind.USAGE_KIND));
        URE_OBJ_USAGES.add(new ClientActionKind("OBJ.UREFOLDER", ClientActionKind.USAGE_KIND));
        URE_OBJ_USAGES.add(new ClientActionKind("OBJ.URECATEGORY", ClientActionKind.USAGE_KIND));
        URE_OBJ_USAGES.add(new ClientActionKind("OBJ.UREINBOX", ClientActionKind.USAGE_KIND));
    }
    
    /**
     * C'tor.
     * 
     * @param explorer the explorer data source
     */
    SDKActionsProvider(SDKUniversalExplorerDataSource explorer) {
        // The superclass keeps the explorer as m_explorer. The constructor only accepts the SDK
        // data source, so the cast in getUniversalExplorerDataSource always holds.
        super(explorer);
        enableAllFactories();
    }
    
    private SDKUniversalExplorerDataSource getUniversalExplorerDataSource() {
        return (SDKUniversalExplorerDataSource) m_explorer;
    }
   
    /**
     * Creates the SDK action factory for the given action code, or null
     * for an unknown code.
     */
    
    public IUREActionFactory createActionFactory(int action) {
    	// Each factory is built with true as its first argument, the value
    	// createClientActionInternal passes on as enabledByRights. A code with no case here leaves
    	// the switch and gets null.
    	switch (action) {
    		case URE_ACTION_MOVE: 
    		    return new SDKMoveAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_COPY: 
    		    return new SDKCopyAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_RENAME: 
    		    return new SDKRenameAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_DELETE: 
    		    return new SDKDeleteAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_CREATE_SHORTCUT: 
    		    return new SDKCreateShortcutAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_ADD_TO_MY_FAVORITES: 
    		    return new SDKAddToMyFavoritesAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_CREATE_FOLDER: 
    		    return new SDKCreateFolderAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_CREATE_CATEGORY: 
    		    return new SDKCreateCategoryAction(true, getUniversalExplorerDataSource());
    		case URE_ACTION_MARK_AS_READ: 
    		    return new SDKMarkAsReadAction(true, getUniversalExplorerDataSource());    		    
    		case URE_ACTION_MARK_AS_UNREAD: 
    		    return new SDKMarkAsUnreadAction(true, getUniversalExplorerDataSource());
    	}
      return null;
    }

    /**
     * Adds the static URE actions: those of the factories registered for each node's kind, and
     * the selectionless ones of the optional parent's kind. The rights of all of them are checked
     * in one batch. Each action goes into the set under the source ID of its node; a factory
     * whose createAction returns null adds nothing.
     */
    
    protected void getUREActions(Map map, List nodes, DataNode optionalParent)
        throws UREActionExecutionException {
        // A fresh checker is made for each call, and its batch is executed exactly once, between
        // the two passes over the nodes.
        IBatchRightsChecker rights = getRightsChecker();
        
        // Every check is registered before the batch runs, since the checker refuses requests
        // once it has been executed.
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            DataNode node = (DataNode) it.next();
            // getActionFactories may return null for a kind with no factories; registerRightsCheck
            // then registers nothing for that node.
            registerRightsChecks(rights, getActionFactories(node.getKind()), node);
        }
        // The optional parent contributes only the selectionless factories of its kind, not the
        // regular ones used for selected nodes.
        if (optionalParent != null) {
            registerRightsChecks(rights, getSelectionlessActionFactories(optionalParent.getKind()), optionalParent);
        }
        
        // Runs all registered checks at once. createAction below reads the results, so this call
        // has to come after every registration and before any creation.
        rights.executeBatch();
        
        it = nodes.iterator();
        while (it.hasNext()) {
            DataNode node = (DataNode) it.next();
            // The caller's map must already hold a Set under each node's source ID. Actions are
            // added to that set, so a shortcut's URE actions go into the set keyed by its source.
            addUREActions((Set) map.get(node.getSourceID()), rights, getActionFactories(node.getKind()), node);
        }
        if (optionalParent != null) {
            // The parent's selectionless actions go into the set under the parent's source ID,
            // again in the caller's map.
            addUREActions((Set) map.get(optionalParent.getSourceID()), rights,
                          getSelectionlessActionFactories(optionalParent.getKind()), optionalParent);
        }
    }
    
    /**
     * Registers the rights checks of the factories for the node. A null list registers nothing.
     */
    private static void registerRightsChecks(IBatchRightsChecker rights, List factories, DataNode node)
        throws UREActionExecutionException {
        if (factories == null) {
            return;
        }
        Iterator it = factories.iterator();
        while (it.hasNext()) {
            ((IUREActionFactory) it.next()).registerRightsCheck(rights, node);
        }
    }
    
    /**
     * Adds to the set the action that each factory creates for the node, once the batch of the
     * rights checker has been executed. A null list adds nothing.
     */
    private static void addUREActions(Set actions, IBatchRightsChecker rights, List factories, DataNode node) {
        if (factories == null) {
            return;
        }
        Iterator it = factories.iterator();
        while (it.hasNext()) {
            IAction action = ((IUREActionFactory) it.next()).createAction(rights, node);
            if (action != null) {
                actions.add(action);
            }
        }
    }

    /**
     * Retrieves NEW and OBJ client actions for a single node, and for its
     * source when the node is a shortcut, keyed by node ID.
     */
    private Map getClientActionsInBatch(DataNode node, List actionTypes, List actionDataList)
    throws UREActionExecutionException {
    	// Fresh sets are filled so the static default lists stay untouched. Unlike the multi-node
    	// path, this single-node path always includes both the NEW and OBJ defaults.
    	Set newUsages = new HashSet();
        Set objUsages = new HashSet();
        
        newUsages.addAll(URE_NEW_USAGES);
        objUsages.addAll(URE_OBJ_USAGES);
            
        // Requested kinds are split by the prefix of their usage; a kind whose usage starts with
        // neither NEW. nor OBJ. is left out of both queries.
        Iterator actionIt = actionTypes.iterator();
        while (actionIt.hasNext()) {
            ClientActionKind kind = (ClientActionKind) actionIt.next();
            if (kind.getUsage().startsWith("OBJ.")) {
                objUsages.add(kind);
            } else if (kind.getUsage().startsWith("NEW.")) {
            	newUsages.add(kind);
            }
        }
        
    	try {
            List queries = new ArrayList(2);
            // One combined NEW and OBJ query for the node itself. Its SI_PROGID and
            // ContainerProgId are passed, and createClientActionKinds turns each usage set into a
            // list of targets.
            String query = ActionHelper.generateNewAndObjCDPQuery(node.getID(), 
                false,
                m_applicationKind,
                createClientActionKinds(newUsages), 
                createClientActionKinds(objUsages), 
                (String) node.getProperty("SI_PROGID"), 
                (String) node.getProperty("ContainerProgId"), 
                null,
                null,
                getActionGrouping());
            if (query != null) {
                queries.add(query);
            }
            // A shortcut also gets a query for its source object. The program IDs still come from
            // the shortcut node. The two results are told apart by position further down.
            if (node.isShortcut()) {
                String sourceQuery = ActionHelper.generateNewAndObjCDPQuery(node.getSourceID(), 
                        false,
                        m_applicationKind,
                        createClientActionKinds(newUsages), 
                        createClientActionKinds(objUsages), 
                        (String) node.getProperty("SI_PROGID"), 
                        (String) node.getProperty("ContainerProgId"), 
                        null,
                        null,
                        getActionGrouping());
                if (sourceQuery != null) {
                    queries.add(sourceQuery);
                }
            }
            // Both generators may return null. With no query at all, an immutable empty map is
            // returned; getClientActions merges it into the caller's map with putAll, so nothing
            // is added.
            if (queries.size() == 0) {
                return (Collections.EMPTY_MAP);
            }
            // Copies the queries into the array form that the info store query takes.
            String[] queryStrings = new String[queries.size()];
            
            Iterator it = queries.iterator();
            int i = 0;
            while (it.hasNext()) {
                queryStrings[i] = (String) it.next();
                i++;
            }
            
            if (m_log.isDebugEnabled()) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("Start client actions by usage batch query log\n");
                for (int j = 0; j < queryStrings.length; j++) {
                    buffer.append(queryStrings[j]);
                    buffer.append("\n");
                }
                buffer.append("End client actions by usage batch query log\n");
                m_log.debug(buffer.toString());
                m_log.debug("Usage batch query started at: "
                            + System.currentTimeMillis());
            }
            // One call runs every query; objs[k] is the result of queryStrings[k].
            IInfoObjects[] objs = getUniversalExplorerDataSource().getInfoStore().query(queryStrings);
            Map map = new HashMap();
            // The branch depends only on how many queries were built. getClientActionsByUsage
            // returns null when no object with the ID is in the result, so the map can hold a null
            // set. For a shortcut with ID 12 and source ID 7, the map becomes {12 -> actions of
            // object 12, 7 -> actions of object 7}.
            if (queryStrings.length == 1) {
                Set actions = getClientActionsByUsage(objs[0], node.getID().intValue(), node.getKind(), actionDataList);    
                map.put(node.getID(),actions);
            } else if (queryStrings.length == 2) {
            	Set actions = getClientActionsByUsage(objs[0], node.getID().intValue(), node.getKind(), actionDataList);
            	map.put(node.getID(),actions);
                actions = getClientActionsByUsage(objs[1], node.getSourceID().intValue(), node.getKind(), actionDataList);
                map.put(node.getSourceID(),actions);
            }
            
            if (m_log.isDebugEnabled()) {
                m_log.debug("Usage batch query ended at: "
                            + System.currentTimeMillis());
            }
            return map;
        } catch (SDKException e) {
            // Each SDKException from building a query or querying the info store is wrapped in the
            // data source's URE exception.
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
        }
    }
    
    /**
     * Retrieves client actions in a batch.
     */
    private void getClientActionsInBatch(Map map, List nodes,
                                         DataNode optionalParent,
                                         boolean getOptionalParentActions, List actionTypes, List actionDataList)
        throws UREActionExecutionException {
    	
    	// Default NEW usages are added only when the parent's NEW actions are wanted. Default OBJ
    	// usages are added when there are nodes or a wanted parent. With no nodes, a parent and
    	// the flag false, neither default set is added, and only the requested kinds remain.
    	Set newUsages = new HashSet();
        Set objUsages = new HashSet();
        
        if ((optionalParent != null) && getOptionalParentActions) {
            newUsages.addAll(URE_NEW_USAGES);
        }
        if ((nodes.size() > 0) || 
            ((optionalParent != null) && getOptionalParentActions)) {
            objUsages.addAll(URE_OBJ_USAGES);
        }
            
        Iterator actionIt = actionTypes.iterator();
        while (actionIt.hasNext()) {
            ClientActionKind kind = (ClientActionKind) actionIt.next();
            if (kind.getUsage().startsWith("OBJ.")) {
                objUsages.add(kind);
            } else if (kind.getUsage().startsWith("NEW.")) {
            	newUsages.add(kind);
            }
        }
        
        try {
            List queries = new ArrayList(2);
            // The optional parent joins the OBJ query even when getOptionalParentActions is false.
            // It always gets OBJ actions, but NEW actions only when the flag is set.
            List objNodes = new ArrayList(nodes);
            if (optionalParent != null) {
                objNodes.add(optionalParent);
            }
            // getQueryByObjUsages collects both the ID and the source ID of each node, so one
            // query covers shortcuts and their sources.
            String query = getQueryByObjUsages(objNodes, new ArrayList(objUsages));
            if (query != null) {
                // QueryType ties each query to the property that holds its actions and to the
                // nodes whose sets receive them, so its result can be read back without knowing
                // which query it was.
                queries.add(
                    new QueryType(query, SI_AVAILABLE_OBJ_ACTIONS, objNodes));
            }
            if ((optionalParent != null) && getOptionalParentActions) {
                // The NEW query concerns the optional parent alone, so its node list holds only
                // the parent.
                query = getQueryByNewUsages(optionalParent, new ArrayList(newUsages));
                if (query != null) {
                    List list = new ArrayList();
                    list.add(optionalParent);
                    queries.add(
                        new QueryType(query, SI_AVAILABLE_NEW_ACTIONS, list));
                }
            }

            String[] queryStrings = new String[queries.size()];
            
            Iterator it = queries.iterator();
            int i = 0;
            while (it.hasNext()) {
                QueryType type = (QueryType) it.next();
                queryStrings[i] = type.query;
                i++;
            }
            
            if (m_log.isDebugEnabled()) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("Start client actions by usage batch query log\n");
                for (int j = 0; j < queryStrings.length; j++) {
                    buffer.append(queryStrings[j]);
                    buffer.append("\n");
                }
                buffer.append("End client actions by usage batch query log\n");
                m_log.debug(buffer.toString());                
                m_log.debug("Usage batch query started at: "
                            + System.currentTimeMillis());
            }
            // The results are read back by position, so objs[i] belongs to queryStrings[i]. The QueryType
            // list must therefore stay in the same order as the query strings.
            IInfoObjects[] objs = getUniversalExplorerDataSource().getInfoStore().query(queryStrings);
            
            // Each result is read with the property and node list of the QueryType at the same
            // index. Actions go into the sets already in map, under the source ID and, for
            // shortcuts, also under the node's own ID.
            it = queries.iterator();
            int queryIndex = 0;
            while (it.hasNext()) {
                QueryType type = (QueryType) it.next();
                getClientActionsByUsage(map, objs[queryIndex], type.nodes, type.property, actionDataList);
                queryIndex++;
            }
            
            if (m_log.isDebugEnabled()) {
                m_log.debug("Usage batch query ended at: "
                            + System.currentTimeMillis());
            }
        } catch (SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
        }
    }

    /**
     * Retrieves client actions one by one.
     */
    private void getClientActionsOneByOne(Map map, List nodes,
                                          DataNode optionalParent,
                                          boolean getOptionalParentActions,
                                          List actionTypes,
                                          List actionDataList)
        throws UREActionExecutionException {
        // Holds UsageQueryPair entries, one per usage that produced a query.
        List queries = new LinkedList();
        // Usages are kept as strings in a set, so a usage that is both requested and among the
        // defaults is queried only once.
        Set usages = new HashSet();
        // The URE usages join the requested kinds, so that the set gets the usage of each as a String.
        List kinds = new ArrayList(actionTypes);
        
        // The same default rules as the batch path: NEW defaults only for a wanted parent, OBJ
        // defaults when there are nodes or a wanted parent.
        if ((optionalParent != null) && getOptionalParentActions) {
            kinds.addAll(URE_NEW_USAGES);
        }
        if ((nodes.size() > 0) || 
            ((optionalParent != null) && getOptionalParentActions)) {
            kinds.addAll(URE_OBJ_USAGES);
        }
            
        // Unlike the batch path, every kind is kept at this point. The prefix is tested only when
        // building queries, so a usage with neither prefix yields no query.
        Iterator actionIt = kinds.iterator();
        while (actionIt.hasNext()) {
            ClientActionKind kind = (ClientActionKind) actionIt.next();
            usages.add(kind.getUsage());
        }
        
        // The optional parent joins the OBJ queries, as in the batch path.
        List objNodes = new ArrayList(nodes);
        if (optionalParent != null) {
            objNodes.add(optionalParent);
        }
    	try {
            // The order of a HashSet is unspecified, so the query order can vary. Each pair
            // carries its usage, so results are matched through the pair and not through any fixed
            // order.
            Iterator it = usages.iterator();
            while (it.hasNext()) {
                String usage = (String) it.next();
                String query = null;
                // Each usage becomes its own query. OBJ queries need nodes or the optional parent,
                // NEW queries need the optional parent, and a usage that produces no query is dropped.
                if (usage.startsWith("OBJ.")) {
                    // getQueryByObjUsage passes only the node IDs, not their source IDs, and takes
                    // ContainerProgId from the first node.
                    query = getQueryByObjUsage(objNodes, usage);
                } else if (usage.startsWith("NEW.")) {
                    // getQueryByNewUsage returns null when there is no parent, so a NEW usage
                    // without a parent is dropped here.
                    query = getQueryByNewUsage(optionalParent, usage);
                }
                if (query != null)
                {
                	queries.add(new UsageQueryPair(usage, query));
                }
            }
            // All pair queries are run together, and each result is routed by the usage of its
            // pair.
            getClientActionsByUsage(map, nodes, optionalParent, queries, actionDataList);
        } catch (SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
        }
    }
    
    /**
     * Retrieves client actions to be displayed in the 
     * context menu of the given nodes.
     * @param getOptionalParentActions whether the NEW actions of the optional
     * parent are retrieved as well
     */
    
    protected void getClientActions(Map map, List nodes,
                                    DataNode optionalParent,
                                    boolean getOptionalParentActions, List actionTypes)
        throws UREActionExecutionException {
        
    	// Collects every ActionData read while creating client actions. It is the only input of
    	// the first-in-chain URL lookup after the fetch.
    	ArrayList actionDataList = new ArrayList();
        // Without action grouping, the per-usage path is taken. With grouping and no nodes, only
        // the parent is asked about, through the single-node combined query; that query ignores
        // getOptionalParentActions and its entries replace the caller's through putAll. With
        // nodes, the multi-node batch is used. No nodes and no parent add nothing.
        if (getActionGrouping() == null) {
            getClientActionsOneByOne(map, nodes, optionalParent, getOptionalParentActions, actionTypes, actionDataList);           
        } else {
            if (nodes.isEmpty()) {
                if (optionalParent != null) {
                    map.putAll(getClientActionsInBatch(optionalParent, actionTypes, actionDataList));
                }
            } else {
                getClientActionsInBatch(map, nodes, optionalParent, getOptionalParentActions, actionTypes, actionDataList);
            }
        }

        // point the actions at their first-in-chain action URLs
        try {
	        // One lookup for all collected action data. The returned map is read with Integer
	        // action IDs as keys.
	        Map urlMap = ActionHelper.getFirstInChainActionUrls(getUniversalExplorerDataSource().getInfoStore(),
	                                                                                        actionDataList);
	        if (nodes.size() > 0) {
	            Iterator itr = nodes.iterator(); 
	            while (itr.hasNext()) {
	                DataNode node = (DataNode) itr.next();
	                // Both the source-ID set and the ID set are updated, covering a shortcut's own
	                // set and its source's. When the two IDs are equal, the same set is visited
	                // twice, which only repeats the same assignments.
	                updateToFirstActionUrl((Set) map.get(node.getSourceID()), urlMap);
	                updateToFirstActionUrl((Set) map.get(node.getID()), urlMap);
	            }
	        }
	        if (optionalParent != null) {
	        	// The parent's set is looked up by its source ID only.
	        	updateToFirstActionUrl((Set) map.get(optionalParent.getSourceID()),
	        			urlMap);
	        }
       } catch (SDKException e) {
    	   throw new SDKUniversalExplorerDataSource.SDKUREException(e); 
       }
        
    }
    
    /**
     * Gets new client actions query by usage.
     */
    private String getQueryByNewUsage(DataNode optionalParent, String usage)
        throws SDKException, UREActionExecutionException {
        // A null result tells the caller to drop the usage.
        if (optionalParent == null) { return (null); }
        return (ActionHelper.generateQueryForNewUsage(optionalParent.getID(),
                                                      false, m_applicationKind, usage,
                                                      (String) optionalParent.getProperty("SI_PROGID"), null,
                                                      getActionGrouping()));
    }
    
    /**
     * Gets new client actions query by usages.
     */
    private String getQueryByNewUsages(DataNode optionalParent, List usages)
        throws SDKException, UREActionExecutionException {
        if (optionalParent == null) { return (null); }
        // A NEW query for several usages at once, given as targets; the null arguments leave those
        // generator options unset.
        return (ActionHelper.generateNewCDPQuery(optionalParent.getID(),
                                                 false, m_applicationKind,
                                                 createClientActionKinds(usages),
                                                 (String) optionalParent.getProperty("SI_PROGID"),
                                                 null, null, getActionGrouping()));
    }

    /**
     * Gets obj client actions query by usage.
     */
    private String getQueryByObjUsage(List nodes, String usage)
        throws SDKException, UREActionExecutionException {
        // With no nodes there is nothing to attach OBJ actions to, so no query is built.
        if (nodes.isEmpty()) { return (null); }
        // getID is unboxed into the int array.
        int[] ids = new int[nodes.size()];
        for (int j = 0; j < ids.length; j++) {
            ids[j] = ((DataNode) nodes.get(j)).getID();
        }
        // Only the first node's ContainerProgId is passed, whichever nodes follow.
        String containerProgId = (String) ((DataNode) nodes.get(0)).getProperty("ContainerProgId");
        return (ActionHelper.generateQueryForObjUsage(ids, false,
                                                      m_applicationKind,
                                                      usage, containerProgId,
                                                      null,
                                                      getActionGrouping()));
    }

    /**
     * Gets obj client actions query by usages.
     */
    private String getQueryByObjUsages(List nodes, List usages)
        throws SDKException, UREActionExecutionException {
    	if (nodes.isEmpty())
    	{
    		return null;
    	}
    	
    	// The set removes duplicates: a node whose ID equals its source ID adds one entry, and
    	// several shortcuts may share one source. Nodes 12 (shortcut to 7) and 7 give the IDs {12,
    	// 7}, in set order.
    	Set idSet = new HashSet();
    	Iterator it = nodes.iterator();
    	while (it.hasNext()) {
    		DataNode node = (DataNode) it.next();
    		idSet.add(node.getID());
    		idSet.add(node.getSourceID());
    	}
    	int[] ids = new int[idSet.size()];
    	it = idSet.iterator();
    	int i = 0;
    	while (it.hasNext()) {
    		Integer id = (Integer)it.next();
    		ids[i] = id.intValue();
    		i++;
    	}
    	
        // As in getQueryByObjUsage, only the first node's ContainerProgId is passed.
        String containerProgId = (String) ((DataNode) nodes.get(0)).getProperty("ContainerProgId");
        return (ActionHelper.generateObjCDPQuery(ids, false, m_applicationKind, createClientActionKinds(usages),
                                                 containerProgId, null, null, getActionGrouping()));
    }
    
    /**
     * Gets gen client actions query by usage.
     */    
    private String getQueryByGenUsage(ClientActionKind usage)
        throws SDKException, UREActionExecutionException {
        // A general query has no owner object and no program IDs, hence the null arguments. Only
        // the usage's target is passed.
        ArrayList usages = new ArrayList(1);
        usages.add(usage.getTarget());
        return (ActionHelper.generateGenCDPQuery(null, false, m_applicationKind, usages, null, null, null,
                                                 getActionGrouping()));
    }
    
    /**
     * Gets gen client actions query by usages.
     */    
    private String getQueryByGenUsages(List usages)
        throws SDKException, UREActionExecutionException {
        // The same general query as above, for the targets of several usages at once.
        ArrayList usageList = new ArrayList(usages.size());
        Iterator usageIt = usages.iterator();
        while (usageIt.hasNext()) {        
            ClientActionKind usage = (ClientActionKind) usageIt.next();
            usageList.add(usage.getTarget());
        }        
        return (ActionHelper.generateGenCDPQuery(null, false, m_applicationKind, usageList, null, null, null,
                                                 getActionGrouping()));
    }
    
    /**
     * Converts a collection of ClientActionKind objects to a list of their targets.
     */
    private List createClientActionKinds(Collection kinds) {
        // Null in gives null out. Otherwise the targets follow the iteration order of the given
        // collection, one per kind.
        if (kinds == null) {
            return null;
        }
        List result = new ArrayList(kinds.size());
        Iterator it = kinds.iterator();
        while (it.hasNext()) {
            ClientActionKind kind = (ClientActionKind) it.next();
            result.add(kind.getTarget());
        }
        return (result);
    }
    
    // to change the actionUrl to be the URL to launch the first-in-chain action process
    private static void updateToFirstActionUrl(Set actions, Map urlMap)
    {
    	// The map may lack a set for a node, so a null set is skipped.
    	if (actions == null)
    	{
    		return;
    	}
    	
    	Iterator actionItr = actions.iterator();
    	while (actionItr.hasNext()) {
    		Object action = actionItr.next();
    		// Only BaseClientAction elements get a URL; any other element is left unchanged.
    		if (action instanceof BaseClientAction) {
    			BaseClientAction bca = (BaseClientAction)action;
    			// An action with no entry in urlMap keeps the URL it was created with.
    			String url = (String) urlMap.get(new Integer(bca.getId()));
    			if (url != null)
    			{
    				bca.setContextPathAndUrl(url);
    			}
    		}
    	}
    }
    /**
     * Retrieves client actions by a list of usage-query pairs.
     */

    private void getClientActionsByUsage(Map map, List nodes,
                                         DataNode optionalParent,
                                         List queries, List actionDataList)
        throws UREActionExecutionException {
        try {
            // The pairs are turned into an array so that query i and result i share one index.
            UsageQueryPair[] queryPairs = (UsageQueryPair[]) queries.toArray(
                new UsageQueryPair[0]);
            String[] queryStrings = new String[queryPairs.length];
            for (int i = 0; i < queryStrings.length; i++) {
                queryStrings[i] = queryPairs[i].query;
            }
            if (m_log.isDebugEnabled()) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("Start client actions by usage batch query log\n");
                for (int i = 0; i < queryStrings.length; i++) {
                    buffer.append(queryStrings[i]);
                    buffer.append("\n");
                }
                buffer.append("End client actions by usage batch query log\n");
                m_log.debug(buffer.toString());                
                m_log.debug("Usage batch query started at: "
                            + System.currentTimeMillis());
            }
            IInfoObjects[] objs = getUniversalExplorerDataSource().getInfoStore().query(queryStrings);
            if (m_log.isDebugEnabled()) {
                m_log.debug("Usage batch query ended at: "
                            + System.currentTimeMillis());
            }
            // Results are paired with queryPairs by index. The usage prefix picks both the
            // property to read and the node list: OBJ results are read for all nodes plus the
            // parent, and NEW results for the parent alone. The parent is never null for NEW,
            // since getQueryByNewUsage builds no NEW pair without one.
            for (int i = 0; i < objs.length; i++) {
                List list = null;
                String property = null;
                if (queryPairs[i].usage.startsWith("OBJ.")) {
                    property = SI_AVAILABLE_OBJ_ACTIONS;
                    list = new ArrayList(nodes.size() + 1);
                    list.addAll(nodes);
                    if (optionalParent != null) {
                        list.add(optionalParent);
                    }
                } else if (queryPairs[i].usage.startsWith("NEW.")) {
                    property = SI_AVAILABLE_NEW_ACTIONS;
                    list = new ArrayList(1);
                    list.add(optionalParent);
                }
                if (property != null) {
                    getClientActionsByUsage(map, objs[i], list,
                                            queryPairs[i].usage,
                                            property,
                                            actionDataList);    
                }
            }
        } catch (SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
        }
    }

    /**
     * Retrieves client actions from InfoObjects. Node and its matching
     * InfoObject are matched by their IDs.
     */
    
    private void getClientActionsByUsage(Map map, IInfoObjects objs, List nodes,
			String property, List actionDataList)
    		throws UREActionExecutionException {
        try {
            // Indexes the result by object ID, so each node finds its object without a scan.
            Map idMap = new HashMap();
            for (int j = 0; j < objs.size(); j++) {
                IInfoObject o = (IInfoObject) objs.get(j);
                idMap.put(new Integer(o.getID()), o);
            }
            
            // One cache for the whole call, so getMatchingUsages works out the usages of each
            // action ID once across all nodes.
            Map actionToUsageMap = new HashMap();
            Iterator itr = nodes.iterator();
            while (itr.hasNext()) {
                DataNode node = (DataNode) itr.next();
                // The source object's actions are added to the set kept under the source ID.
                Set actions = (Set) map.get(node.getSourceID());
                IInfoObject targetObject = (IInfoObject) idMap.get(node.getSourceID());
                if (actions != null && targetObject != null) {
                    populateActions(actions, targetObject, node.getKind(), property, actionToUsageMap, actionDataList);    
                }
                // For a shortcut, the object with the shortcut's own ID is read too, into the set
                // under that ID. A node whose IDs are equal skips this step, so its actions are
                // not added twice.
                if (node.getSourceID().intValue() != node.getID().intValue()){
                	actions = (Set) map.get(node.getID());
                	targetObject = (IInfoObject) idMap.get(node.getID());
                	if (actions != null && targetObject != null) {
                		populateActions(actions, targetObject, node.getKind(), property, actionToUsageMap, actionDataList);
                	}
                }
            }
        } catch (SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
        }
        
    }

    /**
     * Retrieves the NEW and OBJ client actions of the InfoObject with the
     * given ID, or null if it is not among the InfoObjects.
     */
    
    private Set getClientActionsByUsage(IInfoObjects objs, int id, String kind, List actionDataList)
    throws UREActionExecutionException {
    	try {
    		// Linear scan; if several objects had the ID, the last one would win.
    		Iterator objsIt = objs.iterator();
    		IInfoObject targetObject = null;
    		while (objsIt.hasNext()) {
    			IInfoObject o = (IInfoObject) objsIt.next();
    			if (o.getID() == id) {
    				targetObject = o;
    			}
    		}
    		if (targetObject == null)
    		{
    			return null;
    		}
    		// A fresh cache per object. NEW and OBJ actions are gathered into one set, NEW first.
    		Map actionToUsageMap = new HashMap();
    		Set actions = new HashSet();
    		populateActions(actions, targetObject, kind, SI_AVAILABLE_NEW_ACTIONS, actionToUsageMap, actionDataList);
    		populateActions(actions, targetObject, kind, SI_AVAILABLE_OBJ_ACTIONS, actionToUsageMap, actionDataList);
    		return actions;
    	} catch (SDKException e) {
    		throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
    	}

    }
    
	/**
	 * Adds one action per usage that each action in the given property is grouped under.
	 */
	private void populateActions(Set actions, IInfoObject targetObject,
			String kind, String property, Map actionToUsageMap, List actionDataList)
			throws SDKException {
		// The property holds a bag of action entries. PropertyArrayHelper, given the SI_TOTAL
		// property ID, iterates them as an array of IProperties, one per action.
		Property props = (Property) targetObject.properties()
				.getProperty(property);
		// An object without this property adds nothing.
		if (props == null) {
			return;
		}
		PropertyArrayHelper srcBagHelper = new PropertyArrayHelper(props
				.getPropertyBag(), PropertyIDs.SI_TOTAL);
		Iterator it = srcBagHelper.iterator();
		while (it.hasNext()) {
			IProperties actionProps = (IProperties) it.next();
			ActionData data = new ActionData(actionProps);
			// getMatchingUsages returns a cached set, an empty set or a new set, so an action
			// grouped under no usage simply adds nothing.
			Set usages = getMatchingUsages(actionToUsageMap, data.getID());
			if (usages != null) {
				Iterator usageIt = usages.iterator();
				while (usageIt.hasNext()) {
					// A usage name can be null when usageIdToName has no entry for the key;
					// createClientActionObject then picks the cardinality used for OBJ usages.
					String usage = (String) usageIt.next();
					// One action per usage: the same ActionData can yield several actions that
					// differ only in usage. Each call also appends the data to actionDataList.
					// Passing 0 as the ID makes the action take the ID from the data.
					IAction sdkCA = createClientActionObject(data, kind, usage, 0, actionDataList, m_explorer
							.getLocalizable().getProductLocale());
					actions.add(sdkCA);
					if (m_log.isDebugEnabled()) {
						m_log.debug("Action queried: " + sdkCA.getId() + " "
								+ sdkCA.getName());
					}
				}
			}
		}
	}
    
    /**
     * Finds the names of the usages the action is grouped under, caching the
     * result per action ID.
     */
    private Set getMatchingUsages(Map actionToUsageMap, int actionId) {
    	// A cache hit skips the scan over the grouping maps.
    	Integer id = new Integer(actionId);
    	Set result = (Set)actionToUsageMap.get(id);
    	if (result != null) {
    		return result;
    	}
    	// usageToAction maps a usage key to a set of Integer action IDs, and usageIdToName gives
    	// the usage string stored for that key.
    	Map usageToAction = getActionGrouping().getUsageToActionMap();
    	Map usageIdToName = getActionGrouping().getUsageIdToNameMap();
    	// Without a usage-to-action map, the empty set is returned and is not cached.
    	if (usageToAction == null) {
    		return Collections.EMPTY_SET;
    	}
		// With usageToAction {u1 -> {5, 9}, u2 -> {9}}, action 9 gets the names of u1 and u2, and
		// action 5 only the name of u1.
		result = new HashSet();
		Set entrySet = usageToAction.entrySet();
		Iterator it = entrySet.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			Set value = (Set)entry.getValue();
			if (value.contains(id)) {
				result.add(usageIdToName.get(entry.getKey()));
			}
		}
		// The result is cached even when empty, so later calls for the same ID skip the scan.
		actionToUsageMap.put(id, result);
		return result;
    }

    /**
     * Retrieves client actions from InfoObjects. Node and its matching
     * InfoObject are matched by their IDs.
     */
    
    private void getClientActionsByUsage(Map map, IInfoObjects objs, List nodes,
			String usage, String property, List actionDataList)
    		throws UREActionExecutionException {
        try {
            // Indexes the result by object ID.
            Map idMap = new HashMap();
            for (int j = 0; j < objs.size(); j++) {
                IInfoObject o = (IInfoObject) objs.get(j);
                idMap.put(new Integer(o.getID()), o);
            }
            
            Iterator itr = nodes.iterator();
            while (itr.hasNext()) {
                DataNode node = (DataNode) itr.next();
                Set actions = (Set) map.get(node.getSourceID());
                // The set is the one under the node's source ID, but the object is looked up by
                // the node's own ID, which is the ID getQueryByObjUsage and getQueryByNewUsage put
                // in their queries.
                IInfoObject targetObject = (IInfoObject) idMap.get(node.getID());
                if (actions != null && targetObject != null) {
                    Property props = (Property) targetObject.properties()
                        .getProperty(property);
                    // A node whose object lacks the property is skipped, but the other nodes are
                    // still processed.
                    if (props == null) {
                        continue;
                    }
                    PropertyArrayHelper srcBagHelper = new PropertyArrayHelper(props.getPropertyBag(),
                                                                       PropertyIDs.SI_TOTAL);
                    Iterator it = srcBagHelper.iterator();
                    while (it.hasNext()) {
                        IProperties actionProps = (IProperties) it.next();
                        ActionData data = new ActionData(actionProps);
                        // Every entry becomes an action under the one usage of this query, with no
                        // grouping lookup.
                        IAction sdkCA = createClientActionObject(data, node.getKind(), usage, 0, actionDataList, m_explorer
                            .getLocalizable().getProductLocale());
                        actions.add(sdkCA);
                        if (m_log.isDebugEnabled()) {
                            m_log.debug("Action queried: " + sdkCA.getId() + " "
                                        + sdkCA.getName());
                        }
                    }
                }
            }
        } catch (SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
        }
    }

    /**
     * Retrieves general client actions by a usage ID string.
     */
    
    public List getClientActionsByGenUsage(String usageId)
        throws UREActionExecutionException {
        try {
            // The ID is wrapped as a usage kind only to get the target the query generator
            // expects.
            ClientActionKind usageKind = new ClientActionKind(usageId,
                    ClientActionKind.USAGE_KIND);
            ArrayList usages = new ArrayList(1);
            usages.add(usageKind.getTarget());
            String query = ActionHelper.generateGenCDPQuery(null, false, m_applicationKind, usages, null, null, null,
                                                            getActionGrouping());
            // A null query means there is nothing to look for, so an empty, modifiable list is
            // returned.
            if (query == null) { return (new ArrayList()); }

            if (m_log.isDebugEnabled()) {
                m_log.debug("Query for client actions by gen usage: " +
                            query);
            }
            
            // A single query, and every returned object is scanned for general actions.
            IInfoObjects objs = getUniversalExplorerDataSource().getInfoStore().query(query);
            Set actions = new HashSet();
            ArrayList actionDataList = new ArrayList();
            Iterator it = objs.iterator();
            while (it.hasNext()) {
                IInfoObject targetObject = (IInfoObject) it.next();
                Property props = (Property) targetObject.properties().getProperty(SI_AVAILABLE_GEN_ACTIONS);
                if (props == null) {
                    continue;
                }
                PropertyArrayHelper srcBagHelper = new PropertyArrayHelper(props.getPropertyBag(),
                                                                   PropertyIDs.SI_TOTAL);
                Iterator srcIt = srcBagHelper.iterator();
                while (srcIt.hasNext()) {
                    IProperties actionProps = (IProperties) srcIt.next();
                    ActionData data = new ActionData(actionProps);
                    // With a null kind, the action gets no types list. A usage ID that starts with
                    // neither NEW. nor OBJ. gives CARDINALITY_ANY.
                    IAction sdkCA = createClientActionObject(data, null, usageId, 0, actionDataList, m_explorer
                        .getLocalizable().getProductLocale());
                    actions.add(sdkCA);
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("Action queried: " + sdkCA.getId() + " "
                                    + sdkCA.getName());
                    }
                }
            }
            // point the actions at their first-in-chain action URLs
            Map urlMap = ActionHelper.getFirstInChainActionUrls(getUniversalExplorerDataSource().getInfoStore(),
            	                                                 actionDataList);
            // The collected data is turned into first-in-chain URLs, and the actions are updated
            // before they are copied into the returned list.
            updateToFirstActionUrl(actions, urlMap);
            return (new ArrayList(actions));
        } catch (SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);            
        }
    }
    
    /**
     * Gets client actions from general usages.
     */
    public Map getGenClientActions(List genUsages)
        throws UREActionExecutionException {
        // Null or empty input returns an immutable empty map, without querying.
        if (genUsages == null || genUsages.size() == 0) {
            return (Collections.EMPTY_MAP);
        }
        Map map = new HashMap();
        try {
            // Without action grouping, each usage is queried separately.
            if (getActionGrouping() == null) {
                Iterator usageIt = genUsages.iterator();
                while (usageIt.hasNext()) {
                    ClientActionKind usage = (ClientActionKind) usageIt.next();
                    // The result is stored under the usage string, and each usage runs its own
                    // query.
                    IInfoObjects objs = getUniversalExplorerDataSource().getInfoStore().query(getQueryByGenUsage(usage));
                    getGenClientActionsInternal(map, objs, usage.getUsage());
                }
                return (map);
            }
            // get actions by usage IDs
            String query = getQueryByGenUsages(genUsages);
            if (m_log.isDebugEnabled()) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("Start gen client actions query log\n");
                buffer.append(query);
                buffer.append("\n");
                buffer.append("End gen client actions query log\n");
                m_log.debug(buffer.toString());                                
            }
            IInfoObjects objs = getUniversalExplorerDataSource().getInfoStore().query(query);
            getGenClientActionsInternal(map, objs, genUsages);
        } catch (SDKException e) {
           // Here SDK errors are wrapped directly in UREActionExecutionException.
           throw new UREActionExecutionException(e);
        }

        return (map);        
    }
    
    /**
     * Helper method for getGenClientActions(List).
     */
    private void getGenClientActionsInternal(Map map, List objs, String usage)
        throws SDKException {
        // The map is keyed by usage string and holds lists. An entry is created on first use, so
        // results for the same usage add to one list.
        List actions = (List) map.get(usage);
        if (actions == null) {
            actions = new ArrayList();
            map.put(usage, actions);
        }
        Iterator it = objs.iterator();
        while (it.hasNext()) {
            IInfoObject obj = (IInfoObject) it.next();
            Property props = (Property) obj.properties().getProperty(SI_AVAILABLE_GEN_ACTIONS);
            if (props == null) {
                continue;
            }
            PropertyArrayHelper srcBagHelper = new PropertyArrayHelper(props.getPropertyBag(),
                                                               PropertyIDs.SI_TOTAL);
            Iterator propIt = srcBagHelper.iterator();
            while (propIt.hasNext()) {
                IProperties actionProps = (IProperties) propIt.next();
                ActionData data = new ActionData(actionProps);
                // The kind is "" rather than null, so each action still gets a one-element types
                // list. The data goes into a throwaway list, so these actions never get
                // first-in-chain URLs.
                IAction sdkCA = createClientActionObject(data, "", usage, 0, new ArrayList(), m_explorer
                    .getLocalizable().getProductLocale());
                actions.add(sdkCA);
                if (m_log.isDebugEnabled()) {
                    m_log.debug("Action queried: " + sdkCA.getId() + " "
                                + sdkCA.getName());
                }
            }
        }                        
    }

    /**
     * Helper method for getGenClientActions(List).
     */
    private void getGenClientActionsInternal(Map map, IInfoObjects objs, List usages)
        throws SDKException {
        
        Iterator usageIt = usages.iterator();
        while (usageIt.hasNext())
        {
	        ClientActionKind usageKind = (ClientActionKind) usageIt.next();
	        
	        List usageList = new ArrayList();
	        usageList.add(usageKind.getTarget());
	        
	        // The grouping gives the action IDs of this one usage as a comma-separated string.
	        // Null means none, and then the usage gets no map entry at all.
	        String actionIds = getActionGrouping().getActionIdsString(usageList, m_applicationKind, null);
	        if (actionIds == null) { continue; }
	        
	        StringTokenizer tokens = new StringTokenizer(actionIds, ",");
	        Set ids = new HashSet();
	        
	        while (tokens.hasMoreTokens()) {
	            // "5,9" gives {5, 9}; each token is parsed as it stands, without trimming.
	            ids.add(new Integer(Integer.parseInt(tokens.nextToken())));
	        }
	
	    	List infoObjects = new ArrayList();
	    	Iterator infoObjectsIt = objs.iterator();
	    	while (infoObjectsIt.hasNext()) {
	    	    IInfoObject obj = (IInfoObject) infoObjectsIt.next();
	    	    
	    	    // The same object can be kept for several usages when its ID appears in each of
	    	    // their ID lists.
	    	    if (ids.contains(new Integer(obj.getID()))) {
	    	    	infoObjects.add(obj);
	    	    }
	    	}
	    	
	    	// Hands the filtered objects to the String overload, which files them under the usage
	    	// name.
	    	getGenClientActionsInternal(map, infoObjects, usageKind.getUsage());
        }
    }
    
    
    public ActionGroupingManager createActionGroupingManager() {
        // The grouping manager the base class uses; getActionGrouping presumably returns the one
        // it creates.
        return(new SDKActionGroupingManager());
    }

    /**
     * Gets generic actions and general usage actions and usages.
     */
    
    public Map getGenericActionsAndUsage(List actionTypes)
        throws UREActionExecutionException {
        StringBuffer buffer;
        try {
            List usages = new ArrayList();
            List actionNames = new LinkedList();
            List types = new ArrayList();
            
            // Kinds are sorted three ways: action types, action names, and everything else, which
            // is treated as a usage.
            Iterator it1 = actionTypes.iterator();
            while (it1.hasNext()) {
                ClientActionKind actionKind = (ClientActionKind) it1.next();
                if (actionKind.getKind() == ClientActionKind.ACTIONTYPE_KIND) {
                    types.add(actionKind);
                } else if (actionKind.getKind() == ClientActionKind.ACTIONNAME_KIND) {
                    actionNames.add(actionKind);
                } else {
                    usages.add(actionKind);
                }
            }
            buffer = new StringBuffer();
            // Each clause that is not null is prefixed with OR, and the first OR is cut
            // afterwards. With only names and types present, the result is "(names...) OR
            // (types...)".
            String clause = getOredUsageNames(usages);
            if (clause != null) {
                buffer.append(OR);
                buffer.append(clause);
            }
            clause = getWhereClauseByName(actionNames);
            if (clause != null) {
                buffer.append(OR);
                buffer.append(clause);                
            }
            clause = getWhereClauseByActionType(types);
            if (clause != null) {
                buffer.append(OR);
                buffer.append(clause);                                
            }
            // With no clause, nothing would match, so no query is run.
            if (buffer.length() == 0) { return (Collections.EMPTY_MAP); }
            buffer.delete(0, OR.length());
            
            // The final query has the shape SELECT ... FROM CI_APPOBJECTS WHERE SI_PARENT_CUID =
            // '<folder>' AND (<clauses>).
            StringBuffer base = new StringBuffer(
                    "SELECT SI_ID, SI_NAME, SI_DISPLAY_NAME, SI_TOOLTIP, SI_ICON_URL, SI_CONTEXT_PATH, SI_APPLIED_PROPERTIES FROM CI_APPOBJECTS WHERE SI_PARENT_CUID = '");
            base.append(CLIENT_ACTION_FOLDER_CUID);
            base.append("' AND (");
                                        
            buffer.insert(0, base.toString());
            buffer.append(")");

            // Maps keys to the objects found: titles for all of them, and action types for some.
            Map idMap = new HashMap();
            
            if (m_log.isDebugEnabled()) {
                m_log.debug("Query for generic action and usage: " +
                            buffer.toString());
                        
            }
            IInfoObjects objs = getUniversalExplorerDataSource().getInfoStore().query(buffer.toString());
            Iterator it = objs.iterator();
            while (it.hasNext()) {
                IInfoObject obj = (IInfoObject) it.next();
                // Objects are keyed by title, which the lookups below compare with the requested
                // IDs.
                idMap.put(obj.getTitle(), obj);
                // make action type actions available
                IProperty prop = obj.properties().getProperty("SI_APPLIED_PROPERTIES");
                if (prop != null) {
                    ActionData data = new ActionData(obj.properties());
                    String type = data.getType();
                    String url = data.getUrl();
                    // An object with an action type but no URL is also keyed by that type, so an
                    // action-type kind can be found by its type ID. A later object with the same
                    // key replaces an earlier one.
                    if (type != null && (url == null || url.length() == 0)) {
                        idMap.put(type, obj);
                    }
                }
            }
            
            // The result is keyed by the requested ClientActionKind, and a kind with no match gets
            // no entry.
            Map result = new HashMap(idMap.size());
            Iterator it2 = actionTypes.iterator();
            while (it2.hasNext()) {
                ClientActionKind actionKind = (ClientActionKind) it2.next();
                if (actionKind.getKind() == ClientActionKind.USAGE_KIND) {
                    IInfoObject usage = (IInfoObject) idMap.get(actionKind.getId());
                    // if no usage is found, treat a trailing wildcard in the ID as a name prefix
                    if (usage == null) {
                        String id = actionKind.getId();
                        // An ID ending in % matches the first key that starts with the rest. For
                        // "ABC%", the first key beginning with "ABC" in HashMap order is taken, so
                        // with several matches the choice is not fixed.
                        if (id.endsWith(WILD_CARD)) {
                            Iterator keyIt = idMap.keySet().iterator();
                            String idWithoutWildCard = id.substring(0, id.length() - 1);
                            while (keyIt.hasNext()) {
                                String key = (String) keyIt.next();
                                if (key.startsWith(idWithoutWildCard)) {
                                    usage = (IInfoObject) idMap.get(key);
                                    break;
                                }
                            }
                        }
                    }
                    if (usage != null) {
                        // The object found is cast to IClientActionUsage and turned into a
                        // BaseClientAction that needs no selection.
                        IClientActionUsage cas = (IClientActionUsage) usage;
                        BaseClientAction sdkCA = createClientActionUsageObject(cas, m_explorer
                            .getLocalizable().getProductLocale());
                        result.put(actionKind, sdkCA);
                        if (m_log.isDebugEnabled()) {
                            m_log.debug("Usage queried: " + sdkCA.getId() +
                                        " " + sdkCA.getName());
                        }
                    }
                } else {
                    // Names and action types are both looked up by ID. The kind stays null, the
                    // action takes the object's ID, and a null data list keeps it out of the
                    // first-in-chain lookup.
                    IInfoObject genericCA = (IInfoObject) idMap.get(actionKind.getId());
                    if (genericCA != null) {
                        String kind = null;
                        ActionData data = new ActionData(genericCA.properties());
                        IAction sdkCA = createClientActionObject(data, kind, actionKind.getUsage(), genericCA
                            .getID(), null, m_explorer.getLocalizable()
                            .getProductLocale());
                        result.put(actionKind, sdkCA);
                        if (m_log.isDebugEnabled()) {
                            m_log.debug("Action queried: " + sdkCA.getId() + " "
                                        + sdkCA.getName());
                        }
                    }
                }
            }
            return (result);
        } catch(SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);
        }
    }

    private String getOredUsageNames(List usages) {
        // Null or empty gives null, and the caller then leaves this clause out.
        if (usages == null || usages.size() <= 0) { return (null); }
        StringBuffer buffer = new StringBuffer();
        Iterator it = usages.iterator();
        while (it.hasNext()) {
            ClientActionKind actionKind = (ClientActionKind) it.next();
            // Usages "A" and "B%" give "(SI_NAME LIKE 'A' OR SI_NAME LIKE 'B%')"; a % in a usage
            // acts as a LIKE wildcard.
            buffer.append(OR);
            buffer.append(SI_NAME_LIKE_APOSTROPHE);
            appendEscapedApostrophes(buffer, actionKind.getUsage());
            buffer.append("'");
        }
        buffer.delete(0, OR.length());
        buffer.insert(0, "(");
        buffer.append(')');
        return (buffer.toString());
    }
    
    private String getSiNameIn(List list) {
        // IDs "x" and "y" give "(SI_NAME IN ('x','y'))". The trailing comma is removed before the
        // closing brackets.
        if (list == null || list.size() <= 0) { return (null); }
        StringBuffer buffer = new StringBuffer();
        buffer.append("(SI_NAME IN (");
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ClientActionKind actionKind = (ClientActionKind) it.next();
            buffer.append("'");
            appendEscapedApostrophes(buffer, actionKind.getId());
            buffer.append("',");
        }
        buffer.delete(buffer.length() - 1, buffer.length());
        buffer.append("))");        
        return (buffer.toString());
    }    
        
    private String getWhereClauseByName(List names) {
        if (names == null || names.size() <= 0) { return (null); }
        // For one name x and application kind K, the result is "((SI_NAME IN ('x')) AND CHILDREN
        // ('SI_NAME=''Application-Action''', 'SI_KIND=''K'''))". The doubled quotes are quotes
        // inside the string arguments of CHILDREN.
        StringBuffer buffer = new StringBuffer(getSiNameIn(names));
        buffer.insert(0, '(');
        buffer.append(" AND CHILDREN (");
        buffer.append("'SI_NAME=''");
        buffer.append("Application-Action");
        buffer.append("''', 'SI_KIND=''");            
        buffer.append(m_applicationKind);
        buffer.append("'''))");
        return (buffer.toString());
    }
    
    private String getWhereClauseByActionType(List actionTypes) {
        if (actionTypes == null || actionTypes.size() <= 0) { return (null); }
        // Types t1 and t2 give "(CHILDREN('SI_NAME=''ActionUsage-Action''',
        // 'SI_NAME=''GEN.ACTIONTYPE''') AND SI_APPLIED_PROPERTIES.SI_ACTION_TYPE IN ('t1','t2'))".
        StringBuffer buffer = new StringBuffer("(");
        buffer.append("CHILDREN('SI_NAME=''");
        buffer.append("ActionUsage-Action");
        buffer.append("''', 'SI_NAME=''");
        buffer.append("GEN.ACTIONTYPE");
        buffer.append("''') AND SI_APPLIED_PROPERTIES.");
        buffer.append("SI_ACTION_TYPE");
        buffer.append(" IN (");
        Iterator it = actionTypes.iterator();
        while (it.hasNext()) {
            ClientActionKind actionKind = (ClientActionKind) it.next();
            buffer.append("'");
            appendEscapedApostrophes(buffer, actionKind.getId());
            buffer.append("',");
        }
        buffer.delete(buffer.length() - 1, buffer.length());
        buffer.append("))");        
        return (buffer.toString());
    }

    /**
     * Appends the value to the buffer with each apostrophe doubled, so that
     * it stays within a quoted query literal.
     */
    private static void appendEscapedApostrophes(StringBuffer buffer, String value) {
        // StringBuffer appends a null String as the text "null".
        if (value == null) {
            buffer.append(value);
            return;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // "it's" is written as "it''s".
            if (c == '\'') {
                buffer.append('\'');
            }
            buffer.append(c);
        }
    }
    
    private IAction createClientActionObject(ActionData data, String kind,
                                                    String usage, int id, List actionDataList, Locale productLocale)
        throws SDKException {
        // Callers that want first-in-chain URLs pass a list; null skips collecting.
        if (actionDataList != null) {
            actionDataList.add(data);
        }
        // A positive ID overrides the data's own ID. getGenericActionsAndUsage passes the object
        // ID, and every other caller passes 0.
        int actionId = id > 0 ? id : data.getID();
        String pageType = data.getPageType();
        String type = data.getType();        
        int cardinality;
        // A null or OBJ usage gives MULTIPLE when bulk actions are allowed and SINGLE otherwise;
        // NEW gives NONE; any other usage gives ANY. "NEW.X" gives NONE.
        if (usage == null || usage.startsWith("OBJ.")) {
            cardinality = data.isBulkActionAllowed() ? IAction.CARDINALITY_MULTIPLE : IAction.CARDINALITY_SINGLE;
        } else if (usage.startsWith("NEW.")) {
            cardinality = IAction.CARDINALITY_NONE;
        } else {
            cardinality = IAction.CARDINALITY_ANY;
        }
        int priority = data.getPriority();
        String name = data.getDisplayName(productLocale);
        String tooltip = data.getTooltip(productLocale);                
        int actionSetType = IAction.ACTION_SET_NULL;
        // Page type "S" maps to ACTION_SET_SINGLE and "M" to ACTION_SET_MULTIPLE; anything else,
        // null included, stays ACTION_SET_NULL.
        if ("S".equals(pageType)) {
            actionSetType = IAction.ACTION_SET_SINGLE; 
        } else if ("M".equals(pageType)) {
            actionSetType = IAction.ACTION_SET_MULTIPLE; 
        }

        ArrayList types = null;
        // A null kind leaves types null; any other kind, even "", becomes a one-element list.
        if (kind != null) {
            types = new ArrayList();
            types.add(kind);
        }   
                
        String iconUrl = data.getIconUrl();
        // An empty icon URL is turned into null, so an empty string and a missing value are
        // handled alike downstream.
        if (iconUrl != null && iconUrl.length() == 0) {
            iconUrl = null;
        }
        // Client actions are created with no parameters and marked to run on the client.
        return (createClientActionInternal(data.getTitle(), 
                                          name,
                                          type, 
                                          usage,
                                          types,
                                          cardinality,
                                          null,
                                          IAction.EXECUTION_LOCATION_MASK_CLIENT,
                                          data.getContextPath(),
                                          iconUrl,
                                          priority,
                                          true,
                                          data.getUrl(),
                                          actionId, 
                                          actionSetType,
                                          tooltip));
    }
        
     private IAction createClientActionInternal(String title, 
                                                      String name, 
                                                      String type, 
                                                      String usage, 
                                                      List types,
                                                      int cardinality, 
                                                      List parameters, 
                                                      int executionLocation,
                                                      String contextPath,
                                                      String iconUrl,
                                                      int priority, 
                                                      boolean enabledByRights,
                                                      String url,
                                                      int actionId,
                                                      int actionSetType,
                                                      String tooltip) {
        // type must not be null, since equals is called on it. A type that names a built-in
        // operation maps to an SDK URE action built from enabledByRights and the data source only,
        // so the title, URL, icon and the rest of the data are not used.
        if (type.equals("delete")) {
            return (new SDKDeleteAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("rename")) {
                return (new SDKRenameAction(enabledByRights, getUniversalExplorerDataSource()));    
        } else if (type.equals("createfolder")) {
            return (new SDKCreateFolderAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("createcategory")) {
            return (new SDKCreateCategoryAction(enabledByRights, getUniversalExplorerDataSource()));                
        } else if (type.equals("cut")
                   || type.equals("cutcategory")) {
            return (new SDKMoveAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("copy")) {
            return (new SDKCopyAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("copyshortcut")) {
            return (new SDKCreateShortcutAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("markasunread")) {
            return (new SDKMarkAsUnreadAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("markasread")) {
            return (new SDKMarkAsReadAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("createfolder")) {
            return (new SDKCreateFolderAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("addtomyfavorites")) {
            return (new SDKAddToMyFavoritesAction(enabledByRights, getUniversalExplorerDataSource()));
        } else if (type.equals("paste")
            || type.equals("pastetoobjectpackage")
            || type.equals("pastecategory")) {
            // The paste types become a DefaultUREAction that keeps the type, usage, name and
            // tooltip, plus the message key of its title.
            return (new DefaultUREAction(type, usage, name, "ure_action.paste.title", tooltip));            	
       } else if (type.equals("pasteshortcut")) {
            return (new DefaultUREAction(type, usage, name, "ure_action.paste_shortcut.title", tooltip));
       } else {
            // ModelUtil decides from the title and type whether the action is invoked on a
            // shortcut, and the constructor's last argument receives the negation.
            boolean invokedOnShortcut = ModelUtil.isInvokedOnShortcut(title, type);
            return (new BaseClientAction(title, name, type, usage, types,
                                         cardinality, parameters, executionLocation,
                                         contextPath, iconUrl, priority, true, url,
                                         actionId, actionSetType, tooltip, !invokedOnShortcut));
        }
    }
 
    private static BaseClientAction createClientActionUsageObject(IClientActionUsage usage, Locale productLocale)
        throws SDKException {
       // A usage without a display name for the locale shows its title instead.
       String name = usage.getDisplayName(productLocale);
       if (name == null) {
           name = usage.getTitle();
       }
       // The usage's title serves as both title and usage, and its kind as the type. The action
       // needs no selection and has priority 0, an empty URL and no action set.
       return (new BaseClientAction(usage.getTitle(), 
                                    name, 
                                    usage.getKind(),
                                    usage.getTitle(),
                                    null,
                                    IAction.CARDINALITY_NONE,
                                    null,
                                    IAction.EXECUTION_LOCATION_MASK_CLIENT,
                                    usage.getContextPath(),
                                    usage.getIconUrl(),
                                    0, 
                                    true, 
                                    "",
                                    usage.getID(), 
                                    IAction.ACTION_SET_NULL, 
                                    usage.getTooltip(productLocale),
                                    true));                                  
       
    }    
    
    protected IBatchRightsChecker getRightsChecker() 
        throws UREActionExecutionException {
        // A new checker each time; getUREActions asks for one per call.
        return(new SDKBatchRightsChecker(getUniversalExplorerDataSource()));
    }
    
    /**
     * Creates an array of unique names for an array of names.
     */
    public static String[] createUniqueNames(String[] names,
                                             UREActionParameter.BranchDataSourceDataNode parent,
                                             SDKUniversalExplorerDataSource explorer)
        throws UREActionExecutionException {
    	// One result per input name, at the same index.
    	String[] result = new String[names.length];
    	
    	// load new name sources' siblings
        StringBuffer where = new StringBuffer();
        where.append(SI_PARENTID).append(parent.m_dataNode.getID());
        where.append(AND_LBRACKET);
        // Puts OR before every LIKE term but the first.
        boolean useOr = false;
        for (int i = 0; i < names.length; i++) {
            if (useOr) {
                where.append(OR);
            } else {
                useOr = true;
            }
            where.append(SI_NAME_LIKE_APOSTROPHE);
            appendEscapedWildcardCharacters(where, names[i]);
            where.append(PERCENT_APOSTROPHE);
        }
        where.append(')');
        
        IInfoObjects existingObjs;
        try {
            // Siblings are read from the branch's tables with only SI_NAME. The prefix match
            // returns both exact names and names with a suffix.
            existingObjs =
                explorer.getInfoObjects(
                    where.toString(),
                    parent.m_branchDataSource.getTables(),
                    UNIQUE_NAME_PROPERTIES);
        } catch (SDKException e) {
             throw new SDKUniversalExplorerDataSource.SDKUREException(e);
        }
        
        // Titles of the matching siblings, which the loop below must avoid.
        HashSet existingNames = new HashSet();
        Iterator it = existingObjs.iterator();
        while (it.hasNext()) {
            IInfoObject obj = (IInfoObject)it.next();
            existingNames.add(obj.getTitle());
        }
        
        // generate unique copy name
        for (int i = 0; i < names.length; i++) {
        	// Tries the name, then the name with " (1)", " (2)" and so on, cutting back to the
        	// base length each time. With "Doc" and existing {"Doc", "Doc (1)"}, the result is
        	// "Doc (2)".
        	StringBuffer newName = new StringBuffer(names[i]);
        	int uniqueNameMaker = 0;
        	while (existingNames.contains(newName.toString())) {
        		uniqueNameMaker++;
        		newName.delete(names[i].length(), newName.length());
        		newName.append(SPACE_LBRACKET)
        			.append(uniqueNameMaker).append(')');
            }        
            result[i] = newName.toString();
       		// The chosen name is reserved, so two equal names in one call get different results.
       		// Names ["A", "A"], with no siblings, give "A" and "A (1)".
       		existingNames.add(result[i]);
        }
   
        return result;
    }
    
    /**
     * Ties a batch query to the property holding its actions and to the nodes whose sets receive
     * them.
     */
    private static class QueryType implements Serializable {

        private static final long serialVersionUID = -2416590679895030781L;
        
        private String query;
        private String property;
        private List nodes;

        public QueryType(String query, String property, List nodes) {
            this.query = query;
            this.property = property;
            this.nodes = nodes;
        }
        
    }
    
    /**
     * Ties a per-usage query to its usage, whose prefix later picks the property and the nodes to
     * read.
     */
    private static class UsageQueryPair implements Serializable {

        private static final long serialVersionUID = -5839816073874300641L;
    
        private String usage;
        private String query;
        
        public UsageQueryPair(String usage, String query) {
            this.usage = usage;
            this.query = query;
        }
    }
}
