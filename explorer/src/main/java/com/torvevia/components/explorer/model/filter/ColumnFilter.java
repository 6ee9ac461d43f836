package com.torvevia.components.explorer.model.filter;

import java.util.List;
import java.util.Set;

/**
 * A column filter is associated with one data column within the table. The filter
 * contains the options and the action to apply when the options are selected.
 * 
 */
public interface ColumnFilter
{
	/**
	 * This returns all filter options that are applicable for this filter. This
	 * may return null. Confine your knowledge to the FilterOption interface.
	 * Use other interfaces at your own risk.
	 * 
	 * @return list of all filter options that are applicable for this filter.
	 */
	public List getFilterOptions();

	/**
	 * This returns the selected filter options from the list of filter options.
	 * Use this to put the filter options in your table. This may return null.
	 * 
	 * @return list of selected filter options or null.
	 */
	public Set getFilteredBy();
	/**
	 * Set the filter options for this filter.
	 * @param filterOptions - A set of filter options to filter by
	 */
	public void setFilteredBy(Set filterOptions);
	/**
	 * Gets the filter option that signifies that no filtering takes place.
	 * 
	 * @return the default filter option
	 */
	public FilterOption getNoFilterOption();

	/**
	 * This determines if we are filtering or not. When this filter is applied, 
	 * we are not filtering at all. We are not filtering when this option is selected. 
	 * @param option - a possible filter option
	 * @return true if that option signifies no filter option
	 */
	public boolean isNoFilterOption(FilterOption option);
}
