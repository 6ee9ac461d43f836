/*
 * Filter option for one kind whose label is the plugin name the explorer's data source gives for
 * that kind.
 */
package com.torvevia.components.explorer.model.filter;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

public class KindFilterOption extends LocalizableFilterOption
{
	private static final long serialVersionUID = -5054434762637212592L;
	
	private IRepositoryExplorer explorer;

	public KindFilterOption(IRepositoryExplorer explorer, String kind)
	{
		// The kind serves as both icon path and value.
		super(kind, kind);
		this.explorer = explorer;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.filter.FilterOption#getLabel()
	 */
	public String getLabel()
	{
		String kind = getValue();
		String pluginName;
		try 
		{
			pluginName = explorer.getDataSource().getPluginName(kind);
		} catch (UREActionExecutionException e) 
		{
			// If the lookup fails, the raw kind becomes the label.
			pluginName = kind;
		}
		return pluginName;
	}

}
