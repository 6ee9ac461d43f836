package com.torvevia.components.explorer.ui.toolbar;

/**
 * IToolbarCompositeControl serves as marker interface for the
 * composite toolbar controls.
 * <br>
 * This interface requires no implementation.
 */
public interface IToolbarCompositeControl {

}
