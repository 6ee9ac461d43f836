/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.properties.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer IDs of properties. An ID and the property's name reach the same property of a bag;
 * IDs start high so that they never meet the ordinals (1, 2, ...) of list bags.
 */
public final class PropertyIDs {
    private static final Map s_names = new HashMap();
    private static final Map s_ids = new HashMap();

    public static final Integer SI_ID = id("SI_ID");
    public static final Integer SI_NAME = id("SI_NAME");
    public static final Integer SI_PARENTID = id("SI_PARENTID");
    public static final Integer SI_TOTAL = id("SI_TOTAL");
    public static final Integer SI_ALERT_INFO = id("SI_ALERT_INFO");
    public static final Integer SI_PACKAGE_COMPONENTS = id("SI_PACKAGE_COMPONENTS");

    private PropertyIDs() {
    }

    /**
     * The ID of a property name, given on first use.
     */
    public static synchronized Integer id(String name) {
        Integer id = (Integer) s_ids.get(name);
        if (id == null) {
            id = new Integer(0x100000 + s_ids.size());
            s_ids.put(name, id);
            s_names.put(id, name);
        }
        return id;
    }

    /**
     * The name of a property ID, or null when the key is no property ID.
     */
    public static synchronized String nameOf(Object key) {
        return (String) s_names.get(key);
    }
}
