/*
 * Holds the query settings for one explorer branch: the tables, default and active sort criteria,
 * search criteria, column and kind filters, the owner and instance filters, and an extra where
 * clause. It turns these settings into the FROM, ORDER BY, filter and search parts of an SQL
 * query. getBranchDataSource reconfigures this instance and returns it, while
 * createBranchDataSource obtains a fresh instance from the subclass and configures that one
 * instead. The SQL builders read the fields those calls set, so the output always reflects the
 * latest configuration. Restoring state reattaches only the SAP interface.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.ISAPInterface;
import com.torvevia.components.explorer.model.InstanceFilterEnum;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.filter.PropertyFilter;
import com.torvevia.components.explorer.model.internal.BranchSearchCriteria;
import com.torvevia.components.explorer.model.internal.IBranchFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class BaseBranchDataSource
	implements IBranchDataSource, Serializable
{
	private final Set m_tables = new HashSet();
	private final List m_defaultSortCriteria = new ArrayList();
	private final List m_sortCriteria = new ArrayList();
	private final List m_searchCriteria = new ArrayList();
	private List filters = new LinkedList();
	private final Set m_containerKinds = new HashSet();
	private final List m_includeKindsFilter = new LinkedList();
	private final List m_excludeKindsFilter = new LinkedList();
	private String m_ownerFilter = null;
	private InstanceFilterEnum m_instanceFilter = InstanceFilterEnum.Disabled;
	private String m_whereSubclause = null;
	private boolean m_includeDescendents = false;
	private ISAPInterface sap;
	private String kindFilterToApply;

	/**
	 * Defaults to the single table CI_INFOOBJECTS and a default sort of SI_NAME then SI_ID, both
	 * built with the flag set to true.
	 */
	public BaseBranchDataSource()
	{
		m_tables.add("CI_INFOOBJECTS");
		m_defaultSortCriteria.add(new BranchSortCriteria("SI_NAME", true));
		m_defaultSortCriteria.add(new BranchSortCriteria("SI_ID", true));
	}

	/**
	 * The given tables replace the default table, and a name repeated in the array is stored once
	 * because the field is a set.
	 */
	public BaseBranchDataSource(String[] tables)
	{
		for (int i = 0; i < tables.length; i++)
			m_tables.add(tables[i]);
		m_defaultSortCriteria.add(new BranchSortCriteria("SI_NAME", true));
		m_defaultSortCriteria.add(new BranchSortCriteria("SI_ID", true));
	}

	/**
	 * This method changes this instance and returns it. A null filter leaves the earlier kind,
	 * owner and instance filters unchanged. The criteria lists must not be null, because a null
	 * list fails the comparison and is then passed to addAll.
	 */
	public IBranchDataSource getBranchDataSource(String[] tables,
		IBranchFilter filter,
		List defaultSortCriteria,
		List sortCriteria,
		List searchCriteria,
		String additionalWhereClause,
		boolean includeDescendents,
		ISAPInterface sapInterface)
	{
		m_tables.clear();
		for (int i = 0; i < tables.length; i++)
			m_tables.add(tables[i]);
		if (filter != null)
		{
			addFilter(filter);
		}
		// Each list is replaced only when its contents differ, so the resulting contents are the
		// same either way.
		if (!equalsList(m_defaultSortCriteria, defaultSortCriteria))
		{
			m_defaultSortCriteria.clear();
			m_defaultSortCriteria.addAll(defaultSortCriteria);
		}
		if (!equalsList(m_sortCriteria, sortCriteria))
		{
			m_sortCriteria.clear();
			m_sortCriteria.addAll(sortCriteria);
		}
		if (!equalsList(m_searchCriteria, searchCriteria))
		{
			m_searchCriteria.clear();
			m_searchCriteria.addAll(searchCriteria);
		}
		m_whereSubclause = additionalWhereClause;
		m_includeDescendents = includeDescendents;
		this.sap = sapInterface;
		return this;
	}
	
	/**
	 * Compares element by element in order with equals; a null list equals only another null list.
	 */
	private boolean equalsList(List list1, List list2)
	{
		if(list1 == null)
			return list2 == null;
		if(list2 == null || list1.size() != list2.size())
			return false;
		Iterator it1 = list1.iterator();
		for(Iterator it2 = list2.iterator(); it1.hasNext() && it2.hasNext();)
		{
			Object obj1 = it1.next();
			Object obj2 = it2.next();
			if(!obj1.equals(obj2))
				return false;
		}

		return true;
	}

	public IBranchDataSource createBranchDataSource(String[] tables,
		IBranchFilter filter,
		List defaultSortCriteria,
		List sortCriteria,
		List searchCriteria,
		String additionalWhereClause,
		boolean includeDescendents,
		ISAPInterface sapInterface)
	{
		// The subclass supplies a new instance, and that instance is configured, so the settings
		// of this object stay unchanged.
		IBranchDataSource bds = createBranchDataSource();
		return bds.getBranchDataSource(tables, filter, 
			defaultSortCriteria, sortCriteria,
			searchCriteria, additionalWhereClause, includeDescendents,
			sapInterface);
	}
	
	protected abstract IBranchDataSource createBranchDataSource();
	
	public Set getContainerKinds()
	{
		return Collections.unmodifiableSet(m_containerKinds);
	}
	
	public List getFilters()
	{
		return Collections.unmodifiableList(filters);
	}

	public List getIncludeKinds()
	{
		return Collections.unmodifiableList(m_includeKindsFilter);
	}

	public List getExcludeKinds()
	{
		return Collections.unmodifiableList(m_excludeKindsFilter);
	}

	public String getOwnerFilter()
	{
		return m_ownerFilter;
	}

	public InstanceFilterEnum getInstanceFilter()
	{
		return m_instanceFilter;
	}

	public Set getTables()
	{
		return Collections.unmodifiableSet(m_tables);
	}

	public boolean doesIncludeDescendents()
	{
		return m_includeDescendents;
	}

	public String getKindFilterToApply()
	{
		return kindFilterToApply;
	}
	
	public String getSQLFromClause()
	{
		StringBuffer sql = new StringBuffer();
		sql.append(" FROM ");
		for (Iterator it = m_tables.iterator(); it.hasNext();)
		{
			String s = (String) it.next();
			sql.append(s).append(",");
		}
		// Removes the trailing comma, so tables A and B give " FROM A,B" in the set's iteration
		// order. With no tables, this step removes the space after FROM instead.
		sql.delete(sql.length() - 1, sql.length());
		return sql.toString();
	}

	public String getSQLOrderByClause()
	{
		// Only the active sort criteria are used here; the default criteria never reach the ORDER
		// BY clause.
		if (0 == m_sortCriteria.size())
		{
			return "";
		}
		else
		{
			StringBuffer sql = new StringBuffer();
			sql.append(" ORDER BY ");
			for (Iterator it = m_sortCriteria.iterator(); it.hasNext();)
			{
				BranchSortCriteria crit = (BranchSortCriteria) it.next();
				sql.append(crit.toSQL()).append(",");
			}
			sql.delete(sql.length() - 1, sql.length());
			return sql.toString();
		}
	}

	public List getDefaultSortCriteria() 
	{
		return Collections.unmodifiableList(m_defaultSortCriteria);
	}
	
	public List getSortCriteria()
	{
		return Collections.unmodifiableList(m_sortCriteria);
	}

	public List getSearchCriteria()
	{
		return Collections.unmodifiableList(m_searchCriteria);
	}

	private void addFilter(IBranchFilter filter)
	{
		// Every list is cleared before copying so nothing from an earlier filter survives. When
		// the new filter has no instance or owner part, those settings fall back to Disabled and
		// null.
		m_containerKinds.clear();
		filters.clear();
		m_includeKindsFilter.clear();
		m_excludeKindsFilter.clear();
		m_containerKinds.addAll(filter.getContainerKinds());
		if(filter.getColumnFilters() != null)
			filters.addAll(filter.getColumnFilters());
		if (filter.hasTypeFilter())
			m_includeKindsFilter.addAll(filter.getTypeFilter());
		if (filter.hasExcludeTypeFilter())
			m_excludeKindsFilter.addAll(filter.getExcludeTypeFilter());
		if (filter.hasInstanceFilter())
			m_instanceFilter = filter.getInstanceFilter();
		else
			m_instanceFilter = InstanceFilterEnum.Disabled;
		if (filter.hasOwnerFilter())
			m_ownerFilter = filter.getOwnerFilter();
		else
			m_ownerFilter = null;
		kindFilterToApply = filter.getKindFilterToApply();
	}

	/**
	 * Each clause is added with a leading " AND ". When column filters exist, the include-kind
	 * list is ignored; the exclude-kind, owner and instance clauses are always added when they are
	 * set.
	 */
	protected String getFilterWhereSubclause()
	{
		boolean noKindColumnFilter = true;
		StringBuffer sql = new StringBuffer();
		if (filters.size() > 0)
		{
			for(Iterator filterIt = filters.iterator(); filterIt.hasNext();)
			{
				PropertyFilter filter = (PropertyFilter)filterIt.next();
				// A column filter on SI_KIND with at least one value turns off the later step that
				// also lets container kinds through.
				if(filter.getProperty().equals("SI_KIND") && 
						filter.getFilteredBy() != null && filter.getFilteredBy().size() > 0)
					noKindColumnFilter = false;
				String w = filter.getWhereClause();
				// A filter that returns a null where clause adds nothing to the query.
				if(w != null)
					sql.append(" AND ").append(w);
			}
		}
		else if (m_includeKindsFilter.size() > 0)
		{
			sql.append(" AND ").
			append("SI_KIND").
			append(" IN (");
			for(Iterator it = m_includeKindsFilter.iterator(); it.hasNext();)
			{
				String s = (String) it.next();
				sql.append("'").append(s).append("',");
			}
			// Drops the trailing comma, so kinds X and Y give " AND SI_KIND IN ('X','Y')".
			sql.delete(sql.length() - 1, sql.length());
			sql.append(")");
		}
		if (m_excludeKindsFilter.size() > 0)
		{
			sql.append(" AND ").
			append("SI_KIND").
			append(" NOT IN (");			
			for(Iterator it = m_excludeKindsFilter.iterator(); it.hasNext();)
			{
				String s = (String) it.next();
				sql.append("'").append(s).append("',");
			}
			sql.delete(sql.length() - 1, sql.length());
			sql.append(")");
		}
		if (null != m_ownerFilter && m_ownerFilter.length() > 0)
		{
			sql.append(" AND ").
			append("SI_OWNER").
			append("='").
			append(m_ownerFilter).append("'");
		}
		String instanceFilterString = null;
		if (InstanceFilterEnum.Disabled.value() != m_instanceFilter.value())
		{
			sql.append(" AND ");

			switch (m_instanceFilter.value())
			{
				case InstanceFilterEnum._OnlyInstances:
					instanceFilterString = "SI_INSTANCE" + "=1";
					sql.append(instanceFilterString);
					break;
				case InstanceFilterEnum._NoInstances:
					instanceFilterString = "SI_INSTANCE" + "=0";
					sql.append(instanceFilterString);
					break;
				// Any instance filter value other than the two handled here is rejected with an
				// exception.
				default:
					throw new IllegalStateException("Invalid instance filter: "
						+ m_instanceFilter);
			}
		}

		/* unless a kind column filter is applied,
		 * also let the parenthetically-enclosed 
		 * container kinds through the filter
		 */
		if (noKindColumnFilter && 
			sql.length() > 0)
		{
			// Strips the leading AND and wraps the whole expression. For example, " AND
			// SI_OWNER='u'" with container kind Folder becomes " AND ((SI_OWNER='u') OR (SI_KIND
			// IN ('Folder')))".
			int andFoundPos = sql.indexOf(_AND_, 0);
			if (andFoundPos >= 0)
				sql.delete(0, _AND_.length());
			sql.insert(0, " AND ((");
			sql.append(")");

			if (m_containerKinds.size() > 0)
			{
				sql.append(" OR ");
				sql.append("(").append("SI_KIND").append(" IN (");
				for (Iterator it = m_containerKinds.iterator(); it.hasNext();)
				{
					String containerKind = (String) it.next();
					sql.append("'").append(containerKind).append("'");
					sql.append(",");
				}
				sql.delete(sql.length() - 1, sql.length());
				sql.append(")");
				// While an instance filter is active, container kinds are let through only as
				// non-instances.
				if (null != instanceFilterString)
				{
					sql.append(_AND_);
					sql.append("SI_INSTANCE" + "=0");
				}
				sql.append(")");
			}
			sql.append(")");
		}
		return sql.toString();
	}

	/**
	 * Joins the search criteria with AND and strips the first AND, so two criteria give "c1 AND
	 * c2" with no leading AND, unlike the filter subclause; no criteria give an empty string.
	 */
	protected String getSearchWhereSubclause()
	{
		StringBuffer sql = new StringBuffer();
		if (m_searchCriteria.size() > 0)
		{
			for (Iterator it = m_searchCriteria.iterator(); it.hasNext();)
			{
				BranchSearchCriteria crit = (BranchSearchCriteria) it.next();
				sql.append(_AND_).append(crit.toSQL());
			}
			if (sql.length() > 0)
				sql.delete(0, _AND_.length());
		}
		
		return sql.toString();
	}

	public String getAdditionalWhereClause()
	{
		return m_whereSubclause;
	}

	public ISAPInterface getSap()
	{
		return sap;
	}
	
	public String getHasChildrenProperty()
	{
		return "SI_HAS_CHILDREN";
	}
	
	public void restoreState(StateInfo stateInfo)
	{
		// Only the SAP interface is taken from the restored state; tables, criteria and filters
		// keep their current values.
		sap = stateInfo.getSapInterface();
	}

	/**
	 * The spaces around AND let it serve as a separator, and its length is used to strip a leading
	 * AND.
	 */
	protected static final String _AND_ = " AND ";
}
