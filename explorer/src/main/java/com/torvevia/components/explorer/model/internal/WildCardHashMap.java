package com.torvevia.components.explorer.model.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A HashMap with a slight modification allows blocks of keys to be mapped to the same object.
 * In this collection, put is the same as in the HashMap, but when get is called with a key
 * that is not in the collection, and the collection contains a key ending in the wildcard
 * whose prefix the requested key starts with, that key's object will be returned. When storing
 * wildcard mappings, the key should be suffixed with %, and only complete strings
 * (i.e. there should be nothing following the %).
 * For example, if the collection contains "de%" and the get method is called with "de_FR",
 * the get method will return the associated mapping of "de%". If no target exists for the
 * requested mapping, the get method simply returns null.
 * <br>
 * When a mapping is resolved through a wildcard, it will also be cached for
 * the duration of the HashMap so the next fetch of that key will be a simple one.
 * Like the other Collections, this class is not thread-safe.
 */
public class WildCardHashMap
	extends HashMap
{
	private static final long serialVersionUID = -8875853036945302443L;


	public WildCardHashMap()
	{
		super();
	}

	/**
	 * Lookup order is exact key, then cached wildcard result, then a wildcard scan. A key that is
	 * not a String, or an exact key mapped to a non-null value, never reaches the scan.
	 */
	public Object get( Object key )
	{
		Object o = super.get( key );
		if ( o == null && key instanceof String )
		{
			o = _cachedMap.get( key );
			if ( o == null )
			{
				return getByWildCard( (String)key );
			}
		}
		return o;
	}

	private Object getByWildCard( String key )
	{
		Set s = entrySet();
		if ( s == null )
		{
			return null;
		}

		// The scan follows HashMap iteration order. If several wildcard keys match, such as "d%"
		// and "de%", which one wins is not defined.
		for ( Iterator i = s.iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry)i.next();
			Object realKeyO = e.getKey();
			if ( !( realKeyO instanceof String ) )
			{
				continue;
			}
			String realKey = (String)realKeyO;
			if ( realKey.endsWith( "%" ) )
			{
				String realKeyAsMask = realKey.substring( 0, realKey.length() - 1 );
				if ( key.startsWith( realKeyAsMask ) )
				{
					Object o = e.getValue();
					// The resolved key is cached, so later gets for it skip the scan.
					_cachedMap.put( key, o );
					return o;
				}
			}
		}
		return null;
	}

	/**
	 * This cache is kept apart from the map's own entries, so size, keySet and entrySet never
	 * include wildcard-resolved keys.
	 */
	private Map _cachedMap = new HashMap();
}
