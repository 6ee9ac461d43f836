/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * Makes security sessions.
 */
public class SecurityFactory {

    public static SecurityFactory getFactory() {
        throw new UnsupportedOperationException("not yet");
    }

    /**
     * The security session of a serialized enterprise session.
     */
    public ISecuritySession makeSecuritySession(String serializedSession) throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }
}
