package com.torvevia.components.explorer.model.impl;

import java.util.Map;

final public class CheckboxColumn extends BaseColumn
{

    /**
     * serial version UID
     */
    private static final long serialVersionUID = -5873854181890818078L;


    public int getWidth()
    {
        // Fixed narrow width without auto-expand, unlike the ColumnInfo defaults of 150 and
        // auto-expand.
        return 25;
    }

    public boolean isAutoExpand()
    {
        return false;
    }

    /**
     * Left empty on purpose; the UI renders the checkbox.
     */
    public void populateDataNode(DataNode node, Object infoObject, Map infoObjects)
    {
        // This column contains selection checkboxes.
        // no content will be set, this is done by the ui.

    }

}
