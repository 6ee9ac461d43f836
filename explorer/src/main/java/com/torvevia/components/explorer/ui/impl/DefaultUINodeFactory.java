/*
 * Turns a list of RootNode descriptions into UINode children of a parent node. A first pass
 * collects each node's CUID or positive ID and the container kinds of those keyed nodes, so that
 * one data source call can fetch every matching DataNode into a table. A second pass builds
 * columns, a DataNode, a branch data source and a UINode for each input node, in input order.
 * Custom children are built by recursion, and actions are attached to the whole batch at the end.
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.ViewModeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultUINodeFactory extends AbstractUINodeFactory
{
	private static final long serialVersionUID = 6780384632312134524L;

	public DefaultUINodeFactory(IRepositoryExplorer repositoryExplorer)
	{
		super(repositoryExplorer);
	}

	/**
	 * Returns only the nodes that could be built, so the result can be shorter than the input.
	 * haltOnError matters only for a node with no key and no kind, and recursive calls always pass
	 * true.
	 */
	public List createUINodes(UINode parent, List nodes, boolean treeNodes, boolean folder, boolean haltOnError)
		throws UREActionExecutionException
	{
		IRepositoryExplorer explorer = getRepositoryExplorer();
		List result = new LinkedList();

		List cuids = new LinkedList();
		List ids = new LinkedList();
		Iterator it;
		Hashtable table;
		if (nodes.size() > 0)
		{
			Set containerKindSet = new HashSet();

			it= nodes.iterator();
			boolean hasCuidOrId = false;
			while (it.hasNext())
			{
				RootNode node = null;
				IRootNode n = (IRootNode)it.next();
				hasCuidOrId = false;
				if (n instanceof RootNode)
				{
					node = (RootNode)n;
				}
				else
				{
					throw new RuntimeException("TODO");
				}

				// a CUID takes precedence over the ID
				if (node.getCUID() != null && !node.getCUID().equals(""))
				{
					cuids.add(node.getCUID());
					hasCuidOrId = true;
				}
				else if (node.getID() > 0)
				{
					ids.add(new Integer(node.getID()));
					hasCuidOrId = true;
				}
				// only collect container kinds for nodes backed by a CUID or ID
				if (hasCuidOrId)
				{
					containerKindSet.addAll(node.getContainerKinds());
				}
			}

			// The columns sent with the fetch come from the first node alone, with no node passed
			// to createColumns. The first loop has already cast every element to RootNode, so this
			// cast holds.
			ColumnList firstListColumns = (((RootNode)nodes.get(0)).getListColumns());
			table = explorer.getDataSource().getDataNodesFromIDAndCUID(
				ids, cuids, createColumns(null, firstListColumns, treeNodes), containerKindSet, treeNodes);
			// Records which table keys have already been handed out, so that a second reference to
			// the same key is given a clone and the two UINodes do not share one DataNode.
			Map usedNodes = new HashMap(table.size());

			List children = new ArrayList(nodes.size());
			it = nodes.iterator();
			while (it.hasNext())
			{
				IRootNode n = (IRootNode)it.next();
				RootNode node = null;
				node = (RootNode)n;

				// Derived with the same precedence as the first pass, so that table.get finds
				// exactly the entries that were requested. It stays null when the CUID is null or
				// empty and the ID is zero or negative.
				Object key = null;
				if (node.getCUID() != null && !node.getCUID().equals(""))
				{
					key = node.getCUID();
				}
				else if (node.getID() > 0)
				{
					key = new Integer(node.getID());
				}

				List columns = null;

				if (treeNodes)
				{
					if (folder)
						columns = createColumns(node, explorer.getFolderTreeColumns(), treeNodes);
					else
						columns = createColumns(node, explorer.getCategoryTreeColumns(), treeNodes);
				}
				// Used when tree columns were not requested, or when createColumns returned null.
				// For example, a node whose own list column list is empty takes the explorer's
				// list columns.
				if (columns == null)
				{
					ColumnList listColumns = node.getListColumns();
					if (listColumns.size() <= 0)
						listColumns = explorer.getListColumns();
					columns = createColumns(node, listColumns, treeNodes);
				}

				DataNode dn;
				if (key == null)
				{
					if (node.getKind() == null)
					{
						if (haltOnError)
							throw new IllegalArgumentException("Custom node must have a kind");
						else
							continue;
					}

					// Reached only when the ID is zero or negative. Custom nodes therefore get a
					// fresh id from the explorer, and other keyless nodes keep that non-positive
					// ID.
					int id = node.isCustomNode() ?  explorer.getUniqueCustomNodeId() : node.getID();

					dn = new DataNode(node.getTitle(), new Integer(id), node.getKind());
					dn.addProperty("ICON", node.getIcon());
				}
				else if ((dn = (DataNode)table.get(key)) != null)
				{
					// the same data node may be referenced more than once; later uses get a copy
					try
					{
						if (usedNodes.get(key) != null)
							dn =  (DataNode)dn.clone();
						else
							usedNodes.put(key, dn);
					}
					catch (CloneNotSupportedException e){}

					// Title and kind replace the fetched values only when they are set, so a node
					// created from a CUID alone keeps the repository's name and kind.
					if (node.getTitle() != null)
						dn.setName(node.getTitle());

					if (node.getKind() != null)
						dn.setKind(node.getKind());

					dn.addProperty("ICON", node.getIcon());
				}
				else
					continue;

				// When this returns null, the node's custom children are built immediately below
				// instead of on demand.
				IBranchDataSource bds = ComponentFactory.createBranchDataSource(getRepositoryExplorer(), node, columns, treeNodes, folder);
				UINode uin = new UINode(parent, dn, bds, node.getContainerDataSource(), columns, node.getContainerKinds(), node.getSelectionController(), node.getSearchableController(), this);

				children.add(uin);

				// without a branch data source, the custom children are added directly
				if (bds == null)
	 				uin.addChildren(createUINodes(uin, node.getCustomChildren(), treeNodes, folder, true));

				result.add(uin);
			}

			// Actions are added once for all built children. This is skipped when action retrieval
			// is delayed, or when tree nodes are being built in TreeList view.
			if(!explorer.isRetrievingAllActionsDelayed() && !(treeNodes && explorer.getViewMode().equals(ViewModeEnum.TreeList)))
				addActions(children, null, explorer.getActions());
		}

		return result;
	}

	public List createColumns(Object node, ColumnList columns, boolean addKindIconColumn)
	{
		return ComponentFactory.createColumns(getRepositoryExplorer(), (RootNode)node, columns, addKindIconColumn);
	}
}
