/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.occa.security.ISecRights;

/**
 * A security session of a user.
 */
public interface ISecuritySession {

    public ISecRights getRightsEx();
}
