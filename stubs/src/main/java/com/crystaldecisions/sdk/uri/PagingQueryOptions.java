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
    private int m_options;
    private boolean m_incremental;

    public PagingQueryOptions() {
    }

    public void setPageSize(int pageSize) {
        m_pageSize = pageSize;
    }

    public int getPageSize() {
        return m_pageSize;
    }

    public void setOption(int option) {
        m_options |= option;
    }

    public boolean hasOption(int option) {
        return (m_options & option) != 0;
    }

    public void setIsIncremental(boolean incremental) {
        m_incremental = incremental;
    }

    public boolean isIncremental() {
        return m_incremental;
    }
}
