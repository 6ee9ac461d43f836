package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.impl.ColumnList;

/**
 * Each root supplies its own list columns, node factory and selection controller.
 * NodeSelectionController.UNSELECTABLE is available for roots where nothing may be selected.
 */
public interface IRootNode {
    ColumnList getListColumns();

    /**
     * Creates a root node specific uinode factory
     * @param explorer
     */
    UINodeFactory createUINodeFactory(IRepositoryExplorer explorer);

    /**
     * Returns a unique identifier for this root node.
     */
    int getID();

    /**
     * The CUID of the node being rooted at
     */
    String getCUID();

    NodeSelectionController getSelectionController();

    String getStartLocation();


}
