/*
 * Holds the settings that decide which children of a branch are shown: either the traditional
 * parent-child relation or an edge end with a relationship type, plus optional container kinds,
 * column filters, include and exclude type lists, an owner, an instance filter and a kind filter.
 * Each list is created lazily on its first add, so a null list means that filter was never added,
 * and the has methods test exactly that null. Most list getters return the shared empty list or a
 * read-only view. clone gives a copy that can be extended without touching the original.
 */
package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.model.InstanceFilterEnum;
import com.torvevia.components.explorer.model.filter.PropertyFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents Branch Filter.
 */
public class BranchFilter implements IBranchFilter, Serializable,Cloneable
{
	/**
	 * True only when the no-argument constructor was used; the edge end and relationship type then
	 * stay null.
	 */
	private boolean m_traditional;
	private String m_edgeEnd = null;
	private String m_relationshipType;
	private List m_containerKinds;
	private List columnFilters;
	/**
	 * Null until the first addTypeFilter call; from then on hasTypeFilter reports true.
	 */
	private List m_nodeTypeFilter = null;
	private List m_excludeTypeFilter = null;
	private String m_ownerFilter = null;

	// m_instanceFilter indicates if a leaf filter applied to UINodes.
    private InstanceFilterEnum m_instanceFilter = InstanceFilterEnum.Disabled;
    
    // set kind filter to null indicates that no need to apply any Kind Filter
    private String kindFilterToApply = null;
    
    private static final long serialVersionUID = -9182788949913657704L;

	
	/**
	 * Traditional mode: children come from the plain parent-child relation, so no edge end or
	 * relationship type is set.
	 */
	public BranchFilter()
	{
		m_traditional = true;
	}
	
	
	/**
	 * Relationship mode: children are reached through the given edge end and relationship type
	 * instead of the parent-child relation.
	 */
	public BranchFilter(String edgeEnd, String relationshipType)
	{
		m_traditional = false;
		m_edgeEnd = edgeEnd;
		m_relationshipType = relationshipType;
	}

	
	public boolean hasTraditionalParentChildRelation() { return m_traditional; }

	public String getEdgeEnd() { return m_edgeEnd; }

	public String getRelationshipType() { return m_relationshipType; }
	
	/**
	 * Never returns null: the shared empty list when no kind was added, otherwise a view that
	 * rejects changes.
	 */
	public List getContainerKinds() { 
		return null == m_containerKinds ? Collections.EMPTY_LIST : Collections.unmodifiableList(m_containerKinds);
	}
	
	
	public void addContainerKind(String containerKind) {
		if (null == m_containerKinds) { m_containerKinds = new ArrayList(); }
		m_containerKinds.add(containerKind);
	}
	
	
	/**
	 * Unlike the other list getters, this hands out the live list itself, and null when no column
	 * filter has been added.
	 */
	public List getColumnFilters() { return columnFilters; }
	
	
	public void addColumnFilter(PropertyFilter filter) {
		if (null == columnFilters) { columnFilters = new LinkedList(); }
		columnFilters.add(filter);
	}
	
	
	public boolean hasTypeFilter() { return (null != m_nodeTypeFilter); }
	
	
	public List getTypeFilter() { 
		return null == m_nodeTypeFilter ? Collections.EMPTY_LIST : Collections.unmodifiableList(m_nodeTypeFilter);
	}

	
	public void addTypeFilter(String kind)
	{
		if (null == m_nodeTypeFilter) { m_nodeTypeFilter = new ArrayList(); }
		m_nodeTypeFilter.add(kind);
	}

	
	public boolean hasExcludeTypeFilter() { return (null != m_excludeTypeFilter); }
	
	
	public List getExcludeTypeFilter() { 
		return null == m_excludeTypeFilter ? Collections.EMPTY_LIST : Collections.unmodifiableList(m_excludeTypeFilter);
	}
	
	
    public void addExcludeTypeFilter(String kind)
    {
    	if (null == m_excludeTypeFilter) { m_excludeTypeFilter = new ArrayList(); }
    	m_excludeTypeFilter.add(kind);
    }

    
	public boolean hasOwnerFilter() { return (null != m_ownerFilter); }
	
	
	public String getOwnerFilter() { return m_ownerFilter; }
	
	
	public void setOwnerFilter(String owner) { m_ownerFilter = owner; }
	
	
	/**
	 * Any value other than Disabled counts as an active instance filter, and because equals is
	 * called on Disabled, a null value counts as active too.
	 */
	public boolean hasInstanceFilter() { return !InstanceFilterEnum.Disabled.equals(m_instanceFilter); }
	
	
	public InstanceFilterEnum getInstanceFilter() { return m_instanceFilter; }
	
	
	public void setInstanceFilter(InstanceFilterEnum instanceFilter) { m_instanceFilter = instanceFilter; }


	/**
	 * This method should return the kind filter that can be applied to a ExpandBranchRequest 
	 * that will bring up the correct child nodes. A null value indicates that no more kind filter will be applied.
	 */
	public String getKindFilterToApply() {
		return kindFilterToApply;
	}


	public void setKindFilterToApply(String kindFilterToApply) {
		this.kindFilterToApply = kindFilterToApply;
	}


	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		// The lists are copied, so that adding to the clone leaves this filter as it is.
		BranchFilter clone = (BranchFilter) super.clone();
		// Null lists stay null in the clone, so its has methods answer as this filter's do; the
		// list elements, such as PropertyFilter objects, are shared rather than copied.
		if (null != m_containerKinds) { clone.m_containerKinds = new ArrayList(m_containerKinds); }
		if (null != columnFilters) { clone.columnFilters = new LinkedList(columnFilters); }
		if (null != m_nodeTypeFilter) { clone.m_nodeTypeFilter = new ArrayList(m_nodeTypeFilter); }
		if (null != m_excludeTypeFilter) { clone.m_excludeTypeFilter = new ArrayList(m_excludeTypeFilter); }
		return clone;
	}

}
