package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.NodeSelectionController;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Provides utility method for filling out UINode related properties like container tree.
 */
public final class NodeFactory
{
    /**
     * Sets up a search node
     * 
     * @param parent parent UINode 
     * @param baseNode current UINode
     * @param node DataNode
     * @param bds branch data source
     * @param cds Container data source
     * @param columns List of IColumn
     * @param containerKinds List of String
     * @param nodeFactory UINodeFactory
     * @param searchBaseNodeId id of this object
     * @return a SearchUINode
     */
    public static SearchUINode createSearchNode(final UINode parent, final IUINode baseNode, final DataNode node, final IBranchDataSource bds,
                                                final IContainerDataSource cds, final List columns, final List containerKinds, final UINodeFactory nodeFactory,
                                                final int searchBaseNodeId)
    {
        // Copied so that appending "Search" never changes the caller's list of container kinds.
        List ck = new ArrayList(containerKinds);
        ck.add("Search");
        return new SearchUINode(parent, baseNode, node, bds, cds, columns, ck, nodeFactory, searchBaseNodeId);
    }
    
    /**
     * Clears the children and adds children back by executing a branch data source.
     * 
     * @param explorer IRepositoryExplorer
     * @param currentNode the node to refresh
     * @param treeNode the node to refresh is for tree
     * @throws UREActionExecutionException
     */
    public static void refreshNode(final IRepositoryExplorer explorer, final UINode currentNode, final boolean treeNode) throws UREActionExecutionException
    {
        // Starts at page 0, so no page move happens and the first page of children is shown.
        refreshNode(explorer, currentNode, 0, treeNode);
    }
    
    /**
     * Clears the children and adds children back by executing a branch data source.
     * 
     * @param explorer IRepositoryExplorer
     * @param currentNode the node to refresh
     * @param pageNumber the page to move to
     * @param treeNode the node to refresh is for tree
     * @throws UREActionExecutionException
     */
    public static void refreshNode(final IRepositoryExplorer explorer, final UINode currentNode, int pageNumber, final boolean treeNode) throws UREActionExecutionException
    {
        // A node without a branch data source has no children to fetch, so nothing is cleared or
        // cached for it.
        if (null == currentNode.getBranchDataSource())
        {
            return;
        }
        // Locking the node keeps a concurrent refresh from interleaving its clearing and re-adding
        // of children or its cache updates with this one.
        synchronized (currentNode)
        {
            // When caching is on, the cached page number is reset to -1 and all cached pages are
            // dropped, so no stale page outlives the refresh.
            if (explorer.getCachingMode().value() != CachingMode._None)
            {
                currentNode.setCachedPageNumber(-1);
                currentNode.getCachedPagedChildren().clear();
            }
            IPagingResult result;
            // Tree nodes fetch up to the tree threshold, while list nodes fetch one page of the
            // list's size.
            int itemsPerPage = treeNode ? explorer.getTreeChildrenThreshold() : explorer.getItemsPerPage();
            result = explorer.getDataSource().getChildren(currentNode.getDataNode(), currentNode.getBranchDataSource(), currentNode
                            .getContainerDataSource(), currentNode.getColumns(), itemsPerPage, treeNode);
            // A tree node whose children span more than one page is not paged. It gets a
            // placeholder child followed by the children it already showed, reloaded by ID.
            if(treeNode && result.getPageCount() > 1)
            {
                // The returned list holds the previous children and may be null if there were
                // none.
                List children = currentNode.clearChildren();
                currentNode.addChild(createTooManyChildrenNode(explorer,currentNode));
                if(children != null)
                {
                    List ids = new ArrayList(children.size());
                    for(Iterator it = children.iterator(); it.hasNext(); )
                    {
                        UINode child = (UINode)it.next();
                        // Children with a source ID of zero or less are not reloaded, so they
                        // disappear from the tree.
                        if(child.getSourceID() > 0) ids.add(new Integer(child.getSourceID()));
                    }
                    List dataNodes = explorer.getDataSource().getDataNodesFromID(ids, currentNode.getColumns(), 
                                    new HashSet(currentNode.getContainerKinds()), treeNode);
                    for(Iterator it = dataNodes.iterator(); it.hasNext(); )
                    {
                        DataNode n = (DataNode)it.next();
                        currentNode.addChild(new UINode(currentNode, n, currentNode.getBranchDataSource(), currentNode.getContainerDataSource(),
                                        currentNode.getColumns(), currentNode.getContainerKinds(), 
                                        currentNode.getSelectionController(),currentNode.getSearchableController(), 
                                        currentNode.getNodeFactory())); 
                    }
                }
            }
            else
            {
                currentNode.setPagingResult(result);
                if(pageNumber > 0)
                {
                    // Valid pages run from 0 to pageCount - 1. An out-of-range request falls back
                    // to the first page: with 3 pages, a request for page 5 becomes page 0.
                    if(pageNumber > result.getPageCount() - 1) pageNumber = 0;
                    result.moveToPage(pageNumber);
                }
                if(ModelUtil.isSearchNode(currentNode))
                {
                    SearchUINode searchNode = (SearchUINode)currentNode;
                    // The children of a search node take the branch data source of the base node
                    // at the end of the search chain, not the search node's own.
                    UINode n = (UINode)getSearchBaseNode(searchNode);
                    addChildren(currentNode, result, n.getBranchDataSource(), explorer, treeNode, true);
                }
                else
                {
                    addChildren(currentNode, result, explorer, treeNode, true);
                }
            }
            // Reached on both paths, so a tree node that got the placeholder is still registered
            // in the cache.
            explorer.getCacheManager().addCache(currentNode, treeNode ? CacheManager.CacheTypeEnum.Tree : CacheManager.CacheTypeEnum.List);
        }
    }
    
    /**
     * Finds the ultimate basenode that a search node is based on.  This will either be a real search base node,
     * or something else.
     * 
     * @param searchNode
     * @return the UINode for the base node
     */
    public static IUINode getSearchBaseNode(SearchUINode searchNode)
    {
        // Follows nested search nodes until it reaches one that is not a search node. A cycle of
        // search nodes would recurse without end.
        IUINode node = searchNode.getBaseNode();
        if(node instanceof SearchUINode)
        {
            return getSearchBaseNode((SearchUINode)node);
        }
        return node;
    }
    
    /**
     * Placeholder shown when a tree node has too many children. It has no branch or container data
     * source, so it cannot be expanded, and it cannot be selected.
     */
    private static UINode createTooManyChildrenNode(IRepositoryExplorer explorer, UINode parentNode)
    {
        ResourceBundle bundle = explorer.getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources");
        DataNode n = new DataNode(
                        bundle.getString("tree.node.too.many.objects"),
                        new Integer(explorer.getUniqueCustomNodeId()),
                        "TooManyChildren");
          n.addProperty("TOOLTIP",bundle.getString("tree.node.too.many.objects.tooltip"));
        return new UINode(parentNode, n, null, null, parentNode.getColumns(),parentNode.getContainerKinds(),
                        NodeSelectionController.UNSELECTABLE,null,null);                                                             
    }
    /**
     * Sets page result and container tree.
     * 
     * @param <code>node</code> a UINode with a new set of page as children
     * @param <code>result</code> IPagingResult to use for page result
     * @param <code>explorer</code> IRepositoryExplorer
     * @param <code>treeNode</code> whether to add flat actions or not
     * @throws UREActionExecutionException
     */
    public static void addChildren(UINode node, IPagingResult result, IRepositoryExplorer explorer, boolean treeNode,
            boolean shouldAddCurrentNodeActions) throws UREActionExecutionException
    {
        // Clearing first makes the new page replace the old children rather than add to them.
        node.clearChildren();
        node.setPagingResult(result);

        addChildren(node, result.getCurrentPage(), node.getBranchDataSource(), explorer, treeNode,shouldAddCurrentNodeActions);
        if (explorer.getCachingMode().value() != CachingMode._None)
        {
            final Map cache = node.getCachedPagedChildren();
            // The children are cached under the current page number so the page can be served
            // again without a fetch.
            if (node.getChildren() != null)
                cache.put(new Integer(result.getCurrentPageNumber()), node.getChildren());
        }
    }

    /**
     * Same as the overload above, but the children get the given branch data source instead of the
     * node's own. Search nodes use this.
     */
    public static void addChildren(UINode node, IPagingResult result, IBranchDataSource bds, IRepositoryExplorer explorer, boolean treeNode,
            boolean shouldAddCurrentNodeActions) throws UREActionExecutionException
    {
        node.clearChildren();
        node.setPagingResult(result);

        addChildren(node, result.getCurrentPage(), bds, explorer, treeNode,shouldAddCurrentNodeActions);
        if (explorer.getCachingMode().value() != CachingMode._None)
        {
            final Map cache = node.getCachedPagedChildren();
            if (node.getChildren() != null)
                cache.put(new Integer(result.getCurrentPageNumber()), node.getChildren());
        }
    }
    /**
     * Adds children to UINode and sets up container tree.
     * 
     * @param <code>node</code> a UINode to add child
     * @param <code>children</code> a List of DataNode to add to UINode
     * @param <code>bds</code> IBranchDataSource to use for the children
     */
    private static void addChildren(UINode node, List children, IBranchDataSource bds, IRepositoryExplorer explorer, boolean treeNode,
            boolean shouldAddCurrentNodeActions) throws UREActionExecutionException
    {
        // On an empty page, actions that need no selection are fetched only if none are set yet,
        // and the node is marked as having no container children.
        if (children.size() == 0)
        {
            if(null == node.getSelectionlessEnabledActions())
                setSelectionlessActions(explorer, node);
            node.setHasContainerKindChildren(false);
        }
        for (Iterator it = children.iterator(); it.hasNext();)
        {
            DataNode child = (DataNode) it.next();
            final String kind = child.getKind();
            // Only a non-instance child whose kind is one of the container kinds marks the parent,
            // and its peer, as having container children.
            if (!child.isInstance() && kind != null)
            {
                List containerKinds = node.getContainerKinds();
                if (containerKinds.contains(kind))
                {
                    node.setHasContainerKindChildren(true);
                    if (node.getPeer() != null)
                    {
                        ((UINode) node.getPeer()).setHasContainerKindChildren(true);
                    }
                }
            }
            final UINode n = new UINode(node, child, bds, node.getContainerDataSource(), node.getColumns(), node.getContainerKinds(), node
                    .getSelectionController(), node.getSearchableController(), node.getNodeFactory());
            node.addChild(n);
        }
        // When fetching is delayed, only the current node's actions are loaded, plus minimal
        // actions for list children. Tree children get no actions here.
        if (explorer.isRetrievingAllActionsDelayed())
        {
            if (shouldAddCurrentNodeActions)
            {
                addCurrentNodeActions(explorer, node);
            }
            // children of a list node get minimal actions
            if (!treeNode) 
            {
                addMinimalActions(explorer,node.getChildren());
            }
        }
        // An empty page leaves the node without a children list; its actions were set above.
        else if (node.getChildren() != null)
        {
            node.getNodeFactory().addActions(node.getChildren(), node, explorer.getActions());
        }
    }

    /**
     * Add Generic Usage Actions on behalf of the current node. If the current 
     * node is an optional node, the parent actions would be added as well.
     * 
     * @param explorer Repository Explorer that this node will be attached to.
     * @param currentNode node on which the actions are retrieved.
     * @throws UREActionExecutionException if there are errors getting generic usage actions.
     */
    public static void addCurrentNodeActions(IRepositoryExplorer explorer, UINode currentNode) throws UREActionExecutionException
    {
        DataNode optParentDataNode;
        // Custom and search nodes pass no optional parent, so their own data node is not used for
        // the action lookup.
        if(!ModelUtil.isCustomNode(currentNode) && !ModelUtil.isSearchNode(currentNode))
        {
            optParentDataNode = currentNode.getDataNode();
        }
        else
        {
            optParentDataNode = null;
        }
        List actions = explorer.getActions();
        Map actionMap = 
            explorer.getDataSource().getActionsProvider().getActions(Collections.EMPTY_LIST,optParentDataNode, true,actions);
        // The result map holds target actions under the node ID and the node's own actions under
        // its source ID.
        currentNode.setTargetActions((List)actionMap.get(new Integer(currentNode.getID())));
        currentNode.setActions((List)actionMap.get(new Integer(currentNode.getSourceID())));
    }
    
    /**
     * This method only support fetching for non-custom nodes.
     */
    public static void addMinimalActions(IRepositoryExplorer explorer, List nodes) throws UREActionExecutionException
    {
        // A null list is a no-op.
        if (nodes == null)
            return;
        int childrenSize = nodes.size();
        List customUINodes = new ArrayList(childrenSize);
        List nonCustomDataNodes = new ArrayList(childrenSize);
        Map nonCustomUINodesMap = new HashMap();

        // separate custom (and search) UINodes from non-custom UINodes
        for (Iterator i = nodes.iterator(); i.hasNext();)
        {
            UINode uiNode = (UINode) i.next();
            DataNode dataNode = uiNode.getDataNode();
            // Custom and search nodes are kept out of the fetch and get an empty action list
            // instead.
            if (ModelUtil.isCustomNode(uiNode) || ModelUtil.isSearchNode(uiNode))
            {
                customUINodes.add(uiNode);
            }
            else
            {
                // Keyed by source ID. When two nodes share a source ID, only the later UINode
                // stays in the map, but both data nodes are sent to the fetch.
                nonCustomUINodesMap.put(dataNode.getSourceID(), uiNode);
                nonCustomDataNodes.add(dataNode);
            }
        }
        // set customUINode actions to be empty
        for (Iterator i = customUINodes.iterator(); i.hasNext();)
        {
            UINode customUINode = (UINode) i.next();
            customUINode.setActions(Collections.EMPTY_LIST);
        }
        // determine what actions we'll need to fetch
        List nonGenUsageActions = new ArrayList();
        List actions = explorer.getActions();
        if (actions != null)
        {
            for (Iterator i = actions.iterator(); i.hasNext();)
            {
                ClientActionKind action = (ClientActionKind) i.next();
                // Of the kind 0 actions, only those whose ID starts with "NEW." are fetched.
                if (action.getKind() == ClientActionKind.USAGE_KIND)
                {
                    if (action.getId().startsWith("NEW."))
                    {
                        nonGenUsageActions.add(action); // add just new. object
                    }
                    else
                    {
                        continue; // don't add other gen usage actions
                    }
                }
                else
                {
                    nonGenUsageActions.add(action); // add all non-gen usage
                    // actions to be retrieved
                }
            }
        }
        /*
         * Client actions are only taken from the columns of the first
         * non-custom UINode.
         */
        if (nonCustomUINodesMap.size() > 0)
        {
            // The columns of the first non-custom node stand for all of them, so all siblings are
            // expected to share the same columns.
            UINode node = (UINode) nonCustomUINodesMap.get(((DataNode) nonCustomDataNodes.get(0)).getSourceID());
            List columns = node.getColumns();
            for (Iterator colIter = columns.iterator(); colIter.hasNext();)
            {
                IColumn column = (IColumn) colIter.next();
                addClientAction(column, nonGenUsageActions);

                List subColumns = column.getSubColumns();
                if (subColumns != null)
                {
                    for (Iterator subIt = subColumns.iterator(); subIt.hasNext();)
                    {
                        IColumn subColumn = (IColumn) subIt.next();
                        addClientAction(subColumn, nonGenUsageActions);
                    }
                }
            }
        }
        // finally fetch the actions from the backend and set on the UINodes
        if (nonGenUsageActions.size() == 0)
        { // we don't need to perform any action fetches at all
            return;
        }
        else
        { // we need to perform an action fetch, using data nodes
            Map actionMap = explorer.getDataSource().getActionsProvider().getActions(nonCustomDataNodes, null, false,
                    nonGenUsageActions);
            for (Iterator it = nonCustomUINodesMap.values().iterator(); it.hasNext();)
            {
                UINode node = (UINode) it.next();
                // A node with no entry in the map gets null for both action lists.
                List as = (List) actionMap.get(node.getDataNode().getSourceID());
                node.setSelectionEnabledActions(as);
                as = (List) actionMap.get(node.getDataNode().getID());
                node.setEnabledTargetSelectionActions(as);
            }
        }
    }
    
    private static void addClientAction(IColumn column, List nonGenUsageActions)
    {
        ClientActionKind kind = column.getClientAction();
        if (kind != null)
        {
            nonGenUsageActions.add(kind);
        }
    }

    /**
     * Sets selection-less enabled actions for specified UINode.
     * 
     * @param <code>explorer</code> IRepositoryExplorer
     * @param <code>node</code> UINode that contains IDataNode to get actions
     * @throws UREActionExecutionException
     */
    public static void setSelectionlessActions(IRepositoryExplorer explorer, UINode node) throws UREActionExecutionException
    {
      
        // The optional parent's actions are requested only while the node has no selectionless
        // actions. The call from addChildren happens only then, so it always passes true.
        boolean getOptionalParentActions = (node.getSelectionlessEnabledActions() == null);
        Map actionMap =
          explorer.getDataSource().getActionsProvider().getActions(
            Collections.EMPTY_LIST,
            node.getDataNode(),
            getOptionalParentActions,
            explorer.getActions());
        // Read under the node ID, not the source ID.
        node.setActions((List) actionMap.get(new Integer(node.getID())));
    }

    /**
     * Creates UINode for tree hierarchy from a UINode in list that has a page result.
     * 
     * @param listNode original UINode for list
     * @param treeParentNode UINode as parent for the UINode to create
     * @return new UINode for tree hierarchy
     */
    public static UINode createTreeNodeFromListNode(IRepositoryExplorer explorer, UINode listNode, UINode treeParentNode)
    {
        // Without a parent branch data source the new node gets none, so refreshNode will not
        // fetch children for it.
        IBranchDataSource bds = null;
        IBranchDataSource parentBds = treeParentNode.getBranchDataSource();
        if(parentBds != null)
        {
            // The default sort criteria are passed as both the default and the current sort, so
            // the parent's current sorting is not carried over.
            bds = parentBds.createBranchDataSource(
                    ComponentFactory.createTables(parentBds),
                    ComponentFactory.createBranchFilter(parentBds, null),
                    parentBds.getDefaultSortCriteria(), 
                    parentBds.getDefaultSortCriteria(), 
                    parentBds.getSearchCriteria(),
                    parentBds.getAdditionalWhereClause(),false,explorer);
        }
        return createTreeNodeFromListNode(listNode, treeParentNode, bds);
    }

    /**
     * Creates UINode for tree hierarchy from a UINode in list that has a page result.
     * 
     * @param listNode original UINode for list
     * @param treeParentNode UINode as parent for the UINode to create
     * @return new UINode for tree hierarchy
     */
    public static UINode createTreeNodeFromListNode(UINode listNode, UINode treeParentNode, IBranchDataSource bds)
    {
        // The data node and container data source come from the list node. Columns, kinds and
        // controllers come from the tree parent.
        return new UINode(treeParentNode, listNode.getDataNode(), bds, listNode.getContainerDataSource(),
            treeParentNode.getColumns(), treeParentNode.getContainerKinds(), treeParentNode.getSelectionController(), treeParentNode
                            .getSearchableController(), treeParentNode.getNodeFactory());
    }
    
}
