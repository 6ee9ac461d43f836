/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * A batch of rights to check, fetched at once.
 */
public interface IBatchSecurityItems {

    public void add(int objectId, int right) throws SDKException;

    public void fetch() throws SDKException;
}
