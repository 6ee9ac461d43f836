/*
 * Base for one page of query results under a parent node: it keeps the parent, the branch and
 * container data sources and the column list passed to its constructor. Subclasses supply the page
 * count and the current page number, and the next and previous checks are derived from these two
 * values. Subclasses can also call the column helper to gather the extra tables, properties and
 * objects that columns ask for before running a query.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.IPagingResult;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AbstractPagingResult
	implements IPagingResult, Serializable
{
	private DataNode parent = null;
	private IBranchDataSource dataSource;
	private IContainerDataSource containerDataSource;
	private List columns;
	
	protected AbstractPagingResult(DataNode parent,
			IBranchDataSource dataSource,
			IContainerDataSource containerDataSource,
			List columns)
	{
		this.parent = parent;
		this.dataSource = dataSource;
		this.containerDataSource = containerDataSource;
		this.columns = columns;
	}

	public DataNode getParent()
	{
		return this.parent;
	}

	public IBranchDataSource getDataSource()
	{
		return dataSource;
	}

	public IContainerDataSource getContainerDataSource()
	{
		return containerDataSource;
	}

	public List getColumns()
	{
		return this.columns;
	}
	
	public boolean hasNextPage()
	{
		// A page count of -1 always reports a next page
		int lastPageNumber = getPageCount() - 1;
		// The page count minus one gives the last zero-based page. For example, with 3 pages the
		// last page is 2, so current page 1 gives true and page 2 gives false; a count of -1 gives
		// -2 here and short-circuits to true.
		return ((-2 == lastPageNumber) ||
				(getCurrentPageNumber() < lastPageNumber));
	}

	public boolean hasPreviousPage()
	{
		// Page numbers are zero-based, so only page 0 lacks a previous page.
		return (getCurrentPageNumber() > 0);
	}

	/**
	 * The two sets are filled in place, so the caller sees their contents afterwards. Because they
	 * are sets, a table or property named by several columns is stored once. The holders from all
	 * contributing columns are merged into the one that is returned.
	 */
	protected IColumn.IdCuidHolder getColumnsAdditionalRequirements(Set additionalTables,
		Set additionalProperties, List primaryObjects, List targetObjects)
	{
		IColumn.IdCuidHolder additionalInfoObjects = new IColumn.IdCuidHolder();
		Iterator columnIt = columns.iterator();
		while (columnIt.hasNext())
		{
			IColumn readColumn = (IColumn) columnIt.next();
			IColumn.IdCuidHolder columnInfoObjects = readColumn.getAdditionalInfoObjects(
				primaryObjects, targetObjects);
			// A column that returns null or an empty holder is skipped completely, so its extra
			// tables and properties are not requested.
			if (null != columnInfoObjects && columnInfoObjects.size() > 0)
			{
				List readTables = readColumn.getAdditionalTables();
				Iterator additionalTablesIt = readTables.iterator();
				while ( additionalTablesIt.hasNext() )
				{
					String tableName = (String) additionalTablesIt.next();
					additionalTables.add(tableName);
				}

				List readProperties = readColumn.getAdditionalProperties();
				Iterator additionalPropertiesIt = readProperties.iterator();
				while ( additionalPropertiesIt.hasNext() )
				{
					String propertyName = (String) additionalPropertiesIt.next();
					additionalProperties.add(propertyName);
				}
				additionalInfoObjects.addAll(columnInfoObjects);
			}
		}
		return additionalInfoObjects;
	}
}
