/*
 * Describes one entry in a list of search types. An entry takes one of four forms: backed by a
 * SearchTypeDefinition; a client-action search pairing CLIENT_ACTION_SEARCH with a
 * ClientActionKind; a custom search with a string id and title; or the shared DIVIDER. Each public
 * constructor rejects a null key argument with IllegalArgumentException and leaves unused fields
 * null. equals checks the divider flags first, then compares definitions plus action kinds, or
 * string ids for custom entries. The enabled flag and title play no part.
 */
package com.torvevia.components.explorer.ui;

import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;

import java.io.Serializable;

public final class SearchType
	implements Serializable
{
	private static final long serialVersionUID = -7967850508769618298L;
	
	public static final String SearchByTitle = "SI_NAME";
	public static final String SearchByKeyword = "SI_KEYWORD";
	public static final String SearchByDescription = "SI_DESCRIPTION";
	public static final String SearchAll = "Search All";
	
	/**
	 * Single divider instance, built by the private constructor with the divider flag set and
	 * enabled true.
	 */
	public static final SearchType DIVIDER = new SearchType();
	
	public SearchType( SearchTypeDefinition definition, boolean enabled )
	{
		if ( null == definition )
			throw new IllegalArgumentException();
		
        m_definition	= definition;
        m_enabled		= enabled;
        m_clientActionKind = null;
        m_id            = null;
        m_title			= null;
        m_isDivider		= false;
	}
	
	public SearchType( ClientActionKind clientActionKind, boolean enabled )
	{
		if ( null == clientActionKind )
			throw new IllegalArgumentException();
		
		m_definition       	= SearchTypeDefinition.CLIENT_ACTION_SEARCH;
		m_enabled		   	= enabled;
		m_clientActionKind 	= clientActionKind;
		m_id            	= null;
        m_title			 	= null;
        m_isDivider			= false;
	}
	
	public SearchType( String id, String title, boolean enabled )
	{
		if ( null == id )
			throw new IllegalArgumentException();
		
        m_definition	= null;
        m_enabled		= enabled;
        m_clientActionKind = null;
        m_id            = id;
        m_title			= title;
        m_isDivider		= false;
	}
	
	public boolean isEnabled()
	{
		return m_enabled;
	}
	
	public SearchTypeDefinition getDefinition()
	{
	   return m_definition;
	}
	
	public String getId()
	{
		return m_id;
	}
	
	public String getTitle()
	{
		return m_title;
	}
	
	public ClientActionKind getClientActionKind()
	{
		return m_clientActionKind;
	}
	
	/**
	 * Custom means no definition and not the divider; e.g. new SearchType("x", "X", true) is
	 * custom, DIVIDER is not.
	 */
	public boolean isCustom()
	{
		return !isDivider() && null == m_definition;
	}
	
	public boolean isDivider()
	{
		return m_isDivider;
	}
	
	public boolean isClientActionSearch()
	{
		// True when the definition equals CLIENT_ACTION_SEARCH, which the ClientActionKind
		// constructor always sets.
		return SearchTypeDefinition.CLIENT_ACTION_SEARCH.equals( m_definition );
	}
	
	private SearchType()
	{
        m_definition 		= null;
        m_enabled			= true;
        m_clientActionKind 	= null;
        m_id            	= null;
        m_title				= null;
        m_isDivider			= true;
	}

	/**
	 * Returns whether the search definition supports negative matching schemes;
	 * false when there is no definition.
	 */
	public boolean isSupportingNegativeMatchingScheme()
	{
		if ( m_definition == null )
			return false;
		
		return m_definition.isSupportingNegativeMatchingScheme();

	}
	
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		SearchType that = (SearchType)o;

		if (m_isDivider != that.m_isDivider)
			return false;

		if (m_isDivider)
			return true;

		// With a definition here, either both action kinds must be null, or this kind must be
		// non-null and equal to the other; two client-action entries with different kinds are
		// therefore not equal.
		if (null != m_definition)
		{
			boolean isEqual = m_definition.equals( that.m_definition );
			if ( null == m_clientActionKind && null == that.getClientActionKind() )
				return isEqual;
			else
				return isEqual && null != m_clientActionKind && m_clientActionKind.equals( that.getClientActionKind() );
		}
		else
		{
			// A custom entry's id is non-null by the constructor check. It never equals an entry
			// with a definition, whose id is null.
			return m_id.equals( that.m_id );
		}
	}

	/**
	 * Combines the divider flag, definition, id and action kind with a multiplier of 31, counting
	 * null fields as 0.
	 */
	public int hashCode()
	{
		int result;
		result = (m_isDivider ? 1 : 0);
		result = 31 * result + (m_definition != null ? m_definition.hashCode() : 0);
		result = 31 * result + (m_id != null ? m_id.hashCode() : 0);
		result = 31 * result + (m_clientActionKind != null ? m_clientActionKind.hashCode() : 0);
		return result;
	}
	
	private final SearchTypeDefinition m_definition;
	private final boolean m_enabled;
	private final String m_id;
	private final String m_title;
	private final boolean m_isDivider;
	private ClientActionKind m_clientActionKind = null;	
}
