/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

/**
 * The days of a calendar schedule.
 */
public interface ICalendarRunDays {

    public int size();

    /** The day at the index, an ICalendarDay. */
    public Object get(int index);
}
