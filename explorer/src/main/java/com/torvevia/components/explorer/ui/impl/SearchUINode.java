/*
 * Wraps search results as a UINode that also carries an int id, the node the search was based on,
 * and an optional tooltip. The UINode constructor is given null selection and searchable
 * controllers, so a search node has neither.
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.UINodeFactory;

import java.util.List;

public class SearchUINode extends UINode 
	implements SearchNode
{
	private static final long serialVersionUID = 1075472073002187552L;
	private int id;
	private IUINode baseNode;
	private String tooltip;
	public SearchUINode(UINode parent, IUINode baseNode, DataNode node, IBranchDataSource bds, IContainerDataSource containerDataSource, List columns, List containerKinds, UINodeFactory nodeFactory, int id)
	{
		super(parent, node, bds, containerDataSource, columns, containerKinds, null, null, nodeFactory);
		this.id = id;
		this.baseNode = baseNode;
	}
	/**
	 * Returns the id given to this search node
	 *
	 * @return int
	 */
	public int getID()
	{
		return id;
	}
	/**
	 * Returns the id given to this search node
	 */
	public int getSourceID()
	{
	    // Gives the same id as getID; no separate source id is stored.
	    return id;
	}
	
	public void setTooltip(String tooltip)
	{
		this.tooltip = tooltip;
	}
	/**
	 * may return null if no tooltip was set
	 */
	public String getTooltip()
	{
		return tooltip;
	}
	
	/**
	 * The base node is stored exactly as the constructor received it and can be null.
	 */
	public IUINode getBaseNode()
	{
		return baseNode;
	}
}
