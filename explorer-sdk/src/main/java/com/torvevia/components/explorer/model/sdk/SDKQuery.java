/*
 * Builds one paged repository query string and serves its pages on demand, keeping the current
 * page number that SDKPagingResult navigates with. The paging result is requested once, lazily,
 * through getPageIndices. getPage then turns the current page number into page SQL, caches that
 * SQL by page index and runs it each time. The last-page flag and the page ceiling are learned
 * while pages are fetched; setPageNumber and getResultSize depend on them, so clamping and exact
 * sizes apply only once the last page has been reached.
 */
package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.impl.BranchSortCriteria;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.uri.IPageResult;
import com.crystaldecisions.sdk.uri.IStatelessPageInfo;
import com.crystaldecisions.sdk.uri.PagingQueryOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class SDKQuery implements Serializable
{
    private static final long serialVersionUID = 9052915652379237312L;

    private static final ILogger m_log = LoggerManager.getLogger(SDKQuery.class);
    /**
     * Prefix of the query URI; the constructor closes it with a brace after the optional ORDER BY.
     */
    private static final String QUERY_SELECT = "query://{SELECT ";
    private static final String WHERE = " WHERE ";
    private static final String ORDERBY = " ORDER BY ";
    
    private IInfoStore m_infoStore = null;
    private int m_pageNumber;
    private String m_where;
    /**
     * Highest page count known so far; it starts at -2 so that the first getPage always checks for
     * more pages.
     */
    private int maxPageCount = -2;
    private int estimatedResultSize = 0;
    private String m_sql;
    private boolean m_firstPageQueried = false;
    private PagingQueryOptions options;
    private IPageResult pageResult = null; 
    /**
     * Page SQL cached by page index; indexes not yet fetched hold null.
     */
    private ArrayList m_queries = new ArrayList();
    private boolean lastPageReached = false;
    

    SDKQuery(IInfoStore infoStore, int itemsPerPage, String properties, String fromClause,
            String where, List orderBys) 
            throws UREActionExecutionException, SDKException
    {
        m_infoStore = infoStore;
        options = createPagingQueryOptions(itemsPerPage);
        m_where = where;
        
        // An empty where clause is refused before any query is built or run.
        if (m_where.length() < 1) {
            throw new IllegalArgumentException("must specifying a non-empty where clause");
        }
        
        StringBuffer buffer = new StringBuffer(QUERY_SELECT);
        buffer.append(properties);
        buffer.append(fromClause);
        buffer.append(WHERE);
        buffer.append(m_where);
        
        // The first criterion follows ORDER BY and the rest are comma-separated; for example, two
        // criteria give " ORDER BY a,b".
        if (orderBys.size() > 0) {
            buffer.append(ORDERBY).append(((BranchSortCriteria)orderBys.get(0)).toSQL());
            for (int i = 1; i < orderBys.size(); i++) {
                buffer.append(',').append(((BranchSortCriteria)orderBys.get(i)).toSQL());
            }
        }
        
        buffer.append("}");
        
        m_sql = buffer.toString();
        
        // Runs the paging query at once, so the page count and the estimated size are available
        // before any page is fetched.
        getPageIndices();

        m_pageNumber = 0;
    }

    public String getWhereClause() 
    {
        return m_where;
    }

    /**
     * sets this page number, will limited between 0 and page count
     */

    public boolean setPageNumber(int page)
    {
        // Negative pages are refused; any other request is accepted, and the method returns true
        // whenever it returns.
        if (page < 0) {
            throw new IllegalArgumentException("page number must be positive");
        }
        
        try {
            // A failure here is ignored, and the page number is still stored.
            getPageIndices();
        } catch(SDKException e) {
            //the our code does not check for errors, carry on
        }
        
        //restrict the page number to be within bounds
        if (page > 0 && isLastPageReached()) {
            //if we have reached the end of the list of pages, restrict the page number to be actually between 0 and the final page number
            if (page > pageResult.getPageCount() - 1) {
                // For example, with 5 pages known and the last one reached, a request for page 9
                // is stored as page 4.
                page = pageResult.getPageCount() - 1;
            }
        }
        
        m_pageNumber = page;
        return true;
    }

    /**
     * returns the number of the last page
     */

    public int getLastPageNumber()
    {
        int pageCount;
        if (isLastPageReached()) {
            pageCount = getPageCount();
        } else {
            // The URI returned here is discarded; only the page count read after the call is used.
            pageResult.getLastPageURI();
            pageCount = pageResult.getPageCount();
        }
        // Returns a zero-based number, so a count of 5 pages gives 4.
        return pageCount - 1;
    }

    /**
     * gets the current page number
     */

    public int getPageNumber()
    {
        return m_pageNumber;
    }

    private void getPageIndices() throws SDKException
    {
        if (!m_firstPageQueried) {
            // The flag is set before the query, so a failed query is not retried and pageResult
            // stays null.
            m_firstPageQueried = true;
            if (m_log.isInfoEnabled()) {
                m_log.info(SDKLogActionSerializer.renderQuery(new StringBuffer("Generating indices for query (result is not logged): ").append(m_sql).toString()));
            }
            pageResult = m_infoStore.getPagingQuery(m_sql, options);
            // The estimate is captured only here; getResultSize returns it until the last page has
            // been reached.
            estimatedResultSize = pageResult.getEstimatedTotalResultSize();
        }
    }

    private static PagingQueryOptions createPagingQueryOptions(int initialPageSize)
    {
        PagingQueryOptions options = new PagingQueryOptions();
        options.setPageSize(initialPageSize);
        // The page size is fixed here for the life of the query, and incremental paging is turned
        // on.
        options.setOption(PagingQueryOptions.SKIP_QUERY_URI_DECODE);
        options.setIsIncremental(true);
        return options;
    }

    /**
     * gets the page indicated by the current page number
     */

    public IInfoObjects getPage() throws SDKException
    {
        String sql = null;
        // Cached SQL is reused, so a page already visited needs no new page-info request.
        if(m_pageNumber < m_queries.size()) {
            sql = (String)m_queries.get(m_pageNumber);
        }
        if(null == sql) {
            getPageIndices();
            // An empty or missing result is reported as a single empty page and the last page is
            // marked as reached; this empty collection is not cached.
            if (pageResult == null || pageResult.getResultSize() == 0) {
                maxPageCount = 1;
                lastPageReached = true;
                return m_infoStore.newInfoObjectCollection();
            }
            // Only a page at or beyond the known ceiling moves the ceiling and asks whether more
            // pages follow; for example, requesting page 7 sets the ceiling to 8 and checks
            // hasMorePage(7).
            if (m_pageNumber >= maxPageCount - 1) {
                maxPageCount = m_pageNumber + 1;
                m_queries.ensureCapacity(maxPageCount);
                lastPageReached = !pageResult.hasMorePage(maxPageCount -1);
            }
            // Clamps the current page itself, so getPageNumber reports the page actually served;
            // with 3 pages, a request for page 7 becomes page 2 and the ceiling becomes 3.
            if (m_pageNumber >= pageResult.getPageCount() - 1) {
                m_pageNumber = pageResult.getPageCount() - 1;
                maxPageCount = m_pageNumber + 1;
            }
            // Turns the page URI into the SQL for that page alone; this SQL is what gets cached
            // and run.
            IStatelessPageInfo result = m_infoStore.getStatelessPageInfo(pageResult.getPageURI(m_pageNumber), options);
            sql = result.getPageSQL();
                        
            // Pads the cache with nulls so that set can store a page fetched out of order, such as
            // page 3 before pages 1 and 2.
            if (m_queries.size() <= m_pageNumber) {
                for (int i = m_queries.size(); i <= m_pageNumber; i++) {
                    m_queries.add(null);
                }
            }
            m_queries.set(m_pageNumber, sql);
        }

        if(m_log.isDebugEnabled()) {
            m_log.debug(SDKLogActionSerializer.renderQuery(sql));
            m_log.debug("Children query started at: " + System.currentTimeMillis());
        }
        // Runs the page SQL on every call, so the objects returned always reflect the current
        // repository state.
        IInfoObjects result = m_infoStore.query(sql);
        if(m_log.isDebugEnabled()) {
            m_log.debug(SDKLogActionSerializer.renderQueryResult(result));
            m_log.debug("Children query ended at: " + System.currentTimeMillis());
        }
        
        return result;
    }

    /**
     * returns the page count of the paged query result
     */

    public int getPageCount()
    {
        return pageResult.getPageCount();
    }

    /**
     * returns the result size. This value will be correct if the last page has been queries, an estimation otherwise
     */

    public int getResultSize()
    {
        // Exact once the last page is known; before that it returns the estimate from the first
        // paging query.
        if (isLastPageReached()) {
            return pageResult.getResultSize();
        }
        
        return estimatedResultSize;
    }

    /**
     * tells whether this query has reached the last page
     */

    public boolean isLastPageReached()
    {
        return lastPageReached;
    }
}
