package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * The path navigation composite control.
 * <br>
 */
public final class PathNavigationControl implements IToolbarComponent, IToolbarCompositeControl, Serializable {

    private static final long serialVersionUID = 9205646068398170854L;

    /**
     * Defaults to false, so path navigation does not go to the super root unless the setter is
     * called with true.
     */
    private boolean navigationToSuperRoot = false;

    /**
     * Indicates whether or not to go to the super root for doing path navigation.
     * @return True if the navigation is done to the super root.
     */
    public boolean isNavigationToSuperRoot() {
        return navigationToSuperRoot;
    }

    /**
     * Indicates whether or not to go to the super root for doing path navigation
     * @param navigationToSuperRoot True if the navigation is done to the super root.
     */
    public void setNavigationToSuperRoot( boolean navigationToSuperRoot ) {
        // This sets the super root flag.
        this.navigationToSuperRoot = navigationToSuperRoot;
    }

}
