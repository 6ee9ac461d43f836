/*
 * Static helpers that turn explorer configuration into runtime objects: configured columns become
 * ColumnWrapper lists with their sub-columns, child UI nodes get their enabled actions from the
 * data source's actions provider, refreshed nodes are merged into a parent's child list, and
 * branch data sources are built from a RootNode. createBranchDataSource ties several helpers
 * together: it finds the initially sorted list column, merges column and default sort criteria
 * through createSortCriteria, builds the where subclause and calls createTables and
 * createBranchFilter. No state is kept between calls; every method works only on its arguments,
 * though updateNodes changes the map it is given.
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.InstanceFilterEnum;
import com.torvevia.components.explorer.model.SortDirection;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.filter.KindFilterOption;
import com.torvevia.components.explorer.model.filter.PropertyFilter;
import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.BranchSortCriteria;
import com.torvevia.components.explorer.model.impl.CategoryBranchDataSource;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.FolderBranchDataSource;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.BranchFilter;
import com.torvevia.components.explorer.model.internal.IBranchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentFactory
{
	/**
	 * Builds the wrapped columns in input order, with a KindIcon column in front when
	 * hasGenActions is true; columns for which createColumn returns null are dropped, and each
	 * kept column gets its sub-columns wrapped and attached before it is added.
	 */
	public static List createColumns(IRepositoryExplorer ru, ColumnList columnInfo,boolean hasGenActions)
	{
		List newColumns = new LinkedList();
		if( hasGenActions )
			newColumns.add(createColumn(ru, new Column(ColumnDefinition.KindIcon) ) ) ;
			
		for( Iterator iter = columnInfo.iterator(); iter.hasNext(); )
		{
			IColumn curColumn = (IColumn)(iter.next());
			ColumnWrapper newColumn = createColumn(ru, curColumn);
			if( newColumn == null )
				continue;
			
			List subColumns = curColumn.getSubColumns();
			if( subColumns != null )
			{
				for( Iterator subIter = subColumns.iterator(); subIter.hasNext(); )
				{
					IColumn curSubColumn = (IColumn)(subIter.next());
					// EmptyColumn entries are not sent to the factory but replaced by the shared
					// EMPTY_COLUMN, so the sub-column keeps its position in the list.
					IColumn newSubColumn = !(curSubColumn instanceof IColumn.EmptyColumn) ? createColumn(ru, curSubColumn) : IColumn.EMPTY_COLUMN;
					newColumn.addSubColumn(newSubColumn) ;
				}
			}
			
			newColumns.add(newColumn) ;
		}
	
		return newColumns;
	}
	
	/**
	 * Same as the overload above, except that top-level columns go through the root-aware
	 * createColumn, which can give a Kind column a filter from the root's include kinds;
	 * sub-columns still use the root-less overload.
	 */
	public static List createColumns(IRepositoryExplorer ru, RootNode root, ColumnList columnInfo,boolean hasGenActions)
	{
		List newColumns = new LinkedList();
		if( hasGenActions )
			newColumns.add(createColumn(ru, new Column(ColumnDefinition.KindIcon) ) ) ;
			
		for( Iterator iter = columnInfo.iterator(); iter.hasNext(); )
		{
			IColumn curColumn = (IColumn)(iter.next());
			ColumnWrapper newColumn = createColumn(ru, root, curColumn);
			if( newColumn == null )
				continue;
			
			List subColumns = curColumn.getSubColumns();
			if( subColumns != null )
			{
				for( Iterator subIter = subColumns.iterator(); subIter.hasNext(); )
				{
					IColumn curSubColumn = (IColumn)(subIter.next());
					IColumn newSubColumn = !(curSubColumn instanceof IColumn.EmptyColumn) ? createColumn(ru, curSubColumn) : IColumn.EMPTY_COLUMN;
					newColumn.addSubColumn(newSubColumn) ;
				}
			}
			
			newColumns.add(newColumn) ;
		}
	
		return newColumns;
	}


	
	/**
	 * Column instances are resolved through the data source's column factory, BaseColumn instances
	 * are configured in place with ru and used as they are, and any other type returns null, which
	 * callers skip.
	 */
	private static ColumnWrapper createColumn(IRepositoryExplorer ru, IColumn column)
	{
	    IColumn newColumn = null;
	    
		if (column instanceof Column)
		{
		    Column absCol = (Column)column;
		    newColumn = ru.getDataSource().getColumnFactory().createColumn(absCol, ru);
		}
		else if (column instanceof BaseColumn)
		{
			((BaseColumn)column).setLocalizable(ru) ;
			((BaseColumn)column).setRepositoryExplorer(ru) ;
			newColumn = column;
		}
		else
		{
			// With assertions disabled this only falls through to the null return.
			assert(false) : "non-custom but not an instance of Column";
			return null;
		}

		return new ColumnWrapper(newColumn);
	}

	
	private static ColumnWrapper createColumn(IRepositoryExplorer ru, RootNode root, IColumn column)
	{
	    IColumn newColumn = null;
	    
		if (column instanceof Column)
		{
		    Column absCol = (Column)column;
		    
		    // Only a Kind column under a root whose include-kinds list is non-empty is rebuilt
		    // here; any other Column goes to the factory unchanged.
		    if( root != null && absCol.getDefinition().equals(ColumnDefinition.Kind) )
		    {
            	List kindColumnIncludeKinds = root.getIncludeKindsFilter();
            	
        		if (kindColumnIncludeKinds != null && kindColumnIncludeKinds.size() > 0 )
        		{
        			// create a new Kind Column Filter
        			PropertyFilter filter = PropertyFilter.createKindColumnFilter(ru);

        			// add all the needed kinds to the filter...
        			for (Iterator iter=kindColumnIncludeKinds.iterator(); iter.hasNext();)
        			{
        				KindFilterOption kfo = new KindFilterOption(ru, (String)iter.next());
        				kfo.setLocalizable(ru);
        	
        				filter.addFilterOption(kfo);
        			}
        			
        			// The original column's settings are copied into a fresh ColumnInfo, so the
        			// rebuilt column differs from it only by the filter.
        			ColumnInfo columnInfo = new ColumnInfo();
        			
        			columnInfo.setClientAction(column.getClientAction());
        			columnInfo.setDrillDownOnContainerKind(column.shouldDrillDownOnContainerKind());
        			columnInfo.setHeader(absCol.getHeader());
        			columnInfo.setOnAction(column.getOnAction());
        			columnInfo.setShowKindIcon(column.shouldShowKindIcon());
        			// A column is sortable only when both its definition and the column allow it:
        			// definition true and column false gives false, and a definition of false
        			// gives false whatever the column says.
        			boolean isSortable = absCol.getDefinition().getSortable();
    				if( isSortable )
	    				isSortable = column.isSortable();
        			
        			columnInfo.setSortable(isSortable);
        			columnInfo.setStyleInfo(column.getStyleInfo());
        			columnInfo.setWidth(column.getWidth());
        			columnInfo.setFilter(filter);
        			
        			// The rebuilt Column keeps the same definition, so the factory call below
        			// still sees a Kind column.
        			absCol = new Column(columnInfo, absCol.getDefinition());
        		}
            }
		    
		    newColumn = ru.getDataSource().getColumnFactory().createColumn(absCol, ru);
		}
		else if (column instanceof BaseColumn)
		{
			((BaseColumn)column).setLocalizable(ru) ;
			((BaseColumn)column).setRepositoryExplorer(ru) ;
			newColumn = column;
		}
		else
		{
			assert(false) : "non-custom but not an instance of Column";
			return null;
		}

		return new ColumnWrapper(newColumn);
	}

	/**
	 * Splits the children into model nodes (neither custom nor search) and the rest, which get an
	 * empty action list. When there is a model child or a model parent, it filters the client
	 * actions, appends the first child's column actions, makes one call to the actions provider,
	 * and hands the results out: source IDs key the selection actions and node IDs key the target
	 * actions.
	 */
	public static void addActions
			(List childNodes, UINode parentNode, IUniversalExplorerDataSource ds, List clientActions)
				throws UREActionExecutionException
	{
		int numChildNodes = childNodes.size();

		List customChildNodes = new ArrayList(numChildNodes);
		List modelChildNodes = new ArrayList(numChildNodes);
		// Keyed by source ID; when two children share a source ID the later one replaces the
		// earlier here, though both data nodes stay in modelChildNodes.
		Map modelChildToNodeMap = new HashMap();

		for (Iterator childIter = childNodes.iterator(); childIter.hasNext(); )
		{
			UINode childNode = (UINode)childIter.next();

			DataNode dataNode = childNode.getDataNode();
			if (!ModelUtil.isCustomNode(childNode) && !ModelUtil.isSearchNode(childNode))
			{
				modelChildToNodeMap.put( dataNode.getSourceID(), childNode);

				modelChildNodes.add(dataNode);
			}
			else
			{
				customChildNodes.add(childNode);
			}
		}
		
		//set custom nodes actions to empty list.
		for(Iterator customChildNodeIter = customChildNodes.iterator(); customChildNodeIter.hasNext();)
		{
			UINode customChildNode = (UINode)customChildNodeIter.next();
		
			customChildNode.setActions(Collections.EMPTY_LIST);
		}

		DataNode modelParentNode = null;
		if (null != parentNode)
		{
			// A custom or search parent leaves modelParentNode null, so no parent node is passed
			// to the actions provider.
			if (!ModelUtil.isCustomNode(parentNode) && !ModelUtil.isSearchNode(parentNode))
				modelParentNode = parentNode.getDataNode();
		}

		// nothing to ask the actions provider for
		 if (modelChildNodes.isEmpty() && null == modelParentNode)
			 return;

		 List okClientActions = new ArrayList();
		 Iterator iter = clientActions.iterator();
		 for (; iter.hasNext(); )
		 {
			 ClientActionKind action = (ClientActionKind)iter.next();
			 boolean interestingActionBool = true;
			 
			 String id = action.getId();
			 int kind = action.getKind();
			 
			 // skip generic usage actions
			 if ((kind == ClientActionKind.USAGE_KIND && id.startsWith("GEN.")))
				 interestingActionBool = false;
			 
			 if (interestingActionBool)
				 okClientActions.add(action);
		 }
		
		if (modelChildToNodeMap.size() > 0)
		{
			//	same columns for each child
			UINode firstChildNode = (UINode)modelChildToNodeMap.get(((DataNode)(modelChildNodes.get(0))).getSourceID());
			List columnList = firstChildNode.getColumns();
			for (Iterator columnIter = columnList.iterator(); columnIter.hasNext(); )
			{
				IColumn colInfo = (IColumn)columnIter.next();
				// Column client actions are appended without the GEN filter and without removing
				// duplicates.
				addClientAction(colInfo, okClientActions);
				List subColumnList = colInfo.getSubColumns();
				if (null != subColumnList)
				{
					for (Iterator subColumnIter = subColumnList.iterator(); subColumnIter.hasNext(); )
					{
						colInfo = (IColumn)subColumnIter.next();
						addClientAction(colInfo, okClientActions);
					}
				}
			}
		}


		// Parent actions are requested only when a parent exists and its actions are still null; a
		// parent whose actions were already set, even to an empty list, is not asked again.
		boolean getOptionalParentActions =  (null != parentNode) ? parentNode.getActions() == null : false;
		// actions for the children and, if requested, for the parent
		Map childActionMap =
				ds.getActionsProvider().getActions(modelChildNodes, modelParentNode, getOptionalParentActions, okClientActions);
		
		// Iterating the map values updates one node per distinct source ID.
		for (Iterator nodeIter = modelChildToNodeMap.values().iterator(); nodeIter.hasNext(); )
		{
			UINode childNode = (UINode)nodeIter.next();
			// A key missing from the result map gives null, which is passed to the node as it is.
			List selectionEnabledActions = (List)childActionMap.get( childNode.getDataNode().getSourceID() );

			childNode.setSelectionEnabledActions(selectionEnabledActions);
						
			List targetActions = (List)childActionMap.get( childNode.getDataNode().getID() );
			childNode.setEnabledTargetSelectionActions(targetActions);
		}
		
			
		// The parent's results are read with the same keys as the children: source ID for its
		// actions, node ID for its target actions.
		if ( (null != parentNode) && getOptionalParentActions )
		{
			List parentActions = (List)childActionMap.get( parentNode.getDataNode().getSourceID() );
			parentNode.setActions(parentActions);

			// parent target actions
			parentActions = (List)childActionMap.get( parentNode.getDataNode().getID() );
			
			parentNode.setTargetActions(parentActions);
		}
	}
	
	private static void addClientAction(IColumn column, List okClientActions)
	{
		ClientActionKind action = column.getClientAction();
		if (null != action)
			okClientActions.add(action);
	}
	
	/**
	 * Replaces each current child whose ID is a key in nodeMap (Integer keys) with the mapped
	 * node, keeping the old order, then appends the unmatched map entries: children [1,2,3] with
	 * map {2:B, 5:E} become [1,B,3,E]. Matched entries are removed from the caller's nodeMap.
	 */
	public static void updateNodes(UINode parent, Map nodeMap)
	{
		List currentChildList = parent.getChildren();
		// Capacity covers the worst case where no map entry replaces an existing child.
		List newChildList = new ArrayList(nodeMap.size() + currentChildList.size());
		
		for (Iterator iter = currentChildList.iterator(); iter.hasNext(); )
		{
			UINode oldChild = (UINode)iter.next();
			UINode newChild = (UINode)nodeMap.get( new Integer( oldChild.getID() ) );
			if (null != newChild)
			{
				newChildList.add(newChild);
				nodeMap.remove( new Integer( oldChild.getID() ) );
			}
			else
			{
				newChildList.add(oldChild);
			}
		}
		
		// Appended nodes follow the map's iteration order, which for a HashMap is not insertion
		// order.
		newChildList.addAll( nodeMap.values() );
	
		parent.clearChildren();
		parent.addChildren(newChildList);
	}

	/**
	 * Selects the list nodes whose parent, or without one their peer's parent, has the same ID as
	 * parentNodeInTree, fetches their data nodes in one call and wraps each in a new UINode that
	 * reuses the tree parent's data sources, columns, container kinds, controller and node
	 * factory. The returned map from Integer ID to node has the shape updateNodes expects.
	 */
	public static Map createTreeNodesFromListNodes
		(IRepositoryExplorer ru, UINode parentNodeInTree, List listNodes)
			throws UREActionExecutionException
	{
		// go through the child list and find out which of those nodes are
		// children of the tree node
		List sourceIDs = new ArrayList(listNodes.size());
		UINode childNode = null, currentParent = null;
		for (Iterator listNodeIter = listNodes.iterator(); listNodeIter.hasNext(); )
		{
			childNode = (UINode)listNodeIter.next();
			currentParent = (UINode)childNode.getParent();
			// without a parent, fall back to the peer's parent
			if (null == currentParent && null != childNode.getPeer())
				currentParent = (UINode)childNode.getPeer().getParent();
			
			// Parents are matched by ID, not by reference, so a different node object with the
			// same ID still counts.
			if ((null != currentParent) && (currentParent.getID() == parentNodeInTree.getID()))
				sourceIDs.add( new Integer( childNode.getID() ) );
		}
		
		List dataNodes =
			ru.getDataSource().getDataNodesFromID(sourceIDs,
				parentNodeInTree.getColumns(),
				new HashSet( parentNodeInTree.getContainerKinds() ),
				true ); 

		Map idToNodeMap = new HashMap();		
		for (Iterator dataNodeIter = dataNodes.iterator(); dataNodeIter.hasNext(); )
		{
			DataNode dataNode = (DataNode)dataNodeIter.next();
			UINode newNode =
				new UINode(
					parentNodeInTree,
					dataNode,
					parentNodeInTree.getBranchDataSource(),
					parentNodeInTree.getContainerDataSource(),
					parentNodeInTree.getColumns(),
					parentNodeInTree.getContainerKinds(),
					null,
					parentNodeInTree.getSearchableController(),
					parentNodeInTree.getNodeFactory() );
			// Integer keys match the lookups that updateNodes makes with new Integer(getID()).
			idToNodeMap.put( new Integer( newNode.getID() ), newNode );
		}
		
		return idToNodeMap;
	}
	
	/**
	 * Uses the root's own data source, or for a non-custom root without one a new folder or
	 * category source; a custom root without a data source gives null. The value returned is what
	 * createBranchDataSource on that source returns, not the source itself.
	 */
	public static IBranchDataSource createBranchDataSource(IRepositoryExplorer ru,
										  					RootNode root,
										  					List columns,
										  					boolean isTree,
										  					boolean isFolderBranchDS)
	{
	    IBranchDataSource branchDataSource = root.getDataSource();
	    
		if (branchDataSource == null && !root.isCustomNode())
		{
			if( isFolderBranchDS )
				branchDataSource = new FolderBranchDataSource();
			else 
				branchDataSource = new CategoryBranchDataSource();
		}
		
		if (branchDataSource != null)
		{
            // find the correct index of the column which is initially sorted...
            int iSortedColumn = -1;
            // Only lists get a column-driven initial sort; trees keep the default criteria.
            if (!isTree)
            {
                ColumnList listColumns = root.getListColumns();
                if (null != listColumns)
                {
                    IColumn sortedColumn = listColumns.getInitialSortedColumn();
                    if (null != sortedColumn)
                    {
                        int i = 0;
                        
                        for  (Iterator columnIter = listColumns.iterator();
                             columnIter.hasNext();
                             ++i)
                        {
                            IColumn curColumn = (IColumn) columnIter.next();
                            // Matched by reference, and the found index is then used in columns,
                            // so columns must line up by position with root.getListColumns().
                            if (sortedColumn == curColumn)
                            {
                                iSortedColumn = i;
                                break;
                            }
                        }
                    }
                }
            }
            
            List initialSortCriteria = createDefaultSortCriteria(branchDataSource, root);

            // Sort specified by columns?
            if (iSortedColumn != -1)
            {
                ColumnWrapper curColumnWrapper = (ColumnWrapper)columns.get(iSortedColumn);
                ColumnList listColumns = root.getListColumns();
                // Any direction other than _Ascending gives a descending sort.
                boolean fAscending = (listColumns.getSortDirection().value() == SortDirection._Ascending);
                List modelSortProperties =
                    curColumnWrapper.getSortCriteria(fAscending);
                // The column's criteria come first; defaults are added only for properties the
                // column does not already sort on, with SI_KIND placed at the front.
                initialSortCriteria =
                    createSortCriteria(initialSortCriteria, modelSortProperties);
            }
            
		    // With subclause "X" in a tree that shows only container kinds the result is "X AND
		    // SI_INSTANCE=0"; a blank subclause gives " SI_INSTANCE=0", and outside that tree case
		    // the clause is the subclause or an empty string.
		    StringBuffer sb = new StringBuffer();
		    if( root.getWhereSubclause() != null && !root.getWhereSubclause().trim().equals("") )
		    	sb.append(root.getWhereSubclause()) ;
		    		    
		    if( isTree && ru.isShowOnlyContainerKindsInTree() )
		    {
		    	if( root.getWhereSubclause() != null && !root.getWhereSubclause().trim().equals("") )
		    		sb.append(" AND") ;
// 			    constraint: SI_INSTANCE = 0 (add to WHERE clause)
		    	sb.append(" SI_INSTANCE=0");
		    }
			// The same list is passed as both sort and post-sort criteria.
			return branchDataSource.createBranchDataSource(
										createTables(branchDataSource),
										createBranchFilter(ru, root, isTree),
									    initialSortCriteria, /* Sort Criteria*/
										initialSortCriteria, /* Post Sort Criteria */
										branchDataSource.getSearchCriteria(),
										sb.toString() /*Where Subclause */, 
										branchDataSource.doesIncludeDescendents() /*includeDescendents*/, 
										ru);
		}
		
		return null ;
	}
	
	/**
	 * Copies the table names in iteration order; getTables is called twice, so both calls must
	 * return collections of the same size.
	 */
	public static String[] createTables(IBranchDataSource branchDataSource)
	{
		String[] tables = new String[branchDataSource.getTables().size()];
		int counter = 0;
		for (Iterator tableIter = branchDataSource.getTables().iterator();
		tableIter.hasNext();
		counter++)
		{
			tables[counter] = (String)tableIter.next();
		}
		
		return tables;
	}
	
	/**
	 * An SI_KIND criterion listing the root's container kinds comes first when container types are
	 * shown first and the root has any, followed by the data source's defaults in order: kinds
	 * [A,B] with defaults [Name] give [SI_KIND(A,B), Name].
	 */
	public static List createDefaultSortCriteria(IBranchDataSource branchDataSource, RootNode root)
	{
		List sortCriteria = new ArrayList(3);
		
		// Sort by kind
		if (root.shouldShowContainerTypesFirst() && 
		    root.getContainerKinds() != null &&
		    root.getContainerKinds().size()>0)
		{
			sortCriteria.add(new BranchSortCriteria("SI_KIND", (String[])root.getContainerKinds().toArray(new String[0])));
		}
		
		List defaultSortCriteria = branchDataSource.getDefaultSortCriteria();
		if( defaultSortCriteria != null )
			for (Iterator iter=defaultSortCriteria.iterator(); iter.hasNext();)
				sortCriteria.add(iter.next());

		return sortCriteria;
	}

	public static List createSortCriteria(IBranchDataSource branchDataSource, List modelSortCriteria)
	{
	    return createSortCriteria(branchDataSource.getDefaultSortCriteria(), modelSortCriteria);
	}
	
	/**
	 * Null model criteria return the default list itself, which may be null. Otherwise the result
	 * is a copy of the model list plus each default whose property it lacks, SI_KIND defaults at
	 * index 0 and the others at the end: model [Name desc] with defaults [SI_KIND, Name asc, Date]
	 * gives [SI_KIND, Name desc, Date].
	 */
	private static List createSortCriteria
		(List defaultSortCriteria, List modelSortCriteria)
	{
	    if ( null == modelSortCriteria)
	        return defaultSortCriteria;

        List sortCrit = new ArrayList(modelSortCriteria); // copy list to not change the input

        Set requestProps = new HashSet();
        for ( Iterator sortCriteriaIter = modelSortCriteria.iterator();
              sortCriteriaIter.hasNext(); )
        {
            BranchSortCriteria sortCriterion = (BranchSortCriteria)sortCriteriaIter.next();
            requestProps.add(sortCriterion.getProperty());
        }

        // add default sortcrit, except for doubles

		if (defaultSortCriteria != null)
		{
            for (Iterator iter = defaultSortCriteria.iterator(); iter.hasNext();)
            {
                BranchSortCriteria sortCriterion = (BranchSortCriteria)iter.next();
                if ( !requestProps.contains(sortCriterion.getProperty()) )
                {
                    // kind sort criteria goes always first, others last
                    if ("SI_KIND".equals(sortCriterion.getProperty()))
                        sortCrit.add(0, sortCriterion);
                    else
                        sortCrit.add(sortCriterion);                    
                }
            }
		}
		return sortCrit;
	}
	
	/**
	 * Copies the data source's container kinds, include and exclude kinds, instance, owner and
	 * kind filters, and only those column filters that are PropertyFilters; unlike the root-based
	 * overload it always returns a filter.
	 */
	public static BranchFilter createBranchFilter(IBranchDataSource branchDataSource,
													List columns)
	{
		BranchFilter branchFilter = new BranchFilter();
		
		for (Iterator iter = branchDataSource.getContainerKinds().iterator(); iter.hasNext();)
		{
			branchFilter.addContainerKind((String) iter.next());
		}
		// add the property filters of the columns
		if (columns != null && columns.size() > 0)
		{
			for (Iterator iter = columns.iterator(); iter.hasNext();)
			{
				IColumn column = (IColumn) iter.next();
				ColumnFilter columnFilter = column.getFilter();
				if (columnFilter instanceof PropertyFilter)
					branchFilter.addColumnFilter((PropertyFilter) columnFilter);
			}
		}
		
		for (Iterator iter=branchDataSource.getIncludeKinds().iterator(); iter.hasNext();)
		{
			branchFilter.addTypeFilter((String) iter.next());
		}
		for (Iterator iter=branchDataSource.getExcludeKinds().iterator(); iter.hasNext();)
		{
			branchFilter.addExcludeTypeFilter((String) iter.next());
		}		
		branchFilter.setInstanceFilter(branchDataSource.getInstanceFilter());
		branchFilter.setOwnerFilter(branchDataSource.getOwnerFilter());
		branchFilter.setKindFilterToApply(branchDataSource.getKindFilterToApply());
		

		return branchFilter;
	}
	
	/**
	 * Returns null when nothing restricts the branch; container kinds alone do not count, so a
	 * list root with no include or exclude kinds and a null instance and owner filter gets null.
	 * In a tree that shows only container kinds, those kinds become the type filter and the
	 * include, exclude, instance and owner settings are ignored.
	 */
	public static IBranchFilter createBranchFilter(IRepositoryExplorer ru, RootNode root, boolean isTree)
	{
		BranchFilter filter = new BranchFilter();
		boolean needFilter = false;
		
		for (Iterator iter = root.getContainerKinds().iterator(); iter.hasNext();)
		{
			filter.addContainerKind((String) iter.next());
		}
		
	    	
		List kindColumnIncludeKinds = root.getIncludeKindsFilter();
 		
		if( isTree && ru.isShowOnlyContainerKindsInTree() )
		{
			// only the container kinds are shown in the tree
			if( root.getContainerKinds().size() > 0 )
			{
				for (Iterator iter = root.getContainerKinds().iterator(); iter.hasNext();)
			    	filter.addTypeFilter((String) iter.next());
				needFilter = true;
			}			    
		}
		else
		{
			// Unlike the Kind column code, this branch calls size() without a null check, so the
			// include and exclude kind lists must be non-null here.
			if( kindColumnIncludeKinds.size() > 0 )
			{
				for (Iterator iter=kindColumnIncludeKinds.iterator(); iter.hasNext();)
				{
					filter.addTypeFilter((String) iter.next());
				}
				needFilter = true;
			}
			List kindColumnExcludeKinds = root.getExcludeKindsFilter();
			if( kindColumnExcludeKinds.size() > 0 )
			{
				for (Iterator iter=kindColumnExcludeKinds.iterator(); iter.hasNext();)
				{
					filter.addExcludeTypeFilter((String) iter.next());
				}	
				needFilter = true;
			}
			InstanceFilterEnum instance = root.getInstanceFilter();
		    if (instance != null)
		    {
			    filter.setInstanceFilter(instance);
				needFilter = true;
			}
			String ownerFilter = root.getOwnerFilter();
		    if (ownerFilter != null)
		    {
		        filter.setOwnerFilter(ownerFilter);
		        needFilter = true;
			}
		}
		if( needFilter )
			return filter;
		else
			return null;
	}
}
