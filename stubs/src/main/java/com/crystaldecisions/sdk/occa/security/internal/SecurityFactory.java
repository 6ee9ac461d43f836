/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.StandInSession;

/**
 * Makes security sessions.
 */
public class SecurityFactory {
    private static final SecurityFactory s_factory = new SecurityFactory();

    public static SecurityFactory getFactory() {
        return s_factory;
    }

    /**
     * The security session of a serialized enterprise session: the rights its server holds.
     */
    public ISecuritySession makeSecuritySession(String serializedSession) throws SDKException {
        return StandInSession.getSecuritySession(serializedSession);
    }
}
