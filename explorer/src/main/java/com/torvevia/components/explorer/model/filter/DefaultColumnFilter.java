package com.torvevia.components.explorer.model.filter;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Default implementation of the ColumnFilter interface.  Clients can add additional
 * filter options as needed. 
 * 
 *
 */
public class DefaultColumnFilter implements ColumnFilter, Serializable
{
	private static final long serialVersionUID = 1675909883884124065L;
	/**
	 * Stays null until the first addFilterOption, so getFilterOptions returns null for a filter
	 * with no options.
	 */
	private List filterOptions;
	private Set filteredBy;
	private FilterOption noFilterOption;
	
	public DefaultColumnFilter(FilterOption noFilterOption)
	{
		this.noFilterOption = noFilterOption;
	}
	
	/**
	 * Adds a filter option to the list of known filter options
	 * 
	 * @param filterOption
	 */
	public void addFilterOption(FilterOption filterOption)
	{
		// Options keep insertion order, and duplicates are not rejected.
		if (filterOptions == null)
			filterOptions = new LinkedList();
		filterOptions.add(filterOption);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.filter.ColumnFilter#getFilterOptions()
	 */
	public List getFilterOptions()
	{
		// Returns the internal list itself, not a copy; adding to it changes this filter.
		return filterOptions;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.filter.ColumnFilter#getFilteredBy()
	 */
	public Set getFilteredBy()
	{
		return filteredBy;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.filter.ColumnFilter#setFilteredBy(java.util.Set)
	 */
	public void setFilteredBy(Set filterBy)
	{
		// Stores the caller's set itself, so later changes to that set change what this filter is
		// filtered by.
		this.filteredBy = filterBy;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.filter.ColumnFilter#getNoFilterOption()
	 */
	public FilterOption getNoFilterOption()
	{
		return noFilterOption;
	}
	
   /* (non-Javadoc)
    * @see com.torvevia.components.explorer.model.filter.ColumnFilter#isNoFilterOption(com.torvevia.components.explorer.model.filter.FilterOption)
    */
   public boolean isNoFilterOption(FilterOption option)
   {
      // Throws NullPointerException when the filter was built with a null no-filter option.
      // Otherwise the result follows the stored option's equals.
      return noFilterOption.equals(option);
   }

}
