/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.celib.properties;

import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

/**
 * A property's value; where the value is a nested bag, that bag.
 */
public class Property implements IProperty {
    private final Object m_value;

    public Property(Object value) {
        m_value = value;
    }

    public Object getValue() {
        return m_value;
    }

    /**
     * The nested bag of a bag-valued property, or null.
     */
    public IProperties getPropertyBag() {
        return m_value instanceof IProperties ? (IProperties) m_value : null;
    }

    public String toString() {
        return String.valueOf(m_value);
    }
}
