package com.torvevia.components.explorer.ui.toolbar;

import com.torvevia.components.explorer.model.actions.ClientActionKind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Client Action Usage: used to show an action in the toolbar or a menu.
 * 
 * This is used to pick out specific 'usages' of client actions. Usages are an
 * indication as to where the button is shown in the interface. For example, a
 * usage of OBJ.QUERY is used when the action appears immediately after a the
 * query type action buttons (edit query, add to query, etc).
 * 
 * The usage can be a module menu item, if needed, such as OBJ.QUERY.SAVE where
 * you would want a menu shown of sub actions.
 * 
 * For a button to appear in the toolbar all you do is create a new Usage. To
 * make it appear in a dropdown menu set the MenuIconType to something other than
 * 'none', and add sub items with the builder's addMenuItem.
 */
public final class ClientActionUsage implements IToolbarComponent, IToolbarMenuItem, Serializable {

    
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 1904337915956676248L;

    /**
     * Valid types of menu icons
     */
    public static final class MenuIconType implements Serializable {

        
        /**
         * Changing this value makes serialized MenuIconType instances fail to deserialize.
         */
        private static final long serialVersionUID = 7070462819959581243L;

        // Underlying values for MenuIconType
        public static final int _Default = 1;
        /**
         * fromInt and toString switch on these ints. They must match the values passed when
         * Default, Custom and None are created.
         */
        public static final int _Custom = 2;
        public static final int _None = 3;

        /**
         * Use the default icon for a menu (same as action icon).
         */
        public static final MenuIconType Default = new MenuIconType(
                _Default);

        /**
         * Use a custom icon for a menu.
         */
        public static final MenuIconType Custom = new MenuIconType(
                _Custom);

        /**
         * Do not use an icon on the menu button.
         */
        public static final MenuIconType None = new MenuIconType(
                _None);

        // Literal string values for MenuIconType
        public static final java.lang.String invalid_index_msg = "Invalid enum index ";
        public static final java.lang.String _unknownStr = "unknown";
        public static final java.lang.String _DefaultStr = "Default";
        public static final java.lang.String _CustomStr = "Custom";
        public static final java.lang.String _NoneStr = "None";

        // Member value for MenuIconType
        private final int _MenuIconType;

        /**
         * Private, so the only instances are the three constants and copies made by
         * deserialization.
         */
        private MenuIconType(final int enumVal) {
            _MenuIconType = enumVal;
        }

        /**
         * Gets the underlying value.
         * 
         * @return The value.
         */
        public int value() {
            return _MenuIconType;
        }

        /**
         * Object comparison. Two MenuIconType objects are equals if they
         * semantically represent the same underlying value.
         * 
         * @return True if equal, otherwise false.
         */
        @Override
        public boolean equals(final java.lang.Object object) {
            // Compares the int value rather than identity, because a deserialized instance is a
            // different object from the constant. A null argument fails instanceof and gives
            // false.
            if (object instanceof MenuIconType == false) {
                return false;
            }
            final MenuIconType target = (MenuIconType) object;
            return target.value() == value();

        }

        /**
         * Hashes the value that equals compares, so a deserialized copy hashes as its constant.
         * @return The value.
         */
        @Override
        public int hashCode() {
            return value();
        }

        /**
         * Equivalent to the MenuIconType function.
         * @param val A value for which to get the enum for.
         * @return The enum for the specified value.
         */
        public static MenuIconType fromInt(final int val) {
            // For example, fromInt(2) returns Custom. Anything outside 1 to 3, such as 4, throws
            // IndexOutOfBoundsException with the message "Invalid enum index 4".
            switch (val) {
            case _Default:
                return Default;
            case _Custom:
                return Custom;
            case _None:
                return None;
            default:
                throw new IndexOutOfBoundsException(
                        invalid_index_msg + val);
            }
        }

        /**
         * The literal value of this enum.
         * 
         * @return The literal value.
         */
        @Override
        public java.lang.String toString() {
            switch (_MenuIconType) {
                case _Default:
                    return _DefaultStr;
                case _Custom:
                    return _CustomStr;
                case _None:
                    return _NoneStr;
                // Unlike fromInt, an unknown value gives "unknown" here instead of an exception.
                default:
                    return _unknownStr;
            }
            
        }
    } // MenuIconType class

    /**
     * Choices for rendering a menu item (icon or maybe appearance a check box).
     */
    public static final class MenuItemIconType implements Serializable {

        
        /**
         * Changing this value makes serialized MenuItemIconType instances fail to deserialize.
         */
        private static final long serialVersionUID = -4992517353637451877L;

        // Underlying values for MenuItemIconType
        public static final int _Default = 1;
        public static final int _Check = 2;
        public static final int _None = 3;

        /**
         * Default is also the value a new usage starts with, unless a constructor or the builder
         * sets another one.
         */
        public static final MenuItemIconType Default = new MenuItemIconType(
                _Default);

        public static final MenuItemIconType Check = new MenuItemIconType(
                _Check);

        public static final MenuItemIconType None = new MenuItemIconType(
                _None);

        // Literal string values for MenuItemIconType
        public static final java.lang.String invalid_index_msg = "Invalid enum index ";
        public static final java.lang.String _unknownStr = "unknown";
        public static final java.lang.String _DefaultStr = "Default";
        public static final java.lang.String _CheckStr = "Check";
        public static final java.lang.String _NoneStr = "None";

        // Member value for MenuItemIconType
        private final int _MenuItemIconType;

        private MenuItemIconType(final int enumVal) {
            _MenuItemIconType = enumVal;
        }

        /**
         * Gets the underlying value.
         * 
         * @return The value.
         */
        public int value() {
            return _MenuItemIconType;
        }

        /**
         * Object comparison. Two MenuItemIconType objects are equals if they
         * semantically represent the same underlying value.
         * 
         * @return True if equal, otherwise false.
         */
        public boolean equals(final java.lang.Object object) {
            if (object instanceof MenuItemIconType == false) {
                return false;
            }
            // Compares by int value, as MenuIconType does, so deserialized copies equal the
            // constants.
            final MenuItemIconType target = (MenuItemIconType) object;
            return target.value() == value();

        }

        /**
         * Hashes the value that equals compares, so a deserialized copy hashes as its constant.
         * @return The value.
         */
        public int hashCode() {
            return value();
        }

        /**
         * Equivalent to the MenuItemIconType function.
         * 
         * @param val
         *            A value for which to get the enum for.
         * @return The enum for the specified value.
         */
        public static MenuItemIconType fromInt(final int val) {
            // For example, fromInt(2) returns Check. Values outside 1 to 3 throw
            // IndexOutOfBoundsException.
            switch (val) {
            case _Default:
                return Default;
            case _Check:
                return Check;
            case _None:
                return None;
            default:
                throw new IndexOutOfBoundsException(
                        invalid_index_msg + val);
            }
        }

        /**
         * The literal value of this enum.
         * 
         * @return The literal value.
         */
        public java.lang.String toString() {
            switch (_MenuItemIconType) {
                case _Default:
                    return _DefaultStr;
                case _Check:
                    return _CheckStr;
                case _None:
                    return _NoneStr;
                default:
                    return _unknownStr;
            }
        }
    } // MenuItemIconType class

    // The usage (used as ID) of this menu item
    private String m_usage;

    // What to render for a label?
    private boolean showUsage = true;
    /**
     * These initial values stay in place only for the (usage, showUsage) constructor. The other
     * constructors overwrite them with their arguments.
     */
    private LabelType labelType = LabelType.DisplayName;
    private String label;

    // How to render a tooltip for this item (i.e., custom)
    private TooltipType tooltipType = TooltipType.Tooltip;
    private String tooltip;

    // How to render a tooltip for a menu item (can be different than main action)
    private TooltipType menuItemTooltipType = TooltipType.Tooltip;
    
    // The icon to render for a menu button.
    private MenuIconType menuIconType = MenuIconType.None;

    // Relative path of the icon for this menu.
    private String iconPath;

    // How to render a menu item for usages shown in a menu
    private MenuItemIconType menuItemIconType = MenuItemIconType.Default;

    // JS Action handler when the selected item is changed.
    private String onSelectionChangeHandler;
    /**
     * No constructor sets this. It stays null unless the builder's setContextMenuConfiguration
     * assigns it.
     */
    private ContextMenuConfiguration contextMenuConfiguration;

    // Set to true if this action is permanently disabled
    private boolean permanentlyDisabled = false;

    // The list of menu items (by table entry) that this item has.
    private List menuItems= new ArrayList();

    // Specifies client actions to remove
    private List removedActions= new LinkedList();

    // When rendered as a button, should it be shown as a submenu button?
    private boolean showAsSubMenu = false;

    /**
     * Creates a usage labelled with the display name.
     * @param usage The usage string (example: OBJ.QUERY)
     */
    public ClientActionUsage( String usage ) {
        // Goes through the full chain with an empty label, Tooltip for both tooltip types, no menu
        // icon or icon path, Default menu item icon and no menu items. showUsage stays true from
        // its initializer.
        this( usage, LabelType.DisplayName );
    }

    /**
     * 
     * Use this constructor to create a simple action usage.
     * Simple usages do not include sub menus and the different
     * parameters needed for more complex Usages.
     * @param usage The usage string (example: OBJ.QUERY)
     * @param showUsage True to render this item.
     */
    public ClientActionUsage( String usage, boolean showUsage )	{
        // Only this constructor sets showUsage. Every other field keeps its initializer. usage
        // must be non-null here and in every constructor, because equals and hashCode call methods
        // on it.
        m_usage = usage;
        this.showUsage = showUsage;

    }

    /**
     * 
     * @param usage The usage (such as OBJ.QUERY.SAVE or OBJ.QUERY)
     * @param labelType The label type (such as displayName from ClientAction)
     */
    public ClientActionUsage( String usage, LabelType labelType ) {
        // Passes "" rather than null, so getLabel returns an empty string for this form.
        this(usage, labelType, "",
             TooltipType.Tooltip, null,
             MenuIconType.None,
             null, TooltipType.Tooltip,
             MenuItemIconType.Default);
    }

    /**
     * Depending on the menuItemIconType this usage can either appear as
     * its own button, or as a member of a list of menu items.
     *
     * <ul>
     * <li>If a menu, set the iconType to something other than "None".</li>
     * <li>If a menu, use {@link ClientActionUsageBuilder#addMenuItem(IToolbarMenuItem)} to add
     * sub actions to the menu</li>
     * </ul>
     *
     * Do not set custom label or tooltips unless labelType or tooltipType
     * have been set to 'custom'
     *
     * @param usage The usage of this item
     * @param labelType Indicates where the label comes from (custom, tool tip, display name)
     * @param label The label itself (only used if labelType is set to custom)
     * @param tooltipType The tooltip type
     * @param tooltip The custom tooltip (used only if tooltipType is 'Custom')
     * @param menuIconType If using sub-menus you indicate here what to show as an icon on the menu button (or if a button it doesn't show itself)
     * @param iconPath If a custom icon this is the path to that icon. Set to null to indicate to not include an icon
     * @param menuItemTooltipType The type of tool tip to show on menu items (they may be different from the tooltips show on regular buttons)
     * @param menuItemIconType How to show an icon for this item in a menu (ignored if not rendered as a menu item)
     *
     */
    public ClientActionUsage( String usage, LabelType labelType, String label,
                              TooltipType tooltipType, String tooltip,
                              MenuIconType menuIconType, String iconPath,
                              TooltipType menuItemTooltipType,
                              MenuItemIconType menuItemIconType) {

        this( usage, labelType, label, tooltipType,
              tooltip, menuIconType, iconPath, menuItemTooltipType,
              menuItemIconType, null );
    }

    /**
     * Depending on the menuItemIconType this usage can either appear as
     * its own button, or as a member of a list of menu items.
     *
     * <ul>
     * <li>If a menu, set the iconType to something other than "None".</li>
     * <li>If a menu, use {@link ClientActionUsageBuilder#addMenuItem(IToolbarMenuItem)} to add
     * sub actions to the menu</li>
     * </ul>
     *
     * Do not set custom label or tooltips unless labelType or tooltipType
     * have been set to 'custom'
     *
     * @param usage The usage of this item
     * @param labelType Indicates where the label comes from (custom, tool tip, display name)
     * @param label The label itself (only used if labelType is set to custom)
     * @param tooltipType The tooltip type
     * @param tooltip The custom tooltip (used only if tooltipType is 'Custom')
     * @param menuIconType If using sub-menus you indicate here what to show as an icon on the menu button (or if a button it doesn't show itself)
     * @param iconPath If a custom icon this is the path to that icon. Set to null to indicate to not include an icon
     * @param menuItemTooltipType The type of tool tip to show on menu items (they may be different from the tooltips show on regular buttons)
     * @param menuItemIconType How to show an icon for this item in a menu (ignored if not rendered as a menu item)
     * @param menuItems the list of menu items (by table entry) that this item has.
     *
     */
    public ClientActionUsage( String usage, LabelType labelType, String label,
                              TooltipType tooltipType, String tooltip,
                              MenuIconType menuIconType, String iconPath,
                              TooltipType menuItemTooltipType,
                              MenuItemIconType menuItemIconType,
                              List menuItems ) {

        m_usage = usage;
        this.labelType = labelType;
        this.label = label;

        // These items are for the button itself
        this.tooltipType = tooltipType;
        this.tooltip = tooltip;
        this.menuItemTooltipType = menuItemTooltipType;

        this.menuIconType = menuIconType;
        this.iconPath = iconPath;

        // How this button is rendered if shown as a menu item
        this.menuItemIconType = menuItemIconType;

        // A null list keeps the internal ArrayList. A non-null list is kept by reference, not
        // copied, so later addMenuItem calls add to the caller's list, which must therefore
        // support add.
        if ( menuItems != null )
        {
            this.menuItems = menuItems;
        }
    }

    /**
     * The usage for this client action (such as OBJ.QUERY or OBJ.QUERY.USERS)
     * @return The usage (division of labor for client actions)
     */
    public String getUsage() {
        return m_usage;
    }

    /**
     * Will this usage be rendered in the interface?
     * @return True if the usage should be rendered (false is ignored)
     */
    public boolean isShowUsage() {
        return showUsage;
    }

    /**
     * The label type can be supplied by the defining usage, the client action
     * that this usage refers to, or a custom label.
     *
     * @return How to render the label for this client action
     */
    public LabelType getLabelType() {
        return labelType;
    }

    /**
     * The custom label, if the label type needs such a label
     * @return The custom label
     */
    public String getLabel() {
        return label;
    }

    /**
     * The tooltip type of this button (if the usage is used to render a button)
     * @return How to render tooltip for this usage
     */
    public TooltipType getTooltipType() {
        return tooltipType;
    }

    /**
     * The tooltip, if supplied by the usage itself (rather than the client action)
     * @return The custom tooltip (null if none)
     */
    public String getTooltip() {
        return tooltip;
    }

    /**
     * The tooltip for 'menu items', if rendered as a menu item in this usage.
     *
     * @return How to render the tooltip for a menu item for this item
     */
    public TooltipType getMenuItemTooltipType() {
        return menuItemTooltipType;
    }

    /**
     * If this action is a menu, this is how the button is rendered.
     *
     * @return How to render this item, if rendered in a menu.
     */
    public MenuIconType getMenuIconType() {
        return menuIconType;
    }

    /**
     * If there is a 'custom' icon specified, this is the path to get the icon.
     * Null if there is no icon.
     * @return The relative path to the icon.
     */
    public String getIconPath() {
        return iconPath;
    }

    public String getOnSelectionChangeHandler() {
        return onSelectionChangeHandler;
    }

    public ContextMenuConfiguration getContextMenuConfiguration() {
        return contextMenuConfiguration;
    }

    

    /**
     * If this item is rendered as a menu item, this value indicates how
     * that item is rendered. See {@link MenuItemIconType MenuItemIconType}
     * @return A value indicating how this item is rendered if a menu item
     */
    public MenuItemIconType getMenuItemIconType() {
        return menuItemIconType;
    }

    /**
     * Get a list of menu items.
     *
     * @return An unmodifiable List of {@link IToolbarMenuItem IToolbarMenuItem}
     */
    public List getMenuItems() {
        // Returns a read-only view, not a copy. Items added later through the builder still show
        // through an earlier result.
        return Collections.unmodifiableList( menuItems );
    }

    /**
     * Specifies the client actions to be removed from the menu.
     *
     * @return An unmodifiable List of {@link ClientActionKind ClientActionKind}.
     */
    public List getRemovedActions() {
        // Returns a read-only view over the internal LinkedList. Actions added later through the
        // builder still show through an earlier result.
        return Collections.unmodifiableList( removedActions );
    }

    /**
     * Indicates whether the item should be rendered as a submenu or not.
     * @return True if it should be rendered a submenu, otherwise false.
     */
    public boolean isShowAsSubMenu() {
        return showAsSubMenu;
    }

    /**
     * Indicates whether the item should be rendered as a submenu.
     * @param showAsSubMenu True if it should be rendered a submenu, otherwise false.
     */
    public void setShowAsSubMenu(boolean showAsSubMenu) {
        this.showAsSubMenu = showAsSubMenu;
    }

    /**
     * Indicates if this action is permanently disabled
     * 
     * @return True if it's permanently disabled, otherwise false.
     */
    public boolean isPermanentlyDisabled() {
        return permanentlyDisabled;
    }

    /**
     * Object comparison based on usage
     * @param o The other client action usage to compare
     * @return True if the usage is the same
     */
    public boolean equals( Object o ) {
        // Only the usage string counts. Labels, icons, menu items and removed actions are ignored,
        // so two differently configured usages with the same string are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClientActionUsage that = (ClientActionUsage) o;

        return m_usage.equals( that.m_usage );
    }

    /**
     * The hash code is the hash code of the usage
     * @return Hash code based on the usage
     */
    public int hashCode() {
        // Must stay based on m_usage alone to remain consistent with equals.
        return m_usage.hashCode();
    }

    /**
     * String representation
     * @return Indicates the usage
     */
    public String toString() {
        return new StringBuffer().append( "ClientActionUsage: " ).append( m_usage ).toString();
    }

    /**
     * Utility class used to create an instance of this object in a convenient manner.
     */
    public static class ClientActionUsageBuilder
    implements Serializable
    {

        /**
         * Changing this value makes serialized builders fail to deserialize. The builder holds one
         * usage instance. getUsage returns that same object each time, so setter calls made after
         * it change usages already handed out.
         */
        private static final long serialVersionUID = 1623868455964868866L;
        
        public ClientActionUsage usage;

        /**
         * Construction of the bean.
         * @param usage The usage name.
         */
        public ClientActionUsageBuilder(String usage) {
            // Starts from the single-argument constructor: DisplayName label, shown, no menu icon
            // and an empty internal menu item list.
            this.usage = new ClientActionUsage(usage);
        }

        /**
         * Build the bean
         * @return Bean created.
         */
        public ClientActionUsage getUsage() {
            return usage;
        }

        /**
         * Indicates whether or not to show this usage.
         * @param showUsage Whether or not to show this usage.
         * @return The builder.
         */
        public ClientActionUsageBuilder setShowUsage( boolean showUsage ) {
            usage.showUsage = showUsage;
            return this;
        }

        /**
         * The handler triggered upon selection change.
         * @param onSelectionChangeHandler The name of the method to call when selection change.
         * @return The builder.
         */
        public ClientActionUsageBuilder setOnSelectionChangeHandler( String onSelectionChangeHandler ) {
            usage.onSelectionChangeHandler = onSelectionChangeHandler;
            return this;
        }
        
        /**
         * The context menu configuration for the action.
         * @param configuration Context menu configuration.
         * @return The builder.
         */
        public ClientActionUsageBuilder setContextMenuConfiguration( ContextMenuConfiguration configuration ) {
            usage.contextMenuConfiguration = configuration;
            return this;
        }

        /**
         * Builds the label for this usage. When the label type is to 'Custom' the label parameter is
         * used.
         * @param labelType The label type.
         * @param label Custom label (labelType must be Custom)
         * @return The builder.
         */
        public ClientActionUsageBuilder buildLabel( LabelType labelType, String label ) {
            usage.labelType = labelType;
            usage.label = label;
            return this;

        }

        /**
         * Sets the tooltip for the button. Custom tooltip used with tooltipType is set to Custom.
         * @param tooltipType How to render the tooltip.
         * @param tooltip Custom tooltip (tooltipType must be Custom)
         * @return The builder.
         */
        public ClientActionUsageBuilder buildTooltip( TooltipType tooltipType, String tooltip ) {
            usage.tooltipType = tooltipType;
            usage.tooltip = tooltip;
            return this;
        }
        
        
        
        /**
         * Sets the icon shown on the menu button.
         * @param menuIconType The menu icon type.
         * @param iconPath Path of the custom icon.
         * @return The builder.
         */
        public ClientActionUsageBuilder buildMenuIcon( MenuIconType menuIconType, String iconPath ) {
            // The icon path is stored whatever the icon type.
            usage.menuIconType = menuIconType;
            usage.iconPath = iconPath;
            return this;
        }

        /**
         * For toolbar items that are also menu items, this indicates how to render the icon (or check, etc)
         * @param menuItemIconType How to render the menu item icon
         * @return The builder.
         */
        public ClientActionUsageBuilder buildMenuItemIcon( MenuItemIconType menuItemIconType ) {
            usage.menuItemIconType = menuItemIconType;
            return this;

        }

        /**
         * Sets how the tooltip of the menu item is rendered.
         * @param tooltipType The tooltip type
         * @return The builder.
         */
        public ClientActionUsageBuilder buildMenuItemTooltip( TooltipType tooltipType ) {
            usage.menuItemTooltipType = tooltipType;
            return this;
        }

        /**
         * Adds a menu item
         * @param menuItem The sub menu item.
         * @return The builder.
         */
        public ClientActionUsageBuilder addMenuItem( IToolbarMenuItem menuItem ) {
            // Appends in call order. Duplicates and null are accepted, because ArrayList takes
            // both.
            usage.menuItems.add( menuItem );
            return this;

        }


        /**
         * Adds a Client Action to remove.
         * @param clientAction The client action to remove.
         * @return The builder.
         */
        public ClientActionUsageBuilder addRemovedAction( ClientActionKind clientAction ) {
            // Appends in call order. Duplicates and null are accepted, because LinkedList takes
            // both.
            usage.removedActions.add( clientAction );
            return this;
        }

        /**
         * Indicates whether the menu item should be rendered as a submenu or not.
         * The default value is false.
         * @param showAsSubMenu True if it should be rendered a submenu, otherwise false.
         * @return The builder.
         */
        public ClientActionUsageBuilder setShowAsSubMenu( boolean showAsSubMenu ) {
            usage.showAsSubMenu = showAsSubMenu;
            return this;
        }

        /**
         * Indicates whether the item is to be permanently disabled.
         * @param permanentlyDisabled True if it's permanently disabled. Otherwise false.
         * @return The builder.
         */
        public ClientActionUsageBuilder setPermanentlyDisabled( boolean permanentlyDisabled ) {
            usage.permanentlyDisabled = permanentlyDisabled;
            return this;
        }
        
    } // Builder

}
