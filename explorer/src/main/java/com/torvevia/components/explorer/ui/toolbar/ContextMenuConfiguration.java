package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * This class is used to configure the context menu associated with the client action toolbar.
 *
 */

public class ContextMenuConfiguration implements Serializable
{

    /**
     * Changing this value makes serialized configurations fail to deserialize.
     */
    private static final long serialVersionUID = -1893973206267473914L;

    /**
     * Configuration to enable the context menu action.
     */
    public static ContextMenuConfiguration DEFAULT_CONTEXT_MENU_CONFIGURATION;
    
    /**
     * Configuration to disable the context menu action.
     */
    public static ContextMenuConfiguration DISABLED_CONTEXT_MENU_CONFIGURATION;
    
    /**
     * The fields have no setters outside the builder, so the disabled instance is built through
     * it. The default instance keeps the field initializers.
     */
    static
    {
        ContextMenuConfigurationBuilder disabled = new ContextMenuConfigurationBuilder();
        disabled.setEnabled(false);
        DISABLED_CONTEXT_MENU_CONFIGURATION = disabled.getConfiguration();
        
        DEFAULT_CONTEXT_MENU_CONFIGURATION = new ContextMenuConfiguration();
    }

    /**
     * Every new configuration starts with priority 100, no onContextMenu handler, and enabled set
     * to true.
     */
    private int priority = 100;
    private String onContextMenu;
    private boolean enabled = true;

    /**
     * Get the priority of the action in the context menu.
     * @return Priority of the action in the context menu.
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * Get a onContextMenu of the action in the context menu.
     * @return onContextMenu of the action in the context menu, or null if it is empty.
     */
    public String getOnContextMenu()
    {
        // An empty handler string is reported as null, so callers only need to test for null.
        if (null != onContextMenu && onContextMenu.length() != 0)
        {
            return onContextMenu;
        }
        return null;
    }

    /**
     * Whether the action is enabled in the context menu.
     * @return True if enabled, otherwise false.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Class used to build a context menu configuration.
     *
     */
    public static class ContextMenuConfigurationBuilder implements Serializable
    {

        private static final long serialVersionUID = 3921776281487357333L;

        /**
         * getConfiguration returns this same instance every time. Setter calls made afterwards
         * change configurations already handed out.
         */
        private ContextMenuConfiguration configuration;
        
        /**
         * Construct context menu configuration builder.
         */
        public ContextMenuConfigurationBuilder()
        {
            configuration = new ContextMenuConfiguration();
        }

        /**
         * The Configuration.
         * @return The configuration.
         */
        public ContextMenuConfiguration getConfiguration()
        {
            return configuration;
        }

        /**
         * The priority of the action in the context menu.
         * @param priority The priority.
         * @return The builder.
         */
        public ContextMenuConfigurationBuilder setPriority( int priority )
        {
            configuration.priority = priority;
            return this;
        }
        
        /**
         * The handler triggered upon context menu display.
         * @param onContextMenu the name of the method to call when the context menu is invoked.
         * @return The builder.
         */
        public ContextMenuConfigurationBuilder setOnContextMenu( String onContextMenu )
        {
            configuration.onContextMenu = onContextMenu;
            return this;
        }

        /**
         * Set enabled or not.
         * @param enabled True to enable the action in the context menu.
         * @return The builder.
         */
        public ContextMenuConfigurationBuilder setEnabled( boolean enabled )
        {
            configuration.enabled = enabled;
            return this;
        }

    }

}
