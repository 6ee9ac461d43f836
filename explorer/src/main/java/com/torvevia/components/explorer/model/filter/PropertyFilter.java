package com.torvevia.components.explorer.model.filter;

import com.torvevia.components.explorer.model.ILocalizable;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A property filter is a filter that applies to a property from the BICam
 * (or CMS) model.
 */
public class PropertyFilter extends DefaultColumnFilter
{
	private static final long serialVersionUID = -2578050416231349810L;
	private String property;
	
	/**
	 * @param noFilter - The filter that indicates no filtering is taking place
	 * @param property - the name of the property, something like SI_NAME
	 */
	public PropertyFilter(FilterOption noFilter, String property)
	{
		super(noFilter);
		this.property = property;
	}
	
	/**
	 * Get the name of the property for that filter
	 * 
	 * @return the property name
	 */
	public String getProperty()
	{
		return property;
	}
	
	/**
	 * Builds an "IN" clause on the property from the selected filter options,
	 * or from all filter options when none are selected.
	 * 
	 * @return the clause, or null if there are no filter options
	 */
	public String getWhereClause()
	{
		Set filteredBy = getFilteredBy();
		List filters = getFilterOptions();
		// An empty or missing option list returns null. Otherwise the trailing-comma delete below
		// would remove the opening parenthesis and produce "SI_KIND IN )".
		if (filters == null || filters.size() == 0)
			return null;
		StringBuffer filterString = new StringBuffer(100);
		filterString.append(getProperty()).append(" IN (");
		// A non-empty selection limits the clause to the selected options. A null or empty
		// selection means every known option is listed.
		if (filteredBy != null && filteredBy.size() > 0)
		{
			Iterator i = filteredBy.iterator();
				while (i.hasNext())
				{
					FilterOption filterOption = (FilterOption) i.next();
						// Values are appended verbatim between single quotes, in the set's
						// iteration order. For example, selecting Pdf and Excel gives SI_KIND IN
						// ('Pdf','Excel').
						filterString.append("'").append(filterOption.getValue()).append("',");
				}
				// Drops the trailing comma; the loop ran at least once because the set is
				// non-empty.
				filterString.delete(filterString.length() - 1, filterString.length());
		}
		else
		{
			Iterator i = filters.iterator();
			while (i.hasNext())
			{
				FilterOption filterOption = (FilterOption) i.next();
					filterString.append("'").append(filterOption.getValue()).append("',");
			}
			// At least one option was appended, because an empty list already returned null.
			filterString.delete(filterString.length() - 1, filterString.length());
		}
		filterString.append(")");
		return filterString.toString();		
	}
	
	/**
	 * Creates a column filter that is used when filtering by type kind.
	 * 
	 * @param localizable the localizable used to look up the label of the no-filter option
	 * @return a filter for when you want to filter by kind
	 */
	public static PropertyFilter createKindColumnFilter(ILocalizable localizable)
	{
		// The no-filter option is never added to the option list, so it never appears in the
		// clause. A fresh kind filter yields null until options are added.
		LocalizableFilterOption noFilterOption = new DefaultLocalizableFilterOption(
				"com.torvevia.jsf.explorer.resource.ApplicationResources",
				 "column.filtering.all", "");
		noFilterOption.setLocalizable(localizable);
		return new PropertyFilter(noFilterOption, "SI_KIND");
	}
}
