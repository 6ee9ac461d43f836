package com.torvevia.components.explorer.ui.toolbar;

import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The search composite control.
 * <br>
 */
public final class SearchControl implements IToolbarCompositeControl, IToolbarComponent, Serializable {

    private static final long serialVersionUID = 6137343453420865490L;
    private SearchType defaultSearchType;
    private List searchTypes;
    
    /**
     * The default search types.
     */
    public static List DEFAULT_SEARCH_TYPES;
    /**
     * Three types in the order all, title, keyword, each created with true. The list is wrapped as
     * unmodifiable, so adding to or removing from it throws UnsupportedOperationException.
     */
    static
    {
        ArrayList tempDefaultSearchTypes = new ArrayList( 3 );
        tempDefaultSearchTypes.add( new SearchType( SearchTypeDefinition.SEARCH_BY_ALL, true ) );
        tempDefaultSearchTypes.add( new SearchType( SearchTypeDefinition.SEARCH_BY_TITLE, true ) );
        tempDefaultSearchTypes.add( new SearchType( SearchTypeDefinition.SEARCH_BY_KEYWORD, true ) );
        DEFAULT_SEARCH_TYPES = Collections.unmodifiableList( tempDefaultSearchTypes );
    }
    
    private List validatedSearchTypeList;
    private boolean showSearchMatchingScheme = false;
    private ColumnList searchListColumns;
    private String onAdvancedSearch;

    /**
     * Create the empty search control.
     */
    public SearchControl() {
        defaultSearchType = null;
        // New controls share DEFAULT_SEARCH_TYPES by reference. Until setSearchTypes replaces it,
        // getSearchTypes returns that unmodifiable list.
        searchTypes = DEFAULT_SEARCH_TYPES;
        validatedSearchTypeList = null;
        showSearchMatchingScheme = false;
    }

    /**
     * Retrieve the default search type.
     * @return The default search type.
     */
    public SearchType getDefaultSearchType() {
        return defaultSearchType;
    }


    /**
     * Sets the default search type.
     * @param defaultSearchType The default search type The search type for this vector must be non-divider.
     */
    public void setDefaultSearchType( SearchType defaultSearchType ) {
        this.defaultSearchType = defaultSearchType;
    }

    
    /**
     * The search list column list.
     * @return The search list column list.
     */
    public ColumnList getSearchListColumns() {
        return searchListColumns;
    }

    /**
     * Sets the search list columns.
     * @param searchListColumns The search list columns.
     */
    public void setSearchListColumns( ColumnList searchListColumns ) {
        this.searchListColumns = searchListColumns;
    }

    /**
     * Sets whether or not to show a search matching scheme.
     * @param showSearchMatchingScheme True shows a scheme, false hides it.
     */
    public void setShowSearchMatchingScheme( boolean showSearchMatchingScheme ) {
        this.showSearchMatchingScheme = showSearchMatchingScheme;

    }

    /**
     * Indicates whether or not a search matching scheme is shown.
     * @return True if it is shown, false otherwise.
     */
    public boolean isShowSearchMatchingScheme() {
        return showSearchMatchingScheme;
    }

    /**
     * Retrieves the List of SearchType options.
     * @return A List of SearchType objects.
     */
    public List getSearchTypes() {
        return searchTypes;
    }


    /**
     * Sets the List of SearchType options.
     * @param searchTypes A List of SearchType objects (DEFAULT provided)
     */
    public void setSearchTypes( List searchTypes ) {
        // Stored by reference, and null is allowed. This does not clear an already computed
        // validated list.
        this.searchTypes = searchTypes;
    }
    
    /**
     * Retrieves the Advanced Search JavaScript handler name.
     * @return Advanced Search handler name if it is defined, null otherwise.
     */
    public String getOnAdvancedSearch()
    {
        return onAdvancedSearch;
    }


    /**
     * Sets the Advanced Search handler name.
     * @param onAdvancedSearch The Javascript handler name for handling custom operation in the advanced search.
     */
    public void setOnAdvancedSearch( String onAdvancedSearch )
    {
        this.onAdvancedSearch = onAdvancedSearch;
    }


    /**
     * Returns a validated search type List (with duplicates removed, dividers kept)
     * The result of calling this function is cached and successive invocations of this
     * will continue to reference previously cached info. The List returned is unmodifiable.
     * @return A List of Search Type objects.
     */
    public List getValidatedSearchTypeList() {
        // Cached after the first call. Later setSearchTypes calls or changes to the source list do
        // not change the result.
        if ( null != validatedSearchTypeList ) {
            return validatedSearchTypeList;
        }

        final List searchTypeList = getSearchTypes();
        // A null list falls back to the defaults, which are already unmodifiable and need no
        // filtering.
        if ( null == searchTypeList ) {
            validatedSearchTypeList = DEFAULT_SEARCH_TYPES;
            return validatedSearchTypeList;
        }

        // perform the validation
        // remove any duplicate entries specified in the list
        final HashSet specifiedSearchTypes = new HashSet( searchTypeList.size() );
        final ArrayList result = new ArrayList( searchTypeList.size() );
        Iterator searchTypeIter = searchTypeList.iterator();
        while ( searchTypeIter.hasNext() ) {
            SearchType curSearchType = (SearchType) searchTypeIter.next();
            // Dividers are always kept. Other types are kept only on their first occurrence, by
            // SearchType equals and hashCode. For example, [all, divider, title, all, divider]
            // becomes [all, divider, title, divider]. Elements must be non-null SearchType
            // objects.
            if ( curSearchType.isDivider() || !specifiedSearchTypes.contains( curSearchType ) ) {
                result.add( curSearchType );
                specifiedSearchTypes.add( curSearchType );
            }
        }

        // Drops unused capacity, because this list stays cached for the control's lifetime.
        result.trimToSize();
        validatedSearchTypeList = Collections.unmodifiableList( result );
        return validatedSearchTypeList;

    }

}
