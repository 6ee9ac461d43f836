/*
 * Groups two nested types, InsertNodes and TreeViewToTreeListViewSwitcher, that carry no state and
 * can be placed in a toolbar as IToolbarComponent; the outer class holds nothing but its serial
 * version.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * Container for internal controls.
 */
public class ToolbarInternalControls implements Serializable {

    private static final long serialVersionUID = 8566432635947157084L;

    public static class InsertNodes implements IToolbarComponent, Serializable {

        private static final long serialVersionUID = 4204667728009282259L;
    }

    public static class TreeViewToTreeListViewSwitcher implements IToolbarComponent, Serializable {

        private static final long serialVersionUID = 6650365002975632764L;

    }

}
