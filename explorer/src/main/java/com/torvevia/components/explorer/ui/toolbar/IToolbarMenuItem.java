package com.torvevia.components.explorer.ui.toolbar;

/**
 * IToolbarMenuItem represents an item of a menu.
 * <br>
 */
public interface IToolbarMenuItem {
    /**
     * The menu separator item.
     */
    public final ToolbarSeparator MENU_SEPARATOR = new ToolbarSeparator();

}
