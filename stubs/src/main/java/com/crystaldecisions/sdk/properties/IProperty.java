/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.properties;

/**
 * One property of an object or of a property bag.
 */
public interface IProperty {

    /** An Integer, String, Boolean, Date or a nested IProperties. */
    public Object getValue();
}
