/*
 * Ordered column collection for list mode. It also records which column to sort by first and in
 * which direction. Adding a column may set the initial sort column automatically,
 * setInitialSortedColumn overrides that choice at any time, and an unset direction reads as
 * ascending.
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.SortDirection;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Column collection to manage column addition/deletion and the init sorted column.
 */
public class ColumnList implements Serializable {

    private static final long serialVersionUID = -161950200659805251L;

    private List m_list = new ArrayList(); // collection of IColumns
    private IColumn m_initialSortedColumn = null;
    private SortDirection sortDirection;

    public void add(int index, IColumn o) {
        // Only a Column, not any other IColumn, whose definition equals Name is chosen, and only
        // while none is set. For example, adding two Name columns keeps the first, and a column
        // set earlier by setInitialSortedColumn is never replaced.
        if ((null == m_initialSortedColumn) && (o instanceof Column) && (((Column)o).getDefinition().equals(ColumnDefinition.Name))) {
            m_initialSortedColumn = o;
        }
        // The index must be from 0 to size(), or the ArrayList throws IndexOutOfBoundsException.
        m_list.add(index, o);
    }

    public IColumn getInitialSortedColumn() {
        return m_initialSortedColumn;
    }

    public void setInitialSortedColumn(IColumn c) {
        m_initialSortedColumn = c;
    }
    
    public SortDirection getSortDirection(){
        // Null means never set or explicitly reset, so setSortDirection(null) brings back the
        // ascending default.
        if(sortDirection==null){
            return SortDirection.Ascending;
        } else {
            return sortDirection;
        }
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    public boolean add(IColumn o) {
        // Appends at the end through the indexed add, so the initial sort column rule also applies
        // here.
        add(size(), o);
        return true;
    }

    public int size() {
        return m_list.size();
    }

    public Iterator iterator() {
        return m_list.iterator();
    }

    /**
     * Only the columns are removed; the initial sorted column and sort direction keep their
     * values.
     */
    public void clear() {
        m_list.clear();
    }

    public IColumn get(int i) {
        return (IColumn)m_list.get(i);
    }

}
