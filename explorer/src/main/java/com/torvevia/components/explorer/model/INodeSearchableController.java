package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.ui.IUINode;

/**
 * A controller that makes nodes searchable/not searchable.
 */
public interface INodeSearchableController {
    /**
     * Returns whether a node is searchable.
     */
    boolean isSearchable(IUINode searchableNode);
}
