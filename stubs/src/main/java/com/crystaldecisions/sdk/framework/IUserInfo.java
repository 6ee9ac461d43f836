/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import java.util.TimeZone;

/**
 * What the server knows of the session's user.
 */
public interface IUserInfo {

    /**
     * The ID of one of the user's personal objects, such as "FavoritesFolder".
     */
    public int getPersonalObjectID(String kind);

    public TimeZone getTimeZone();
}
