package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.impl.UnselectableNodeSelectionController;
import com.torvevia.components.explorer.ui.IUINode;

/**
 * A controller which supports functionality to "select" IUINodes.
 */
public interface NodeSelectionController {
    /**
     * A basic implementation which disables selecting.
     */
    static final NodeSelectionController UNSELECTABLE = new UnselectableNodeSelectionController();

    /**
     * Returns whether a node can be selected.
     */
    boolean isSelectable(IUINode selectableNode);
}
