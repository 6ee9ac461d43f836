package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * The page navigation composite control.
 * <br>
 */
public class PageNavigationControl implements IToolbarComponent, IToolbarCompositeControl, Serializable {

    
    /**
     * Has no fields. Only its type distinguishes it from the other toolbar components.
     */
    private static final long serialVersionUID = -4015447340041553380L;

}
