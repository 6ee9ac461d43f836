/*
 * Describes a toolbar drop-down menu: label, tooltip, image path, icon type, a disabled flag, an
 * optional context menu configuration and a list of items. It is both IToolbarComponent and
 * IToolbarMenuItem, so a menu can sit on the toolbar itself or be added as an item of another
 * menu. Instances come either from the public constructor with a ready list, or from
 * ToolbarMenuBuilder, which fills one private instance field by field and hands it out through
 * getMenu.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ToolbarMenu implements IToolbarComponent, IToolbarMenuItem, Serializable {

    private static final long serialVersionUID = -4098410707166461073L;
    private String label;
    private String tooltip;
    private String imagePath;

    /**
     * Raw list whose entries the builder adds as IToolbarMenuItem; it stays null until the
     * constructor receives a list or the builder adds a first item.
     */
    private List menuItems;
    private ClientActionUsage.MenuItemIconType menuItemIconType;
    private boolean permanentlyDisabled = false;

    private ContextMenuConfiguration contextMenuConfiguration;

    /**
     * Used only by ToolbarMenuBuilder, which then assigns the fields directly.
     */
    private ToolbarMenu() {
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in the menu; all other
     * fields stay at their defaults.
     */
    public ToolbarMenu(List menuItems) {
        this.menuItems = menuItems;
    }
    
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List getMenuItems() {
        return menuItems;
    }

    public void setMenuItemIconType(ClientActionUsage.MenuItemIconType menuItemIconType) {
        this.menuItemIconType = menuItemIconType;
    }

    public ClientActionUsage.MenuItemIconType getMenuItemIconType() {
        return menuItemIconType;
    }

    public void setPermanentlyDisabled(boolean permanentlyDisabled) {
        this.permanentlyDisabled = permanentlyDisabled;
    }

    public boolean isPermanentlyDisabled() {
        return permanentlyDisabled;
    }

    /**
     * The menu has no setter for this field and only the builder assigns it, so it is null for
     * menus made with the public constructor.
     */
    public ContextMenuConfiguration getContextMenuConfiguration() {
        return this.contextMenuConfiguration;
    }

    public static class ToolbarMenuBuilder implements Serializable {

        private static final long serialVersionUID = -6996809365751952979L;
        /**
         * Created once per builder; getMenu returns this same object every time, so setters called
         * after getMenu still change a menu already handed out.
         */
        private ToolbarMenu menu = new ToolbarMenu();

        public ToolbarMenu getMenu() {
            return menu;
        }

        public ToolbarMenuBuilder setLabel(String label) {
            menu.label = label;
            return this;
        }

        public ToolbarMenuBuilder setTooltip(String tooltip) {
            menu.tooltip = tooltip;
            return this;
        }

        public ToolbarMenuBuilder addMenuItem(IToolbarMenuItem menuItem) {
            // The list is created on the first add, so a builder that never adds an item yields a
            // menu whose getMenuItems returns null.
            if (menu.menuItems == null) {
                menu.menuItems = new ArrayList();
            }
            menu.menuItems.add(menuItem);
            return this;
        }

        public ToolbarMenuBuilder setImagePath(String imagePath) {
            menu.imagePath = imagePath;
            return this;
        }

        public ToolbarMenuBuilder setMenuItemIconType(ClientActionUsage.MenuItemIconType menuItemIconType) {
            menu.menuItemIconType = menuItemIconType;
            return this;
        }

        public ToolbarMenuBuilder setPermanentlyDisabled(boolean permanentlyDisabled) {
            menu.permanentlyDisabled = permanentlyDisabled;
            return this;
        }

        public ToolbarMenuBuilder setContextMenuConfiguration(final ContextMenuConfiguration contextMenuConfiguration) {
            menu.contextMenuConfiguration = contextMenuConfiguration;
            return this;
        }
    }
}
