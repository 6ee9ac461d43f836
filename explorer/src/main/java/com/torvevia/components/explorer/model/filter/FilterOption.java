package com.torvevia.components.explorer.model.filter;

/**
 * A filter option represents a possible value for a column filter. For example, say
 * you are showing all your reports in the column table. There may be a column 
 * labeled Custom Server Name that is filterable. The filter options for that filter 
 * may include 'All', <server1>, <server2>...and so on. All these options need not 
 * show up in the table. The dataNodes may be have server names server1, server2, 
 * server3, and server 7. The other filtered out options, for example, server4, server5, 
 * and server6, are still there but just not showing up in the table.
 * 
 */
public interface FilterOption
{
	/**
	 * Get the label associated with this filter option.
	 * 
	 * @return the label
	 */
	public String getLabel();
	
	/**
	 * Get the icon path associated with this filter option.
	 * 
	 * @return the icon path
	 */
	public String getIconPath();
	
	/**
	 * Get value associated with filter option.
	 *  
	 *  @return the value	 	 
	 */
	public String getValue();

}
