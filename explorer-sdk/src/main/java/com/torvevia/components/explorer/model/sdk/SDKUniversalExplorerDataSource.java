package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.impl.BaseUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.properties.IProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** 
 * Represents the data source for the SDK (Metadata) Universal Repository Explorer.
 * The details of constructing appropriate queries against the unfiltered (and filtered)
 * data sources are handled by the base class.  This class takes care of instantiating
 * <code>SDKActionsProvider</code> and the <code>Column</code> definitions particular
 * to the SDK.
 */
public class SDKUniversalExplorerDataSource extends BaseUniversalExplorerDataSource
{
	/** Used for serialization. */
	private static final long serialVersionUID = -6057958753512138751L;

	/**
	 * Internal property used for path discovery.
	 */
	private static final String PATH_DISCOVERY_PROPERTIES = "SI_ID,SI_PATH,SI_PARENTID,SI_PARENT_FOLDER";

	/**
	 * "SI_ID IN (" constant.
	 */
	private static final String SI_ID_IN_BRACKET = "SI_ID IN (";

	/**
	 * "SI_CUID IN (" constant.
	 */
	private static final String SI_CUID_IN_BRACKET = "SI_CUID IN (";

	/**
	 * "SI_FOLDER_ID" constant.
	 */
	private static final String SI_FOLDER_ID = "SI_FOLDER_ID";

	/**
	 * Static properties value.
	 */
	private static final String STATIC_PROPERTIES = "static";

	/**
	 * All properties value.
	 */
	private static final String ALL_PROPERTIES = "*";

	/** The enterprise session. */
	private IEnterpriseSession m_eSession = null;

	/** The infoStore corresponding to the enterprise session. */
	private IInfoStore m_infoStore = null;

	/**
	 * Default (parameterless) constructor.
	 */
	public SDKUniversalExplorerDataSource()
	{
		// The factory and provider are ready before any session exists. m_infoStore stays null
		// until setEnterpriseSession succeeds.
		m_columnFactory = new SDKColumnFactory();
		m_actionsProvider = new SDKActionsProvider(this);
	}

	/**
	 * Implementation of the <code>getEnterpriseSession</code> interface.
	 * 
	 * @return the current enterprise session associated with this explorer; 
	 * may be <code>null</code>.
	 */
	public Object getEnterpriseSession()
	{
		return m_eSession;
	}

	/**
	 * Implementation of the <code>setEnterpriseSession</code> interface.
	 *
	 * When the enterprise session is set, the associated InfoStore will get created.
	 * 
	 * @param enterpriseSession the <code>IEnterpriseSession</code> used by the containing
	 * application to access the SDK.
	 * @exception UREActionExecutionException thrown if the enterprise session is
	 * invalid.
	 */
	public void setEnterpriseSession(Object enterpriseSession)
		throws UREActionExecutionException
	{
		// Ensure the type of the session.
		if (!(enterpriseSession instanceof IEnterpriseSession))
		{
			// A wrong type is rejected before any field changes, so the previous session and
			// InfoStore remain in place.
			throw new UREActionExecutionException(
				getLocalizable().getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources"),
				"ure_exception.model.invalid.session.type");
		}

		// Save the supplied session...
		m_eSession = (IEnterpriseSession) enterpriseSession;

		// m_eSession is assigned before this lookup. If getService throws, the new session is kept
		// alongside whatever m_infoStore held before.
		try
		{
			// ... and create the associated InfoStore.
			m_infoStore = (IInfoStore) m_eSession.getService("", "InfoStore");
		}
		catch (SDKException ex)
		{
			throw new SDKUREException(ex);
		}
	}

	/**
	 * Implementation of the <code>getChildren</code> interface.
	 * 
	 * @param node the <code>DataNode</code> whose children are to be retrieved.
	 * @param dataSource the <code>IBranchDataSource</code> used to construct the query
	 * to retrieve the requested children.
	 * @param containerDataSource the <code>IContainerDataSource</code> passed on to
	 * the paging result.
	 * @param columns the columns (properties) to be retrieved for each child.
	 * @param itemsPerPage the number of items per each page of the paging result.
	 * @param useHasChildren <code>true</code> to indicate that the HasChildren
	 * property should be synthetically constructed, and <code>false</code> to indicate
	 * that it should not be.
	 * @return an <code>IPagingResult</code>; may not be <code>null</code>.
	 * @exception UREActionExecutionException thrown if problems occur while obtaining
	 * the children.
	 */
	public IPagingResult getChildren(DataNode node,
		IBranchDataSource dataSource,
		IContainerDataSource containerDataSource, List columns,
		int itemsPerPage, boolean useHasChildren)
		throws UREActionExecutionException
	{
		// Create the paging result based on the specified query.
		try
		{
			SDKQuery query = buildChildrenQuery(
				node, dataSource, getProperties(columns), itemsPerPage, useHasChildren);
			return new SDKPagingResult(
				this, query, node, dataSource, containerDataSource, columns);
		}
		catch (SDKException se)
		{
			throw new SDKUREException(se);
		}
	}

	/**
	 * Implementation of the <code>getFullPathByID</code> interface.
	 * 
	 * @param id the ID of the object whose hierarchy of parents is to be retrieved.
	 * @param columns the columns desired.
	 * @return a <code>List</code> of <code>DataNode</code> representing the 
	 * hierarchy of parent DataNodes.
	 * @exception UREActionExecutionException thrown if problems occur while
	 * obtaining the full path and to the object.
	 */
	public List getFullPathByID(Integer id, List columns)
		throws UREActionExecutionException
	{
		// The path holds IDs from the object upward and is reversed at the end. Example: object 10
		// in folder 7 in folder 5 builds [10, 7, 5], which is returned as nodes for [5, 7, 10].
		ArrayList path = new ArrayList();
		path.add(id);

		ArrayList ids = new ArrayList();
		ids.add(id);

		// Check whether the ID exists.
		IInfoObjects objs;
		try
		{
			objs = getInfoObjects(
				ids,
				null,
				s_unfilteredDataSource.getSQLFromClause(),
				PATH_DISCOVERY_PROPERTIES);
		}
		catch (SDKException e)
		{
			throw new SDKUREException(e);
		}

		IInfoObject obj;
		// An unknown ID yields an empty list rather than an exception.
		if (objs.size() == 0 || (obj = (IInfoObject) objs.get(0)) == null)
		{
			return new ArrayList();
		}

		recursivelyBuildPath(path, obj);

		Collections.reverse(path);
		return getDataNodesFromID(path, columns, null, false);
	}

	/**
	 * Implementation of the <code>getFullPathByCUID</code> interface.
	 * 
	 * @param cuid the CUID of the object whose hierarchy of parents is to be retrieved.
	 * @param columns the columns desired.
	 * @return a <code>List</code> of <code>DataNode</code> representing the 
	 * hierarchy of parent DataNodes.
	 * @exception UREActionExecutionException thrown if problems occur while
	 * obtaining the full path and to the object.
	 */
	public List getFullPathByCUID(String cuid, List columns)
		throws UREActionExecutionException
	{
		// The path starts empty because the object's SI_ID is only known once the CUID lookup
		// returns.
		ArrayList path = new ArrayList();
		ArrayList cuids = new ArrayList();
		cuids.add(cuid);

		// Check whether the ID exists.
		IInfoObjects objs;
		try
		{
			objs = getInfoObjects(
				null,
				cuids,
				s_unfilteredDataSource.getSQLFromClause(),
				PATH_DISCOVERY_PROPERTIES);
		}
		catch (SDKException e)
		{
			throw new SDKUREException(e);
		}

		IInfoObject obj;
		if (objs.size() == 0 || (obj = (IInfoObject) objs.get(0)) == null)
		{
			return new ArrayList();
		}

		// The ID is read from the fetched object, since the caller supplied only a CUID.
		path.add(obj.properties().getProperty(CePropertyID.SI_ID).getValue());
		recursivelyBuildPath(path, obj);

		Collections.reverse(path);
		return getDataNodesFromID(path, columns, null, false);
	}

	/**
	 * Retrieves an image based on the supplied progID and taking into account whether
	 * the associated node is expanded or not.
	 * 
	 * @param progId the programmatic ID of the object whose image is to be retrieved.
	 * @param isNodeExpanded <code>true</code> if the image to be retrieved is for an expanded
	 *        state; otherwise <code>false</code>
	 * @return a <code>byte[]</code> containing the image data, or <code>null</code>
	 *         if no image is available or it could not be read.
	 * @exception UREActionExecutionException thrown if problems occur while
	 *            extracting the data.
	 */
	public byte[] getImage(String progId, boolean isNodeExpanded)
		throws UREActionExecutionException
	{
		try
		{
			// Expanded nodes ask for the SI_PLUGIN_ICON_2 picture. Collapsed nodes ask for the
			// default picture.
			IPluginInfo info =
				m_eSession.getPluginManager().getPluginInfo(progId);

			// retrieve the pic based on folder state and the plugin.
			InputStream pictureStream =
				isNodeExpanded
					? info.getPicture("SI_PLUGIN_ICON_2")
					: info.getPicture();

			// Ensure we have a non-null value for the picture stream.
			if (pictureStream == null)
			{
				// This falls back to the default picture. For a collapsed node this repeats the
				// same call, and a second null means there is no image.
				pictureStream = info.getPicture();

				if (pictureStream == null)
				{
					return null;
				}
			}

			// read it back in buffer based manner
			byte[] buffer = new byte[512];
			// The stream is copied in 512-byte chunks until read returns -1. Example: a 1300-byte
			// icon is read as 512, 512 and 276 bytes.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int bytesRead;
			try
			{
				while (-1 != (bytesRead = pictureStream.read(buffer)))
				{
					os.write(buffer, 0, bytesRead);
				}
			}
			finally
			{
				pictureStream.close();
			}

			// return the image stream.
			return os.toByteArray();
		}
		catch (SDKException e)
		{
			throw new SDKUREException(e);
		}
		catch (IOException e)
		{
			// A read failure is reported as null, the same as having no image, rather than as an
			// exception.
			return null;
		}
	}
	
	/**
	 * Get the plugin name given the plugin ID
	 * @param kind plugin ID
	 * @return plugin name
	 * @throws UREActionExecutionException
	 */
	public String getPluginName(String kind)
		throws UREActionExecutionException
	{
		try
		{
			IPluginInfo info =
				m_eSession.getPluginManager().getPluginInfo(kind);
			// The plugin name is localized to the product locale.
			return info.getName(getLocalizable().getProductLocale());
		}
		catch (SDKException e)
		{
			throw new SDKUREException(e);
		}
	}

	/**
	 * Implements the template method for retrieving a paging result based on a list of 
	 * IDs or CUIDs.  This implementation creates an <code>SDKQuery</code> consisting of
	 * the IDs / CUIDs as discriminators and wraps it in a paging result.
	 * @param ids the integer IDs of the data nodes to be retrieved.
	 * @param cuids the CUIDs of the data nodes to be retrieved.
	 * @param columns the columns (properties) that are to be retrieved.
	 * @param containerKinds the explorer source's container kinds.
	 * @param useHasChildren indicates whether to generate the HasChildren /
	 * HasFieldsProperty values synthetically or not.
	 * @return an <code>IPagingResult</code>; is not <code>null</code>.
	 * @exception UREActionExecutionException thrown if the query cannot be built.
	 */
	protected IPagingResult getPagingResult(List ids, List cuids, List columns,
		Set containerKinds, boolean useHasChildren)
		throws UREActionExecutionException
	{
		try
		{
			// Create the query.
			SDKQuery query =
				buildIDAndCUIDBasedQuery(
					s_unfilteredDataSource.getSQLFromClause(),
					ids, cuids, getProperties(columns), containerKinds, useHasChildren);

			// Create its paging counterpart and we are finished.
			return new SDKPagingResult(
				this,
				query,
				null,
				s_unfilteredDataSource,
				QUERY_BASED_CONTAINER_DATA_SOURCE,
				columns);
		}
		catch (SDKException se)
		{
			throw new SDKUREException(se);
		}
	}

	/**
	 * Constructs an appropriate query and runs it.  Note that <code>tables</code>
	 * must contain the table names as <code>String</code>s.
	 * @param whereClause the where clause discriminating the query.
	 * @param tables the tables on which the query is to be run.
	 * @param properties the properties desired (commas separate properties).
	 * @return an IInfoObjects containing all specified properties that meet the where
	 * clause.
	 * @exception SDKException thrown if there are problems executing the query.
	 * @exception UREActionExecutionException thrown if there are problems obtaining
	 * data source information.
	 */
	IInfoObjects getInfoObjects(String whereClause, Collection tables, String properties)
		throws SDKException, UREActionExecutionException
	{
		// Construct contributor from the list of tables.
		StringBuffer tableList = new StringBuffer(" FROM ");
		// Every table is followed by a comma, and the substring below drops the last character.
		// Example: tables A and B give " FROM A,B," and the query receives " FROM A,B".
		Iterator it = tables.iterator();
		while (it.hasNext())
		{
			String table = (String) it.next();
			tableList.append(table).append(',');
		}

		// Create the query.
		SDKQuery query =
			new SDKQuery(
				m_infoStore,
				Integer.MAX_VALUE,
				properties,
				tableList.substring(0, tableList.length() - 1),
				whereClause,
				s_unfilteredDataSource.getSortCriteria());

		// Run it and return the result set.
		return getInfoObjects(query);
	}

	/**
	 * Returns the InfoObjects (as an IInfoObjects) corresponding to the specified
	 * IDs and/or CUIDs.  If both are empty, no query is run at all.
	 * @param ids the IDs of the return values; may be <code>null</code> or empty.
	 * @param cuids the CUIDs of the return values; may be <code>null</code> or empty.
	 * The provided IDs and CUIDs are combined via OR.
	 * @param fromClause the FROM SQL clause to run the query against.
	 * @param properties the properties to retrieve.
	 * @return an IInfoObjects corresponding to the given IDs and CUIDs.
	 * @exception SDKException thrown if there are problems looking up the objects.
	 * @exception UREActionExecutionException thrown if there are problems obtaining
	 * data source information.
	 */
	IInfoObjects getInfoObjects(
		Collection ids,
		Collection cuids,
		String fromClause,
		String properties)
		throws SDKException, UREActionExecutionException
	{
		// && binds tighter than ||, so a query runs when either the IDs or the CUIDs are
		// non-empty.
		if (null != ids && !ids.isEmpty() || null != cuids && !cuids.isEmpty())
		{
			// The input ID or CUID list was non-empty. Build a simple query.
			SDKQuery query =
				buildIDAndCUIDBasedQuery(fromClause, ids, cuids, properties, null, false);

			return getInfoObjects(query);
		}
		else
		{
			// Both input lists were empty. We may not attempt to run this query as it
			// would involve fetching the entire repository!
			return m_infoStore.newInfoObjectCollection();
		}
	}

	/**
	 * Simple helper function to run a query and collect all of its result pages.
	 * @param query the query to run, which is configured with the appropriate 
	 * properties, sort criteria, table list, and where clause.
	 * @return an IInfoObjects containing all specified properties that meet the where
	 * clause.
	 * @exception SDKException thrown if there are problems executing the query.
	 */
	private IInfoObjects getInfoObjects(SDKQuery query)
		throws SDKException
	{
		// Navigate the result pages and collect the results.
		IInfoObjects results = query.getPage();
		// The first page is taken before the loop. The loop therefore starts at 1 and merges the
		// remaining pageCount - 1 pages. Example: 3 pages means pages 1 and 2 are merged.
		int pageCount = query.getPageCount();
		for (int i = 1; i < pageCount; i++)
		{
			// If a page cannot be selected, the pages merged so far are returned without any
			// error.
			if (query.setPageNumber(i))
			{
				results.merge(query.getPage());
			}
			else
			{
				// The query was jilted. Stop trying to navigate the results.
				break;
			}
		}

		// Return the completed IInfoObjects result set.
		return results;
	}

	/**
	 * Builds an SDKQuery based on the complete FROM SQL clause, the list of IDs and CUIDs 
	 * desired, and the desired properties.
	 * @param fromClause the fully qualified from clause used to discriminate the
	 * query.
	 * @param ids the IDs of the return values; may be <code>null</code> or empty.
	 * @param cuids the CUIDs of the return values; may be <code>null</code> or empty.
	 * @param properties the properties to retrieve.
	 * @param containerKinds the container kinds; may be <code>null</code>.
	 * @param useHasChildren indicates whether to append HasChildren as determined
	 * by the unfiltered data source.
	 * @return an SDKQuery that would return the given properties for the given
	 * branch data source discriminated by the given IDs OR CUIDs.
	 * @exception SDKException thrown if there are problems building the query.
	 * @exception UREActionExecutionException thrown if there are problems obtaining
	 * data source information.
	 */
	private SDKQuery buildIDAndCUIDBasedQuery(
		String fromClause,
		Collection ids,
		Collection cuids,
		String properties,
		Set containerKinds,
		boolean useHasChildren)
		throws SDKException, UREActionExecutionException
	{
		// Create the ID and CUID lists.
		StringBuffer idList = new StringBuffer();
		// Each entry is prefixed with a comma, and substring(1) removes the first one later.
		// Example: IDs 3 and 8 and CUID x give "SI_ID IN (3,8) OR SI_CUID IN ('x')". With both
		// lists null or empty, the where string stays empty.
		StringBuffer cuidList = new StringBuffer();

		// Populate the ID portion of the query, if appropriate.
		if (null != ids)
		{
			Iterator it = ids.iterator();
			while (it.hasNext())
			{
				// Elements must be Integers. Any other type raises a ClassCastException, and a
				// null element raises a NullPointerException.
				Integer id = (Integer) it.next();
				idList.append(',').append(id.intValue());
			}
		}

		// Populate the CUID portion of the query, if appropriate.
		if (null != cuids)
		{
			Iterator it = cuids.iterator();
			while (it.hasNext())
			{
				String cuid = (String) it.next();
				// Doubling single quotes keeps a CUID containing a quote from ending the literal
				// early.
				cuidList.append(",'").append(escapeQueryString(cuid)).append('\'');
			}
		}

		// Create the Where property.
		StringBuffer where = new StringBuffer();

		// Append the ID portion of the query.
		if (idList.length() > 0)
		{
			where.append(SI_ID_IN_BRACKET);
			where.append(idList.substring(1));
			where.append(')');
		}

		// Append the CUID portion to the where clause, if
		// it is not empty.
		if (cuidList.length() > 0)
		{
			// Add an OR, if the ID portion of the query has content.
			if (idList.length() > 0)
			{
				where.append(" OR ");
			}

			// Now add SI_CUID bit.
			where.append(SI_CUID_IN_BRACKET);
			where.append(cuidList.substring(1));
			where.append(')');
		}

		// Create a StringBuffer based on the input properties list.
		StringBuffer propsBuffer = new StringBuffer(properties);

		// Fetch the current, unfiltered data source so we can determine what HasChildren
		// property to append.
		IBranchDataSource dataSource = s_unfilteredDataSource;

		// Append the synthetic HasChildren property.
		if (useHasChildren)
		{
			// The HasChildren property always comes from the unfiltered data source, whatever
			// fromClause is used. containerKinds may be null here.
			appendHasChildrenSubQuery(
				dataSource.getHasChildrenProperty(),
				containerKinds,
				properties,
				propsBuffer);
		}

		// Create and return the SDKQuery.
		return new SDKQuery(
			m_infoStore,
			Integer.MAX_VALUE,
			propsBuffer.toString(),
			fromClause,
			where.toString(),
			s_unfilteredDataSource.getSortCriteria());
	}

	/**
	 * Doubles any single quote in the given value so that it can be placed
	 * inside a single-quoted string literal of a query.
	 * @param value the value to be placed in the literal.
	 * @return the value with each single quote doubled.
	 */
	private static String escapeQueryString(String value)
	{
		return value.replace("'", "''");
	}

	/**
	 * Builds the SQL fragment to construct a list of container kinds from the   
	 * <code>Set</code> provided.
	 * @param containerKinds the <code>Set</code> of container kinds.
	 * @return a comma-separated SQL list in the form of <code>String</code> that
	 * enumerates all the container kinds; if <code>containerKinds</code> is empty
	 * or <code>null</code>, then null is returned.
	 */
	private static String buildContainerKindString(Set containerKinds)
	{
		// If the container kinds are null or empty
		if (containerKinds == null || containerKinds.isEmpty())
		{
			// A null return means "no kinds". The only caller checks for a non-empty set first, so
			// it never appends a null.
			return null;
		}
		// else build that container kind string
		else
		{
			// Create the StringBuffer in which to append the kinds.
			StringBuffer buffer = new StringBuffer();
			Iterator it = containerKinds.iterator();
			boolean first = true;

			// While there are still more kinds to use.
			while (it.hasNext())
			{
				// Get the next container kind.
				Object ck = it.next();

				// Detect when a comma is to be added...
				if (!first)
				{
					// Kinds are joined in the set's iteration order. Example: {A, B} gives "'A',
					// 'B'".
					buffer.append(", ");
				}
				// ..., when it should not be, and
				else
				{
					first = false;
				}

				// Append the kind string itself.
				buffer.append("'");
				buffer.append(ck.toString());
				buffer.append("'");
			}
		
			// Return whatever we wrought.
			return buffer.toString();
		}
	}

	/**
	 * Builds an <code>SDKQuery</code> for the children of a particular node based on
	 * the given properties value.
	 * 
	 * @param node the <code>DataNode</code> whose children we would like to view.
	 * @param dataSource the branch data source providing the query clauses.
	 * @param properties a comma-delimited list of properties we otherwise would like
	 * to obtain from the query engine.
	 * @param itemsPerPage the number of items per-page used when instantiation a
	 * query.
	 * @param useHasChildren indicates whether to generate the HasChildren property
	 * synthetically or not.
	 * @return an <code>SDKQuery</code> for all the children nodes.
	 */
	private SDKQuery buildChildrenQuery(
		DataNode node,
		IBranchDataSource dataSource,
		String properties,
		int itemsPerPage,
		boolean useHasChildren)
		throws SDKException, UREActionExecutionException
	{
		// Create a StringBuffer based on the input properties list.
		StringBuffer propsBuffer = new StringBuffer(properties);

		// Append the synthetic HasChildren property.
		if (useHasChildren)
		{
			// Children queries use the branch's own container kinds and the caller's page size. ID
			// and CUID queries use Integer.MAX_VALUE instead.
			appendHasChildrenSubQuery(
				dataSource.getHasChildrenProperty(),
				dataSource.getContainerKinds(),
				properties,
				propsBuffer);
		}

		// Create and return the query.
		return new SDKQuery(
			m_infoStore,
			itemsPerPage,
			propsBuffer.toString(),
			dataSource.getSQLFromClause(),
			// The leading "WHERE " of the data source's where clause is stripped.
			dataSource.getSQLWhereClause(node).substring(6),
			dataSource.getSortCriteria());
	}

	/**
	 * This helper method appends a synthetic HasChildrenProperty subquery to the 
	 * propsBuffer.
	 * 
	 * @param hasChildrenProperty the HasChildren property to append.
	 * @param containerKinds the <code>Set</code> of container kinds.
	 * @param properties the original input properties (For qualifying the synthetic
	 *		construction).
	 * @param propsBuffer the property buffer to write to.
	 */
	private void appendHasChildrenSubQuery(
		String hasChildrenProperty,
		Set containerKinds,
		String properties,
		StringBuffer propsBuffer)
	{
		// Append a synthetic HasChildren subquery unless the caller wants all or
		//	static properties, and only if the HasChildren property exists.
		if (properties != null
			&& !properties.trim().equalsIgnoreCase(ALL_PROPERTIES)
			&& !properties.trim().equalsIgnoreCase(STATIC_PROPERTIES)
			&& hasChildrenProperty != null)
		{
			// The * and static checks test the original list, not the buffer. Example: properties
			// "SI_ID", property H and kinds {A} give "SI_ID, H("SI_INSTANCE=0 AND SI_KIND IN
			// ('A')") ". With no kinds, only ", H" is appended.
			propsBuffer.append(", ");
			propsBuffer.append(hasChildrenProperty);
			
			// Special processing for container kinds.
			// If no container kinds were specified, then we don't need to append any thing.
			if (containerKinds != null && !containerKinds.isEmpty())
			{
				propsBuffer.append("(\"SI_INSTANCE=0 AND SI_KIND IN (");		
				propsBuffer.append(buildContainerKindString(containerKinds));		
				propsBuffer.append(")\") ");			
			}
		}
	}

	/**
	 * Appends to the supplied path following the recursive containment hierarchy of path.
	 * @param path the current path.
	 * @param obj <code>IInfoObject</code> whose parent ID hierarchy is to be incorporated
	 * into the path.
	 * @throws UREActionExecutionException propagated from looking up parent objects
	 */
	private void recursivelyBuildPath(ArrayList path, IInfoObject obj) throws UREActionExecutionException
	{
		// Path discovery has two routes. SI_PATH gives every ancestor in one object. Without it,
		// one query is made per ancestor level.
		IProperties props = obj.properties();

		if (null != props.get(CePropertyID.SI_PATH))
		{
			// The object has an "SI_PATH" property. 
			// This is the preferred approach.
			props = (IProperties) props.getProperty(CePropertyID.SI_PATH).getValue();
			// SI_FOLDER_ID properties are numbered from 1 to SI_NUM_FOLDERS. IDs are appended in
			// index order, so after the caller reverses the list, the highest index comes first.
			Integer numParents =
				(Integer) props.getProperty(CePropertyID.SI_NUM_FOLDERS).getValue();

			// Process its parents...
			for (int i = 1; i <= numParents.intValue(); ++i)
			{
				Integer id =
					(Integer) props
						.getProperty(SI_FOLDER_ID + i)
						.getValue();

				// Recursion halts when the root folder (ID 4) is discovered.
				if (4 == id.intValue())
				{
					// Simply break out of the loop because there is
					// nothing left to do.
					break;
				}

				// This route adds IDs only and never queries, so it returns directly after the
				// loop.
				path.add(id);
			}

			// Nothing left to do because we came here from an SI_PATH object.
			return;
		}

		// The object does not have an "SI_PATH" property.  Hence, we must use
		// the traditional approach, which constructs the upper portion of the
		// hierarchy one object at a time.
		Integer parentID =
			(Integer) props
				.getProperty(CePropertyID.SI_PARENTID)
				.getValue();
		// Both values are checked for null before use, because either may be missing.
		Integer parentFolder =
			(Integer) props
				.getProperty(CePropertyID.SI_PARENT_FOLDER)
				.getValue();

		// Guard against null parent IDs and parent folders.
		if (null == parentID || null == parentFolder)
		{
			// A missing parent ID or parent folder ends the path at what has been collected so
			// far, without an error.
			return;
		}

		// Sometimes, the parent ID is equivalent to the parent
		// folder single. Add the first only in the cases in which
		// it differs from the latter.
		if (parentID.intValue() != parentFolder.intValue())
		{
			// Recursion halts when the root folder (ID 4) is discovered.
			if (4 == parentID.intValue())
			{
				// Because the root folder is the top of the hierarchy,
				// we simply return.
				return;
			}

			// parentID is added before parentFolder, so after reversal the folder precedes the
			// parent object. Example: parentID 20 and parentFolder 7 append 20, 7, which reads 7,
			// 20 and then the object.
			path.add(parentID);
		}

		// Recursion halts when the root folder (ID 4) is discovered.
		if (4 == parentFolder.intValue())
		{
			// Because the root folder is the top of the hierarchy,
			// we simply return.
			return;
		}

		// Add the parent folder.
		path.add(parentFolder);

		// Now, find the parent object based on its ID.
		ArrayList ids = new ArrayList();
		// Each level costs one lookup. The recursion depth equals the number of ancestors reached
		// through SI_PARENT_FOLDER.
		ids.add(parentFolder);

		// Check whether the ID exists.
		IInfoObjects objs;
		try
		{
			objs = getInfoObjects(
				ids,
				null,
				s_unfilteredDataSource.getSQLFromClause(),
				PATH_DISCOVERY_PROPERTIES);
		}
		catch (SDKException e)
		{
			throw new SDKUREException(e);
		}

		// If the folder cannot be fetched, the path ends with that folder already added.
		if (objs.size() == 0)
		{
			return;
		}

		IInfoObject parentObj = (IInfoObject) objs.get(0);
		if (null == parentObj)
		{
			return;
		}

		recursivelyBuildPath(path, parentObj);
	}

	/**
	 * A special form of <code>UREActionExecutionException</code> thrown when SDK 
	 * related exceptions occur.  This Exception is designed to wrap the SDK exceptions
	 * into the UREActionExecutionException framework.
	 */
	public static class SDKUREException extends UREActionExecutionException
	{
		/** Used during serialization. */
		private static final long serialVersionUID = -3010845493059192511L;

		/**
		 * Creates a new exception wrapping the given SDKException.
		 * @param e the SDKException that triggered this exception.
		 */
		protected SDKUREException(SDKException e)
		{
			super(e);
		}

		/**
		 * Creates a new UREActionExecutionException using the specified locale.
		 * @param e the SDKException that triggered this exception.
		 * @param l the locale for which the message is to be written.
		 */
		protected SDKUREException(SDKException e, Locale l)
		{
			// The wrapped message is rendered in the given locale. The single-argument constructor
			// leaves message choice to the superclass.
			super(e, e.getMessage(l));
		}
	}

	/**
	 * Accessor for m_infoStore
	 * @return m_infoStore
	 */
	IInfoStore getInfoStore()
	{
		// This is null until setEnterpriseSession has completed successfully.
		return m_infoStore;
	}
}
