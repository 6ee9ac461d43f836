package com.torvevia.components.explorer.model.filter;

import java.io.Serializable;

/**
 * A filter option represents a possible value for a column filter.
 * For example, say you are showing all your reports in the column table.
 * There may be a column labled Custom Server Name that is filterable. 
 * The filter options for that filter may include 'All', <server1>, <server2>...
 * and so on. All these options need not show up in the table. The dataNodes' server names may be
 * server1, server2, server3, and server 7. The other filtered out options, 
 * For example, server4, server5, and server6, are still there but just not showing
 * up in the table.
 * 
 */
public abstract class AbstractFilterOption implements FilterOption, Serializable
{
	private String iconPath;
	private String value;
	
	protected AbstractFilterOption(String value)
	{
		// With this constructor the icon path stays null, so getIconPath callers must handle null.
		this(null, value);
	}
	
	protected AbstractFilterOption(String iconPath, String value)
	{
		this.iconPath = iconPath;
		// equals is not overridden here, so two options with the same value are unequal unless a
		// subclass overrides equals.
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.filter.FilterOption#getIconPath()
	 */
	public String getIconPath()
	{
		return iconPath;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.filter.FilterOption#getValue()
	 */
	public String getValue()
	{
		return value;
	}

}
