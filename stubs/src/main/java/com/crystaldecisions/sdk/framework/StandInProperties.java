/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: the property bag of
 * the in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A bag of properties in the order they were put. Keys are property names, Integer ordinals of
 * list bags or language codes; an Integer property ID reaches the property of its name. Values
 * are always Property objects: put wraps a plain value.
 */
class StandInProperties extends LinkedHashMap implements IProperties {
    private static final long serialVersionUID = 1L;

    StandInProperties() {
    }

    /**
     * The key under which a property is kept: the name for a property ID, else the key itself.
     */
    private static Object key(Object key) {
        String name = PropertyIDs.nameOf(key);
        return name != null ? name : key;
    }

    public Object get(Object key) {
        return super.get(key(key));
    }

    public boolean containsKey(Object key) {
        return super.containsKey(key(key));
    }

    public Object remove(Object key) {
        return super.remove(key(key));
    }

    public Object put(Object key, Object value) {
        Object k = key(key);
        if (!(value instanceof IProperty)) {
            value = new Property(value);
        }
        return super.put(k, value);
    }

    public void putAll(Map map) {
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            put(e.getKey(), e.getValue());
        }
    }

    public IProperty getProperty(Object key) {
        return (IProperty) get(key);
    }

    public String getString(Object key) {
        Object value = getValue(key);
        return value == null ? null : value.toString();
    }

    public String getString(Locale locale) {
        String text = getString(locale.toString());
        return text != null ? text : getString(locale.getLanguage());
    }

    public IProperties getProperties(Object key) {
        Object value = getValue(key);
        return value instanceof IProperties ? (IProperties) value : null;
    }

    /**
     * The value of a property, or null.
     */
    Object getValue(Object key) {
        IProperty p = getProperty(key);
        return p == null ? null : p.getValue();
    }

    /**
     * A copy of the bag, its nested bags copied as well.
     */
    StandInProperties deepCopy() {
        StandInProperties copy = new StandInProperties();
        for (Iterator it = entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            copy.put(e.getKey(), copyValue(((IProperty) e.getValue()).getValue()));
        }
        return copy;
    }

    /**
     * A value as the server keeps it: a Map becomes a bag (recursively), a bag or a date is
     * copied, anything else is kept.
     */
    static Object copyValue(Object value) {
        if (value instanceof StandInProperties) {
            return ((StandInProperties) value).deepCopy();
        }
        if (value instanceof Map) {
            StandInProperties bag = new StandInProperties();
            for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                Object v = e.getValue();
                bag.put(e.getKey(), copyValue(v instanceof IProperty ? ((IProperty) v).getValue() : v));
            }
            return bag;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }
}
