/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.uri;

/**
 * The pages of a paging query.
 */
public interface IPageResult {

    public int getEstimatedTotalResultSize();

    public int getResultSize();

    public int getPageCount();

    /** Whether a page follows the page at this 0-based index. */
    public boolean hasMorePage(int pageIndex);

    /** The URI of the page at this 0-based index. */
    public String getPageURI(int pageIndex);

    public String getLastPageURI();
}
