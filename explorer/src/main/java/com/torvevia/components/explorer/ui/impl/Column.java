/*
 * Column that only carries a ColumnDefinition. getDefinition is the only method that returns
 * state; header and cell rendering, the kind filter, sort criteria and additional info objects all
 * return null, and populateDataNode does nothing. ColumnList compares the definition with
 * ColumnDefinition.Name to pick its initial sort column.
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.impl.AbstractColumn;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;

import java.util.List;
import java.util.Map;

/**
 *
 * Placeholder column implementation; most methods return null.
 */
public final class Column extends AbstractColumn {
    private static final long serialVersionUID = 2939739529629235534L;

    private ColumnDefinition m_columnDef;

    /**
     * The definition is stored as given. If ColumnList.add receives this column while no initial
     * sort column is set, it calls equals on the definition, so a null definition throws there.
     */
    public Column(ColumnDefinition columnDef) {
        m_columnDef = columnDef;
    }

    public Column(ColumnInfo columnInfo, ColumnDefinition columnDef) {
        super(columnInfo);
        m_columnDef = columnDef;
    }

    public ColumnDefinition getDefinition() {
        return m_columnDef;
    }

    public String getKindFilter() {
        return null;
    }

    /**
     * renderHeader and render return null whatever the input, so callers get no cell to display.
     */
    public CellValue renderHeader() {
        return null;
    }

    public CellValue render(UINode node) {
        return null;
    }

    public void populateDataNode(DataNode dataNode, Object infoObject, Map table) {
        return;
    }

    public List getSortCriteria(boolean ascending) {
        return null;
    }

    public IColumn.IdCuidHolder getAdditionalInfoObjects(List roots, List list) {
        return null;
    }
}
