package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.NodeSelectionController;
import com.torvevia.components.explorer.ui.IUINode;

import java.io.Serializable;

/**
 * A default implementation of the NodeSelectionController.
 * This implementation disables selection on all nodes
 */
public class UnselectableNodeSelectionController implements NodeSelectionController, Serializable
{
    private static final long serialVersionUID = 8884334816752210323L;

    /**
     * Returns true or false to indicate whether or not a node can be selected.
     * 
     * @param node the IUINode to decide upon.
     * @return Always false
     */
    public boolean isSelectable(IUINode node)
    {
        // The node is ignored, so every node, including null, is reported as unselectable.
        return false;
    }
}
