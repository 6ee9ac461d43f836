/*
 * Mutable, serializable holder of display settings for one column (header, sorting, filter, client
 * action, width, auto-expand, style) together with an ordered list of sub columns. The setters
 * assign fields directly, with no validation and no checks between fields.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.style.StyleInfo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ColumnInfo implements Serializable
{
    private static final long serialVersionUID = -6254605373416683230L;

    /**
     * Shared default instance: every field has a setter, so changing DEFAULT_INFO changes it for
     * all code that uses it.
     */
    public static final ColumnInfo DEFAULT_INFO = new ColumnInfo();

    private String header;
    /**
     * Values when no setter has been called: sortable true, width 150, autoExpand true, the other
     * flags false, and every reference null except subColumns.
     */
    private boolean sortable = true;
    private ColumnFilter filter;
    private boolean drillDownOnContainerKind = false;
    private boolean showKindIcon = false;
    private ClientActionKind clientAction = null;
    private String onAction;
    private int width = 150;
    private boolean autoExpand = true;
    private StyleInfo styleInfo = null;

    /**
     * Created up front, so getSubColumns never returns null; the getter hands out this live list,
     * so changes made through it alter this column.
     */
    private List subColumns = new LinkedList();

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public boolean isSortable()
    {
        return sortable;
    }
    
    public void setSortable(boolean sortable)
    {
        this.sortable = sortable;
    }

    public ColumnFilter getFilter()
    {
        return filter;
    }
    
    public void setFilter(ColumnFilter filter)
    {
        this.filter = filter;
    }

    public boolean isDrillDownOnContainerKind()
    {
        return drillDownOnContainerKind;
    }
    
    public void setDrillDownOnContainerKind(boolean drillDownOnContainerKind)
    {
        this.drillDownOnContainerKind = drillDownOnContainerKind;
    }

    public boolean isShowKindIcon()
    {
        return showKindIcon;
    }

    public void setShowKindIcon(boolean showKindIcon)
    {
        this.showKindIcon = showKindIcon;
    }

    public ClientActionKind getClientAction()
    {
        return clientAction;
    }
    
    public void setClientAction(ClientActionKind clientAction)
    {
        this.clientAction = clientAction;
    }

    public String getOnAction()
    {
        return onAction;
    }

    public void setOnAction(String onAction)
    {
        this.onAction = onAction;
    }
    
    public int getWidth()
    {
        return width;
    }
    
    public void setWidth(int width)
    {
        this.width = width;
    }
    
    public boolean isAutoExpand()
    {
        return autoExpand;
    }

    public void setAutoExpand(boolean autoExpand)
    {
        this.autoExpand = autoExpand;
    }

    public StyleInfo getStyleInfo()
    {
        return styleInfo;
    }
    
    public void setStyleInfo(StyleInfo styleInfo)
    {
        this.styleInfo = styleInfo;
    }

    public List getSubColumns()
    {
        return subColumns;
    }

    /**
     * Adds sub column
     */
    public void addSubColumn(IColumn subColumn)
    {
        // Appends in call order and, as LinkedList does, accepts duplicates and null.
        subColumns.add(subColumn);
    }
}
