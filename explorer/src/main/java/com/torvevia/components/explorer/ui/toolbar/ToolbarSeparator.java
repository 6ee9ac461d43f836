/*
 * Stateless marker usable both as a toolbar component and as a menu item, since it implements both
 * interfaces.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * A ToolbarSeparator
 *
 */
public final class ToolbarSeparator implements IToolbarComponent, IToolbarMenuItem, Serializable {

    private static final long serialVersionUID = 2497105336055253940L;
}
