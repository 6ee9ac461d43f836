/*
 * Keeps a map of style properties, keyed by names such as FONT_WEIGHT, for a tree or list-pane
 * entry. Adding a key that is already present replaces its value.
 */
package com.torvevia.components.explorer.model.style;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Allows tracking of styles which are to be applied to tree/list-pane entries.
 */
public class StyleInfo
	implements Serializable
{
	private static final long serialVersionUID = -7328554469319433282L;

    public static final String FONT_WEIGHT = "font-weight";
    
	public StyleInfo()
	{
		_styles = new HashMap();
	}

	public Object getStyleProperty( String styleKey )
	{
		return _styles.get( styleKey );
	}

	public void addStyleProperty( String styleKey, Object value )
	{
		_styles.put( styleKey, value );
	}

	public Map getStyles()
	{
		// A read-only view, not a copy, so properties added later show through it.
		return Collections.unmodifiableMap( _styles );
	}

    private Map _styles;
}
