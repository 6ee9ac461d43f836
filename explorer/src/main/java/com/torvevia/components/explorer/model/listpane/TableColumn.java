/*
 * Describes one list-pane column: its width and sizing, whether it may be sorted or filtered, its
 * filter, and how its header cell renders.
 */
package com.torvevia.components.explorer.model.listpane;

import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.ui.impl.CellValue;

/**
 * Represents a column in the ListModel.
 */
public interface TableColumn
{
	int getWidth();
	
	boolean isAutoExpand();
	
	boolean isSortable();
	
	boolean shouldAllowFiltering();

	ColumnFilter getFilter();

	CellValue renderHeader();
}
