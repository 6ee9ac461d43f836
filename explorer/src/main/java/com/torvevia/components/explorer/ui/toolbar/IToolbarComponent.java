package com.torvevia.components.explorer.ui.toolbar;

/**
 * IToolbarComponent represents a component for a toolbar.
 * <br>
 */
public interface IToolbarComponent {

    /**
     * The Toolbar spacer item.
     */
    public final ToolbarSpacer TOOLBAR_SPACER = new ToolbarSpacer();

    /**
     * The Toolbar right aligner item.
     */
    public final ToolbarRightAligner TOOLBAR_RIGHT_ALIGNER = new ToolbarRightAligner();
}
