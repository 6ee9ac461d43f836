/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.celib.properties;

import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a list bag: its count under the given property and its items under the ordinals 1..count.
 */
public class PropertyArrayHelper {
    private final List m_items = new ArrayList();

    public PropertyArrayHelper(IProperties bag, Object countProperty) {
        if (bag == null) {
            return;
        }
        IProperty count = bag.getProperty(countProperty);
        int n = count == null ? 0 : ((Integer) count.getValue()).intValue();
        for (int i = 1; i <= n; i++) {
            IProperty item = bag.getProperty(new Integer(i));
            if (item != null) {
                m_items.add(item.getValue());
            }
        }
    }

    /**
     * The items' values in order.
     */
    public Iterator iterator() {
        return m_items.iterator();
    }
}
