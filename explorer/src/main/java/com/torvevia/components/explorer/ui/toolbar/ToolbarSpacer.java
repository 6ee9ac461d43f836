/*
 * Toolbar component carrying only a width, fixed at construction; the no-argument constructor
 * gives 16, and any int, including zero or a negative value, is stored unchecked.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

public class ToolbarSpacer implements IToolbarComponent, Serializable {

    private static final long serialVersionUID = -6392766147540103366L;
    private int m_width;

    public ToolbarSpacer(int width) {
        m_width = width;
    }

    public ToolbarSpacer() {
        this(16);
    }

    public int getWidth() {
        return m_width;
    }


}
