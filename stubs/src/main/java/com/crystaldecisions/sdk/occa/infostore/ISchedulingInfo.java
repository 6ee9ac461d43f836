/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

/**
 * The scheduling properties of an object (SI_SCHEDULEINFO).
 */
public interface ISchedulingInfo {

    /**
     * 0 always, 1 hourly, 2 daily, 3 weekly, 4 to 7 monthly, 8 calendar run days, 9 calendar
     * template.
     */
    public int getType();

    /** The ID of the calendar template, or 0. */
    public int getCalendarTemplate();

    /** The run days, or null. */
    public ICalendarRunDays getCalendarRunDays();

    public boolean isRightNow();

    public IProperties properties();
}
