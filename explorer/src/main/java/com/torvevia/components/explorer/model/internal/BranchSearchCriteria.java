/*
 * Builds the text of a search condition over branch properties, as a tree of leaf comparisons
 * joined by AND or OR. Each constructor renders its text once and stores it, and toSQL just
 * returns that string. A composite reads its children's toSQL while it is being built, so the
 * children must be complete before it is made. Leaf values are quoted for exact matches or placed
 * in a LIKE pattern with wildcard characters bracketed.
 */
package com.torvevia.components.explorer.model.internal;

import java.io.Serializable;

/**
 * Represents Branch Search Criteria.
 */
public class BranchSearchCriteria implements Serializable
{
    
    private static final long serialVersionUID = -8152718455855643658L;
    private boolean m_leaf;
    private String m_property;
    private String m_criteria;
    private boolean m_exactMatch;
    private boolean m_negate;
    private BranchSearchCriteria m_left = null;
    private BranchSearchCriteria m_right = null;
    private boolean m_orChildren;
    private String m_toString = null;

    /**
     * Exact match gives property = 'value' or != when negated; otherwise property LIKE '%value%',
     * with NOT before LIKE when negated. For example property Name, criteria 50%_off, not exact
     * and not negated, gives Name LIKE '%50[%][_]off%'. The property name is appended as given.
     */
    public BranchSearchCriteria(String property, String criteria, boolean exactMatch, boolean negate)
    {
        m_leaf = true;
        m_property = property;
        m_criteria = criteria;
        m_exactMatch = exactMatch;
        m_negate = negate;
        
        StringBuffer buffer = new StringBuffer();
        buffer.append(m_property);
        if (m_exactMatch)
        {
            if (m_negate)
                buffer.append(" != ");
            else
                buffer.append(" = ");
            
            quoteQueryProperty(buffer, m_criteria);
        }
        else
        {
            if (m_negate)
                buffer.append(" NOT");
            
            buffer.append(" LIKE '%");
            escapeWildcardCharacters(buffer, m_criteria);
            buffer.append("%'");
        }
        m_toString = buffer.toString();
    }

    /**
     * Both children must be non-null, since their toSQL is read here. The result is wrapped in
     * parentheses, for example (A = 'x' OR B LIKE '%y%'), so nesting keeps its grouping.
     */
    public BranchSearchCriteria(BranchSearchCriteria left, BranchSearchCriteria right, boolean orChildren)
    {
        m_leaf = false;
        m_left = left;
        m_right = right;
        m_orChildren = orChildren;
        StringBuffer buffer = new StringBuffer();
        buffer.append("(").append(m_left.toSQL());
        if (m_orChildren)
        {
            buffer.append(" OR ");
        }
        else
        {
            buffer.append(" AND ");
        }
        buffer.append(m_right.toSQL()).append(")");
        m_toString = buffer.toString();
    }
    
    public boolean isLeaf() { return m_leaf; }
    /**
     * Returns the text fixed by the constructor; later changes to the children cannot alter it.
     */
    public String toSQL() { return m_toString; }
    
    /*
     * Escape the wildcard characters that are used for filtering: [,], _, and % 
     */
    private static final String WILDCARD_APOSTROPHE = "''";  // two apostrophes, so that result is an apostrophe
    /**
     * Wrapping a character in brackets makes the LIKE pattern match it literally instead of as a
     * wildcard.
     */
    private static final String WILDCARD_PERCENT = "[%]";
    private static final String WILDCARD_UNDERSCORE = "[_]";
    private static final String WILDCARD_LBRACKET = "[[]";
    private static final String WILDCARD_RBRACKET = "[]]";
    /**
     * Copies criteria into the buffer one character at a time, doubling apostrophes and bracketing
     * %, _, [ and ]; the caller writes the surrounding quote and percent signs.
     */
    private void escapeWildcardCharacters(StringBuffer buffer, String criteria)
    {
	int iEnd = criteria.length();
	for (int i = 0; i < iEnd; i++)
	{
	    switch (criteria.charAt(i))
	    {
		case '\'': // expect caller to add quotes: need to escape any apostrophes in the string
		    buffer.append(WILDCARD_APOSTROPHE);
		    break;
		case '%':
		    buffer.append(WILDCARD_PERCENT);
		    break;
		case '_':
		    buffer.append(WILDCARD_UNDERSCORE);
		    break;
		case '[':
		    buffer.append(WILDCARD_LBRACKET);
		    break;
		case ']':
		    buffer.append(WILDCARD_RBRACKET);
		    break;
		default:
		    // output as-is
		    buffer.append(criteria.charAt(i));
		    break;
	    }
	}
    }
    
    /*
     * Escape single quotes inside queryProperty and surround with single quotes
     */
    private void quoteQueryProperty(StringBuffer buffer, String queryProperty)
    {
	// For example O'Neil is written as 'O''Neil'; wildcard characters are left as they are,
	// because an equality test compares them literally.
	buffer.append('\'');
	int iEnd = queryProperty.length();
	for (int i = 0; i < iEnd; i++)
	{
	    char curChar = queryProperty.charAt(i);
	    switch (curChar)
	    {
		case '\'': // see escape handling for wildcards
		    buffer.append(WILDCARD_APOSTROPHE);
		    break;
		default:
		    buffer.append(curChar);
		    break;
	    }
	}
	buffer.append('\'');
    }
}
