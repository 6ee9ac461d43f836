/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.exception;

import java.util.Locale;

/**
 * An error reported by the server or the SDK.
 */
public class SDKException extends Exception {
    private static final long serialVersionUID = 1L;

    public SDKException(String message) {
        super(message);
    }

    /**
     * The message in the given locale; the stand-in has English texts only.
     */
    public String getMessage(Locale locale) {
        return getMessage();
    }
}
