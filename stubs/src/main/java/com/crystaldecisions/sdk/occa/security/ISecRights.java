/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * The rights of a session's user.
 */
public interface ISecRights {

    /**
     * The state of a right (by number) on an object: 2 when granted.
     */
    public int checkRight(int right, String user, int objectId) throws SDKException;
}
