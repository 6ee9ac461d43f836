/*
 * Stateless toolbar component with no fields besides its serial version and no methods of its own.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * A ToolbarRightAligner component
 *
 */
public class ToolbarRightAligner implements IToolbarComponent, Serializable {

    private static final long serialVersionUID = -7925811014158933666L;

}
