/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.uri;

import java.io.Serializable;

/**
 * How a paging query is paged.
 */
public class PagingQueryOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The query text is taken as written, not URI-decoded. */
    public static final int SKIP_QUERY_URI_DECODE = 1;

    private int m_pageSize = 100;

    public PagingQueryOptions() {
    }

    public void setPageSize(int pageSize) {
        m_pageSize = pageSize;
    }

    public int getPageSize() {
        return m_pageSize;
    }

    /**
     * The stand-in always takes the query text as written, so no option changes anything.
     */
    public void setOption(int option) {
    }

    /**
     * The stand-in always evaluates a page when it is asked for, so this changes nothing.
     */
    public void setIsIncremental(boolean incremental) {
    }
}
