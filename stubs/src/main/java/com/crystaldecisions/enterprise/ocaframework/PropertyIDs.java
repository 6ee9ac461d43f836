/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.enterprise.ocaframework;

/**
 * Integer IDs of properties (see com.crystaldecisions.sdk.properties.internal.PropertyIDs).
 */
public final class PropertyIDs {
    public static final Integer SI_TOTAL = com.crystaldecisions.sdk.properties.internal.PropertyIDs.SI_TOTAL;

    private PropertyIDs() {
    }
}
