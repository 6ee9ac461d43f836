/*
 * Holds one explorer column's settings: header, style, sub-columns, sort and filter options,
 * client action, width and the lists of properties and tables the column needs. The ColumnInfo
 * constructor copies its settings in one step, while the property and table lists start empty and
 * grow only through the add methods. Every list getter returns a read-only view, so callers can
 * read the lists but cannot edit them. Restoring state does nothing at this level; subclasses
 * override it and call up to it.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.style.StyleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractColumn 
	implements IColumn, Serializable
{
	private String header;
	private StyleInfo styleInfo;
	private final List subColumns = new LinkedList();
	protected boolean sortable;
	private ColumnFilter filter;
	private boolean showKindIcon;
	private final List properties = new ArrayList();
	private final List additionalTables = new ArrayList();
	private final List additionalProperties = new ArrayList();
	private String onAction;
	private ClientActionKind clientAction;
	/**
	 * 150 is kept only by the no-argument constructor; the ColumnInfo constructor overwrites it
	 * with whatever width the ColumnInfo carries.
	 */
	private int width = 150;
	private boolean autoExpand;
	private boolean drillDownOnContainerKind;
	
	protected AbstractColumn()
	{
	}
	
	protected AbstractColumn(final ColumnInfo columnInfo) 
	{
		setColumnInfo(columnInfo);
	}

	private void setColumnInfo(final ColumnInfo columnInfo)
	{
		header = columnInfo.getHeader();
		sortable = columnInfo.isSortable();
		filter = columnInfo.getFilter();
		drillDownOnContainerKind = columnInfo.isDrillDownOnContainerKind();
		showKindIcon = columnInfo.isShowKindIcon();
		clientAction = columnInfo.getClientAction();
		width = columnInfo.getWidth();
		autoExpand = columnInfo.isAutoExpand();
		styleInfo = columnInfo.getStyleInfo();
		// Clearing first makes the list an exact copy of the ColumnInfo's sub-columns in their
		// order; a null list from getSubColumns would make addAll throw.
		subColumns.clear();
		subColumns.addAll(columnInfo.getSubColumns());		
		onAction = columnInfo.getOnAction();
	}
	
	public String getHeader()
	{
		return header;
	}

	public StyleInfo getStyleInfo()
	{
		return styleInfo;
	}

	public List getSubColumns()
	{
		// The view is live, so it shows later changes to the underlying list, but any attempt to
		// modify it throws UnsupportedOperationException.
		return Collections.unmodifiableList(subColumns);
	}

	public boolean isSortable()
	{
		return sortable;
	}

	public ColumnFilter getFilter()
	{
		return filter;
	}
	
	public boolean shouldAllowFiltering()
	{
		// Filtering is offered only when there is at least one option; a null filter, null options
		// or an empty option list all give false.
		return filter != null && filter.getFilterOptions() != null && filter.getFilterOptions().size() > 0;
	}

	public boolean shouldShowKindIcon()
	{
		return showKindIcon;
	}

	public List getProperties()
	{
		return Collections.unmodifiableList(properties);
	}

	public void addProperty(String property)
	{
		properties.add(property);
	}

	public List getAdditionalTables()
	{
		return Collections.unmodifiableList(additionalTables);
	}

	public void addAdditionalTable(String table)
	{
		additionalTables.add(table);
	}
	public List getAdditionalProperties()
	{
		return Collections.unmodifiableList(additionalProperties);
	}

	public void addAdditionalProperty(String property)
	{
		additionalProperties.add(property);
	}

	public String getOnAction()
	{
		return onAction;
	}

	public ClientActionKind getClientAction()
	{
		return clientAction;
	}
	
	public int getWidth()
	{
		return width;
	}

	public boolean isAutoExpand()
	{
		return autoExpand;
	}

	public boolean shouldDrillDownOnContainerKind()
	{
		return drillDownOnContainerKind;
	}
	
	/**
	 * Nothing is held here that needs reattaching after a restore; BaseColumn overrides this and
	 * calls it first.
	 */
	public void restoreState(StateInfo stateInfo)
	{
	}
}
