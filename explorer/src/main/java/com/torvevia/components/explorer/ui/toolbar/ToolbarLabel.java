/*
 * Toolbar component holding one label string, set at construction and read through getLabel; it
 * has no setter, and a null label is stored as given.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

public class ToolbarLabel implements IToolbarComponent, Serializable {

    private static final long serialVersionUID = 2992876339396209043L;

    private String label;

    public ToolbarLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


}
