/*
 * Abstract base for explorer data sources that turn lists of numeric IDs and/or string CUIDs into
 * DataNode objects. Each lookup method runs a paged query supplied by the subclass and reads every
 * page into a Hashtable keyed by ID, by CUID or by both. The three lookup methods follow one
 * pattern: empty input gives an empty collection, a null paging result is passed on as null, and
 * otherwise the pages are read from the first onward. getProperties builds the comma-separated
 * property list for such queries and reads the SAP interface, so setSapInterface or restoreState
 * must run first. The static helper data sources are shared by all instances.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.ISAPInterface;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.actions.IActionsProvider;
import com.torvevia.components.explorer.model.internal.IColumnFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base data source used to query the repository for explorer objects.
 */

public abstract class BaseUniversalExplorerDataSource implements IUniversalExplorerDataSource, Serializable
{

    /**
     * Null until setLocalizable or restoreState assigns it.
     */
    private ILocalizable localizable;
    
    /**
     * Read by getProperties to decide whether the two localization properties are requested; it is
     * null until setSapInterface or restoreState runs, and getProperties would then throw
     * NullPointerException.
     */
    private ISAPInterface sapInterface;
    
    /**
     * Static instances for helper classes
     */
    protected static IBranchDataSource s_unfilteredDataSource = new UnfilteredExplorerBranchDataSource();
    /**
     * Both helpers are created once when this class is initialized and are shared by every
     * instance and subclass; s_unfilteredDataSource is the UnfilteredExplorerBranchDataSource
     * defined below.
     */
    protected static IContainerDataSource QUERY_BASED_CONTAINER_DATA_SOURCE = new QueryBasedContainerDataSource();

    /**
     * Left null here and returned as it is by getColumnFactory, so a subclass has to assign it.
     */
    protected IColumnFactory m_columnFactory = null;
    protected boolean m_useClientActions = false;
    protected List m_selectedNodes = null;
    /**
     * Only read here through getActionsProvider; nothing in this class assigns it, so it stays
     * null unless a subclass sets it.
     */
    protected IActionsProvider m_actionsProvider = null;
    
    protected BaseUniversalExplorerDataSource()
    {
        // Starts as an empty list, so the field is never null right after construction.
        m_selectedNodes = new ArrayList();
    }

    protected static final int PAGING_RESULTS_PER_PAGE = 20;

    /**
     * @see com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource#getColumnFactory()
     */
    public IColumnFactory getColumnFactory()
    {
        return m_columnFactory;
    }

    /**
     * @see com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource#getDataNodesFromIDAndCUID(java.util.List, java.util.List, java.util.List, java.util.Set, boolean)
     */
    public Hashtable getDataNodesFromIDAndCUID(List ids, List cuids, List columns, Set containerKinds, boolean useHasChildren) throws UREActionExecutionException
    {
        // The query runs when at least one of the two lists is non-empty; if both are null or
        // empty, the result is an empty Hashtable rather than null.
        if ((null != ids && !ids.isEmpty()) || (null != cuids && !cuids.isEmpty()))
        {
            IPagingResult result = getPagingResult(ids, cuids, columns, containerKinds, useHasChildren);
            // A null paging result is returned as null, which callers must tell apart from the
            // empty table returned for empty input.
            if (null == result)
            {
                return null;
            }

            // The first page is captured before any navigation, so its rows are read from this
            // reference and the loop below only handles page two onward.
            List firstPage = result.getCurrentPage();
            int pageCount = result.getPageCount();
            if (pageCount > 1)
            {
                // With more than one page, the result is moved to the last page and then back to
                // the first, leaving the cursor on page one so that moveToNextPage in the loop
                // steps to page two.
                result.moveToPage(pageCount - 1);
                result.moveToFirstPage();
            }

            // Each node is stored twice, under its source ID and under its source CUID, so one
            // table answers lookups by either key; Hashtable rejects null keys, so a node lacking
            // either value makes put throw NullPointerException.
            Hashtable objs = new Hashtable();
            
            Iterator it = firstPage.iterator();
            while (it.hasNext())
            {
                DataNode dn = (DataNode)it.next();
                objs.put(dn.getSourceID(), dn);
                objs.put(dn.getSourceCUID(), dn);
            }
            
            // The loop ends when hasNextPage is false, and also when moveToNextPage reports false,
            // in which case that page is not read.
            while (result.hasNextPage() && result.moveToNextPage())
            {
                it = result.getCurrentPage().iterator();
                while (it.hasNext())
                {
                    DataNode dn = (DataNode)it.next();
                    objs.put(dn.getSourceID(), dn);
                    objs.put(dn.getSourceCUID(), dn);
                }
            }
        
            // The table holds up to twice as many entries as there are nodes; a later node with
            // the same key replaces the earlier one.
            return objs;
        }
        else
        {
            return new Hashtable();
        }
    }

    /**
     * @see com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource#getDataNodesFromID(java.util.List, java.util.List, java.util.Set, boolean)
     */
    public List getDataNodesFromID(List ids, List columns, Set containerKinds, boolean useHasChildren) throws UREActionExecutionException
    {        
        // Only the ID list reaches the query; the CUID argument is passed as null.
        if (null != ids && !ids.isEmpty())
        {
            IPagingResult result = getPagingResult(ids, null, columns, containerKinds, useHasChildren);
            if (null == result)
            {
                return null;
            }
            
            List firstPage = result.getCurrentPage();
            int pageCount = result.getPageCount();
            if (pageCount > 1)
            {
                result.moveToPage(pageCount - 1);
                result.moveToFirstPage();
            }
            
            // Keyed by source ID only, so if an ID occurs on two pages, the node from the later
            // page wins.
            Hashtable objs = new Hashtable();
            
            Iterator it = firstPage.iterator();
            while (it.hasNext())
            {
                DataNode dn = (DataNode)it.next();
                objs.put(dn.getSourceID(), dn);
            }
            
            while (result.hasNextPage() && result.moveToNextPage())
            {
                it = result.getCurrentPage().iterator();
                while (it.hasNext())
                {
                    DataNode dn = (DataNode)it.next();
                    objs.put(dn.getSourceID(), dn);
                }
            }
            
            // Rebuilds the result in the order of the requested IDs: for ids [7, 3, 9] where only
            // 3 and 7 came back, the list is [node 7, node 3]. Missing IDs are dropped, a repeated
            // ID yields the same node twice, and each element is cast to Integer, so the list must
            // hold Integers equal to the nodes' source IDs.
            ArrayList idsDataNodes = new ArrayList(ids.size());
            it = ids.iterator();
            while (it.hasNext())
            {
                Integer id = (Integer)it.next();
                DataNode dn = (DataNode)objs.get(id);
                if (null != dn)
                {
                    idsDataNodes.add(dn);
                }
            }

            return idsDataNodes;
        }
        else
        {
            return new ArrayList();
        }
    }

    /**
     * @see com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource#getDataNodesFromCUID(java.util.List, java.util.List, java.util.Set, boolean)
     */
    public List getDataNodesFromCUID(List cuids, List columns, Set containerKinds, boolean useHasChildren) throws UREActionExecutionException
    {        
        // Same steps as getDataNodesFromID, but for CUIDs: the query gets null for IDs, and the
        // table is keyed by source CUID only.
        if (null != cuids && !cuids.isEmpty())
        {
            IPagingResult result = getPagingResult(null, cuids, columns, containerKinds, useHasChildren);
            if (null == result)
            {
                return null;
            }
            
            List firstPage = result.getCurrentPage();
            int pageCount = result.getPageCount();
            if (pageCount > 1)
            {
                result.moveToPage(pageCount - 1);
                result.moveToFirstPage();
            }
            
            Hashtable objs = new Hashtable();
            
            Iterator it = firstPage.iterator();
            while (it.hasNext())
            {
                DataNode dn = (DataNode)it.next();
                objs.put(dn.getSourceCUID(), dn);
            }
            
            while (result.hasNextPage() && result.moveToNextPage())
            {
                it = result.getCurrentPage().iterator();
                while (it.hasNext())
                {
                    DataNode dn = (DataNode)it.next();
                    objs.put(dn.getSourceCUID(), dn);
                }
            }
            
            // Output follows the order of the requested CUIDs and skips any without a match;
            // elements are cast to String, so a non-String element throws ClassCastException.
            ArrayList cuidsDataNodes = new ArrayList(cuids.size());
            it = cuids.iterator();
            while (it.hasNext())
            {
                String cuid = (String)it.next();
                DataNode dn = (DataNode)objs.get(cuid);
                if (null != dn)
                {
                    cuidsDataNodes.add(dn);
                }
            }

            return cuidsDataNodes;
        }
        else
        {
            return new ArrayList();
        }
    }
    
    public ILocalizable getLocalizable()
    {
        return localizable;
    }
    public void setLocalizable(ILocalizable localizable)
    {
        this.localizable = localizable;
    }
    public ISAPInterface getSapInterface()
    {
        return sapInterface;
    }
    public void setSapInterface(ISAPInterface sapInterface)
    {
        this.sapInterface = sapInterface;
    }

    public IActionsProvider getActionsProvider()
    {
        return m_actionsProvider;
    }

    /**
     * Subclasses run the actual query; ids or cuids may be null, since the single-key lookups pass
     * null for the other list, and returning null makes every lookup method return null.
     */
    protected abstract IPagingResult getPagingResult(List ids, List cuids, List columns, Set containerKinds, boolean useHasChildren) throws UREActionExecutionException;

    /**
     * This implementation of IBranchDataSource doesn't filter anything.
     * 
     */
    private static class UnfilteredExplorerBranchDataSource extends BaseBranchDataSource
    {

        /**
         * serial version UID
         */
        private static final long serialVersionUID = 512542052885907822L;

        /**
         * Table names handed to the BaseBranchDataSource constructor; the static block fills all
         * three slots before any constructor of this class can run.
         */
        private static final String[] tables = new String[3];
        static
        {
            tables[0] = "CI_INFOOBJECTS";
            tables[1] = "CI_APPOBJECTS";
            tables[2] = "CI_SYSTEMOBJECTS";
        }

        /**
         * Creates a new instance of UnfilteredExplorerBranchDataSource
         */
        public UnfilteredExplorerBranchDataSource()
        {
            super(tables);
        }

        /**
         * Creates a new instance of this branch data source.
         * 
         * @return A new UnfilteredExplorerBranchDataSource
         */
        protected IBranchDataSource createBranchDataSource()
        {
            // Returns a fresh instance built with the same three tables rather than this one.
            return new UnfilteredExplorerBranchDataSource();
        }

        /**
         * Not supported: this helper data source is never asked for children.
         * 
         * @param parent DataNode whose children are wanted
         * @return never returns
         */
        public String getSQLWhereClause(DataNode parent)
        {
            // Always throws UnsupportedOperationException, so any attempt to build a children
            // query from this data source fails.
            throw new UnsupportedOperationException("Should never get children of this helper BranchDataSource");
        }

        /**
         * The name of the single property that contains a boolean value saying whether the node has children or not
         * 
         * @return The name of the single property that contains a boolean value saying whether the node has children or not
         */
        public String getHasChildrenProperty()
        {
            // The same fixed property name that CategoryBranchDataSource returns.
            return "SI_HAS_CHILDREN";
        }

    }

    /**
     * Gets the comma-separated query properties for the given columns and their sub columns.
     */
    public String getProperties(List columns)
    {
        // Starts with six fixed identity properties, adds the two localization properties when the
        // SAP interface supports localized objects, then appends each column's properties followed
        // by those of its sub columns. Example: one column with properties [SI_NAME], no sub
        // columns and no localization support gives
        // SI_ID,SI_CUID,SI_KIND,SI_INSTANCE,SI_PARENT_CUID,SI_ALIAS_TARGETID,SI_NAME.
        StringBuffer buffer = new StringBuffer();

        buffer.append("SI_ID");
        buffer.append(',');
        buffer.append("SI_CUID");
        buffer.append(',');
        buffer.append("SI_KIND");
        buffer.append(',');
        buffer.append("SI_INSTANCE");
        buffer.append(',');
        buffer.append("SI_PARENT_CUID");
        buffer.append(',');
        buffer.append("SI_ALIAS_TARGETID");
        if(getSapInterface().isSupportLocalizedObjects())
        {
            buffer.append(',');
            buffer.append("SI_LOC_ORIGINAL_LOCALE");
            buffer.append(',');
            buffer.append("SI_LOC_PARENT");
        }

        // columns must not be null. Names are not de-duplicated, so a property shared by several
        // columns, such as SI_ALIAS_TARGETID, appears more than once.
        Iterator it = columns.iterator();
        while (it.hasNext())
        {
            IColumn column = (IColumn)it.next();
            buffer.append(getPropertiesAsString(column));
            List subColumns = column.getSubColumns();
            if (subColumns != null)
            {
                Iterator subIt = subColumns.iterator();
                while (subIt.hasNext())
                {
                    IColumn subColumn = (IColumn)subIt.next();
                    // EmptyColumn sub columns are skipped, and a null sub column list is allowed
                    // and adds nothing.
                    if (subColumn instanceof IColumn.EmptyColumn)
                    {
                        continue;
                    }
                    buffer.append(getPropertiesAsString(subColumn));
                }
            }
        }

        return buffer.toString();
    }

    private String getPropertiesAsString(IColumn column)
    {
        // Every property gets a leading comma, which joins correctly because getProperties always
        // writes the fixed properties first; a column with no properties adds an empty string.
        StringBuffer buffer = new StringBuffer();
        Iterator it = column.getProperties().iterator();
        while (it.hasNext())
        {
            String p = (String)it.next();
            buffer.append(',');
            buffer.append(p);
        }
        return buffer.toString();
    }
    
    /**
     * Only the localizable and the SAP interface are replaced from stateInfo; the column factory,
     * selected nodes and actions provider keep their current values.
     */
    public void restoreState(StateInfo stateInfo) {
        this.setLocalizable(stateInfo.getLocalizable());
        this.setSapInterface(stateInfo.getSapInterface());
    }
}
