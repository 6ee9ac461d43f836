package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.NodeSelectionController;

/**
 *
 * Base implementation of root node. Adds listColumns member to root node.
 * listColumns member allows column management for list mode.
 */
public abstract class BaseRootNode implements IRootNode {

	/**
	 * Created once and final, so every caller of getListColumns shares and modifies the same list.
	 */
	private final ColumnList listColumns = new ColumnList();
	/**
	 * Null until setSelectionController is called, so callers must handle a missing controller.
	 */
	private NodeSelectionController selectionController;
	
	public ColumnList getListColumns() {
		return listColumns;
	}

    public NodeSelectionController getSelectionController() {
        return selectionController;
    }

    public void setSelectionController(NodeSelectionController selectionController) {
        this.selectionController = selectionController;
    }
}
