package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

import java.io.Serializable;
import java.util.List;

/**
 * Encapsulates an object that executes a query and provides the
 * results broken up into pages.
 * This is an internal utility.
 */
public interface IPagingResult extends Serializable {
    /** Puts us on the first page. */
    public boolean moveToFirstPage();

    /** Puts us on the last page. */
    public boolean moveToLastPage();

    /** Puts us on the next page. */
    public boolean moveToNextPage();

    /** Puts us on the previous page. */
    public boolean moveToPreviousPage();

    /** Puts us on a specific page. */
    public boolean moveToPage(int pageNumber);

    /** Returns the current page. */
    public List getCurrentPage() throws UREActionExecutionException;

    /** Returns the number of the page that we're currently on. */
    public int getCurrentPageNumber();

    /** Is there a page after the current page. */
    public boolean hasNextPage();

    /** Is there a page before the current page. */
    public boolean hasPreviousPage();

    /** Returns the total number of pages in the result set. */
    public int getPageCount();

    /** Returns the total number of results in the result set. */
    public int getResultSize();

    /**
     * This is declared separately from hasNextPage, and the interface does not require the two to
     * agree. Only getCurrentPage declares UREActionExecutionException, so the move and count
     * methods can report trouble only through their return values.
     */
    public boolean isLastPageReached();
}
