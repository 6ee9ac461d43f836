package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Definition of a search type; equality is based on the unique id.
 */
public final class SearchTypeDefinition
	implements Serializable
{
	private static final long serialVersionUID = -6988463169964476215L;

	/**
	 * Static fields initialize in textual order, so these three exist before the static block adds
	 * them to the list.
	 */
	public static final SearchTypeDefinition SEARCH_BY_TITLE = new SearchTypeDefinition(1, "SI_NAME", true);

	public static final SearchTypeDefinition SEARCH_BY_KEYWORD = new SearchTypeDefinition(2, "SI_KEYWORD", false);

	public static final SearchTypeDefinition SEARCH_BY_DESCRIPTION = new SearchTypeDefinition(3, "SI_DESCRIPTION", true);

	public static final SearchTypeDefinition SEARCH_BY_ALL;

	public static final SearchTypeDefinition CLIENT_ACTION_SEARCH;

	private static final List m_allBasicSearchTypes;

	private final String m_property;
	private final int m_uniqueId;
	private final boolean m_supportingNegativeMatchingScheme;

	/**
	 * SEARCH_BY_ALL and CLIENT_ACTION_SEARCH are created after the list is built, so
	 * getAllBasicSearchTypes never contains them. Their negative ids keep them distinct from ids 1
	 * to 3.
	 */
	static
	{
		// the list of basic search types is shared read-only

		ArrayList builtInSearchTypes = new ArrayList();

		builtInSearchTypes.add(SEARCH_BY_TITLE);
		builtInSearchTypes.add(SEARCH_BY_KEYWORD);
		builtInSearchTypes.add(SEARCH_BY_DESCRIPTION);

		builtInSearchTypes.trimToSize();
		m_allBasicSearchTypes = Collections.unmodifiableList(builtInSearchTypes);

		SEARCH_BY_ALL = new SearchTypeDefinition(-1, "ALL", true);
		// A null property makes isBasic false for this type.
		CLIENT_ACTION_SEARCH = new SearchTypeDefinition(-2, null, false);
	}

	private SearchTypeDefinition(int uniqueId, String property, boolean supportingNegativeMatchingScheme)
	{
    	m_property=property;
    	m_uniqueId=uniqueId;
    	m_supportingNegativeMatchingScheme=supportingNegativeMatchingScheme;
	}

	public boolean isSupportingNegativeMatchingScheme()
	{
		return m_supportingNegativeMatchingScheme;
	}

	/**
	 * Checks if this definition has an underlying property
	 *
	 * @return boolean
	 */
	public boolean isBasic()
	{
		return m_property != null;
	}

	/**
	 * gets the implicit associated property.
	 * @return String the property, or null if this type has none
	 */
	public String getProperty()
	{
		return m_property;
	}

	public static List getAllBasicSearchTypes()
	{
		return m_allBasicSearchTypes;
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SearchTypeDefinition that = (SearchTypeDefinition)o;

		// Equality ignores the property and the negative-matching flag, so two definitions with
		// the same id are equal.
		return (m_uniqueId == that.m_uniqueId);
	}

	public int hashCode()
	{
		// Uses the same id as equals, so equal definitions share a hash code.
		return m_uniqueId;
	}

}
