/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

/**
 * One day of a calendar schedule.
 */
public interface ICalendarDay {

    /** As java.util.Calendar numbers the days of the week. */
    public int getDayOfWeek();
}
