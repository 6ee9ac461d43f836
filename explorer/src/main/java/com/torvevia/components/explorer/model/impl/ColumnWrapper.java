/*
 * Wraps another IColumn and forwards almost every column query, rendering call and data population
 * call to it, so the wrapper behaves like the wrapped column. Three things live in the wrapper
 * itself: a sub-column list, filled by addSubColumn and returned by getSubColumns, and a width
 * that overrides the wrapped column's width when positive. Serializing the wrapper also serializes
 * the wrapped column.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.style.StyleInfo;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ColumnWrapper implements IColumn, Serializable {

    private static final long serialVersionUID = -3306281114505013828L;

    /**
     * Every delegating method dereferences this, and the constructor does not check it, so a null
     * target fails on the first forwarded call.
     */
    private IColumn target;
    /**
     * Starts empty; getSubColumns returns this same list, so changes a caller makes to it change
     * the wrapper's sub-columns.
     */
    private List subColumns = new LinkedList();
    private int width;

    public ColumnWrapper(IColumn target) {
        this.target = target;
    }

    public IColumn getTarget() {
        return target;
    }

    /**
     * Appends at the end in call order, with no check for duplicates or null.
     */
    public void addSubColumn(IColumn column) {
        subColumns.add(column);
    }

    // #region Composite implementation
    public StyleInfo getStyleInfo() {
        return target.getStyleInfo();
    }

    public List getSubColumns() {
        return subColumns;
    }
    // #endregion

    // #region Column implementation
    public boolean isSortable() {
        return target.isSortable();
    }

    public ColumnFilter getFilter() {
        return target.getFilter();
    }
    
	public boolean shouldAllowFiltering() {
		return target.shouldAllowFiltering();
	}

    public List getProperties() {
        return target.getProperties();
    }

    public List getAdditionalTables() {
        return target.getAdditionalTables();
    }

    public List getAdditionalProperties() {
        return target.getAdditionalProperties();
    }

    public String getOnAction() {
        return target.getOnAction();
    }

    public ClientActionKind getClientAction() {
        return target.getClientAction();
    }
    
    public int getWidth() {
    	// a non-positive width falls back to the wrapped column's width
    	if( width <= 0 )
    		return target.getWidth();
    	return width;
    }
    
    /**
     * Any value is stored as is: setWidth(120) makes getWidth return 120, while setWidth(0) or
     * setWidth(-5) clears the override so the wrapped column's width is used again.
     */
    public void setWidth( int w ){
    	width = w;
    	
    }
    
    public boolean isAutoExpand() {
        return target.isAutoExpand();
    }

    public boolean shouldShowKindIcon() {
        return target.shouldShowKindIcon();
    }

    public boolean shouldDrillDownOnContainerKind() {
        return target.shouldDrillDownOnContainerKind();
    }

    public CellValue renderHeader() {
        return target.renderHeader();
    }

    public CellValue render(UINode node) {
        return target.render(node);
    }

    public List getSortCriteria(boolean ascending) {
        return target.getSortCriteria(ascending);
    }

    public IdCuidHolder getAdditionalInfoObjects(List primariesMatchingKind, List targetsMatchingKind) {
        return target.getAdditionalInfoObjects(primariesMatchingKind, targetsMatchingKind);
    }

    public void populateDataNode(DataNode dataNode, Object infoObject, Map additionalInfoObjectsMap) {
        target.populateDataNode(dataNode, infoObject, additionalInfoObjectsMap);
    }

	public void restoreState(StateInfo state) {
		target.restoreState(state);
	}
    // #endregion
}
