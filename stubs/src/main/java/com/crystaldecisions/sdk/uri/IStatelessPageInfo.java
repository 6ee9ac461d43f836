/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.uri;

/**
 * What is needed to fetch one page without server-side state.
 */
public interface IStatelessPageInfo {

    /** The query text that IInfoStore.query answers with the page's objects. */
    public String getPageSQL();
}
