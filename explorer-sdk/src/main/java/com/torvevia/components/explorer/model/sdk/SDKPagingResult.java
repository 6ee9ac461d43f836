/*
 * Wraps one paged repository query and turns each page of info objects into DataNode rows for the
 * explorer. Page navigation, counts and result size are all delegated to the shared SDKQuery, so
 * this object and the query share one current page number. getCurrentPage runs the query for that
 * page, then createDataNodes resolves related objects before any row is built: shortcut targets,
 * localized variants, any further objects the columns ask for, and finally the containers. All of
 * these objects go into one lookup map keyed by ID and by CUID, which the columns read to fill in
 * their values.
 */
package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.impl.AbstractPagingResult;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.SQLHolder;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.shortcut.IShortcut;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SDKPagingResult extends AbstractPagingResult implements SQLHolder
{
    private static final long serialVersionUID = 4774631645511605278L;

    private SDKQuery m_query = null;
    
    private static final ILogger LOG = LoggerManager.getLogger(SDKPagingResult.class);
    private SDKUniversalExplorerDataSource m_explorer = null;

    /**
     * Tables searched for the container objects in setContainerId; only SI_CUID and SI_PROGID are
     * read from them.
     */
    private static final List TABLES = new ArrayList(3);
    static {
        TABLES.add("CI_SYSTEMOBJECTS");
        TABLES.add("CI_INFOOBJECTS");
        TABLES.add("CI_APPOBJECTS");
    }

    public SDKPagingResult(SDKUniversalExplorerDataSource explorer, SDKQuery query, DataNode parent, IBranchDataSource dataSource, IContainerDataSource containerDataSource, List columns)
    {
        super(parent, dataSource, containerDataSource, columns);
        m_explorer = explorer;
        m_query = query;
    }

    public String getWhereClause()
    {
        return m_query.getWhereClause();
    }

    public boolean moveToFirstPage()
    {
        return m_query.setPageNumber(0);
    }

    public boolean moveToLastPage()
    {
        return m_query.setPageNumber(m_query.getLastPageNumber());
    }

    /**
     * setPageNumber clamps an out-of-range page only once the last page has been reached; before
     * that, SDKQuery.getPage clamps it when the page is fetched.
     */
    public boolean moveToNextPage()
    {
        return m_query.setPageNumber(getCurrentPageNumber() + 1);
    }

    public boolean moveToPreviousPage()
    {
        int pageNumber = getCurrentPageNumber();

        // Page 0 returns false here without calling setPageNumber, which would throw
        // IllegalArgumentException for -1.
        return 0 != pageNumber && m_query.setPageNumber(pageNumber - 1);
    }

    public boolean moveToPage(int pageNumber)
    {
        return m_query.setPageNumber(pageNumber);

    }

    /**
     * Each call runs the page query again and rebuilds every node; only the page SQL is cached by
     * SDKQuery. An SDKException is rethrown as the data source's SDKUREException.
     */
    public List getCurrentPage() throws UREActionExecutionException
    {
        try {
            return createDataNodes(m_query.getPage());
        } catch (SDKException e) {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e);
        }
    }

    public int getCurrentPageNumber()
    {
        return m_query.getPageNumber();
    }

    public int getPageCount()
    {
        return m_query.getPageCount();
    }

    public int getResultSize()
    {
        return m_query.getResultSize();
    }

    public boolean isLastPageReached()
    {
        return m_query.isLastPageReached();
    }
    
    /**
     * Collects the target IDs of the Shortcut objects on the page as Integers; the set removes
     * duplicates when several shortcuts point at the same object.
     */
    private Collection getShortcutTargetIDs(IInfoObjects objs)
    {
        HashSet result = new HashSet();
        for (Iterator it = objs.iterator(); it.hasNext();) {
            IInfoObject obj = (IInfoObject)it.next();
            String kind = null; 
            try {
                kind = obj.getKind();
            } catch(SDKException e) {
                //don't care, carry on
            }
            // An object whose kind can't be read keeps kind null and is skipped, so one bad object
            // does not fail the page.
            if(null!=kind && kind.equals("Shortcut")) {
                result.add(new Integer(((IShortcut)obj).getTargetID()));
            }
        }
        return result;
    }
    
    private List createDataNodes(IInfoObjects objs) throws SDKException, UREActionExecutionException
    {    

        // Fetches the shortcut targets with the branch's FROM clause and the properties the
        // columns need, so that targets can supply column values just like page objects.
        IInfoObjects targetObjs = m_explorer.getInfoObjects(getShortcutTargetIDs(objs), null,
                getDataSource().getSQLFromClause(), m_explorer.getProperties(getColumns()));

        IInfoObjects locChildren = null;
        // Localized variants are only looked up when the interface supports them; otherwise
        // locChildren stays null and both the map and the node loop ignore it.
        if(m_explorer.getSapInterface().isSupportLocalizedObjects()) {
            Set locParentIDs = new HashSet();

            collectLocalizedParentIDs(objs, locParentIDs);
            collectLocalizedParentIDs(targetObjs, locParentIDs);
            
            // The set is checked for being non-empty first, so the trailing-comma delete below
            // always removes a comma and never the opening parenthesis.
            if (locParentIDs.size() > 0) {
                StringBuffer whereClause = new StringBuffer();
                whereClause.append(" SI_LOC_ORIGINAL_LOCALE='");
                String languageCode = m_explorer.getSapInterface().getLanguageCode();
                whereClause.append(languageCode).append("'");
                // Builds a CHILDREN query over the named relation for the collected parents; for
                // example, parent IDs 12 and 40 give SI_ID IN (12,40) once the trailing comma is
                // removed. The order of the IDs follows the HashSet.
                whereClause.append(" AND CHILDREN(\"SI_NAME='CrystalReport-CrystalReport(Loc)'\", \"SI_ID IN (");
                for (Iterator it = locParentIDs.iterator(); it.hasNext();) {
                    Integer idInt = (Integer) it.next();
                    whereClause.append(idInt.intValue()).append(",");
                }
                whereClause.delete(whereClause.length() - 1, whereClause.length()).append(")\")");
                locChildren = m_explorer.getInfoObjects(whereClause.toString(), getDataSource().getTables(), m_explorer.getProperties(getColumns()));
            }
        }
        
        List additionalObjs = new LinkedList();
        HashSet additionalTables = new HashSet();
        HashSet additionalProps = new HashSet();
        IInfoObjects tempObjs = objs;
        // The first round passes the page's shortcut targets; later rounds pass an empty list,
        // because only the objects just fetched can carry further references.
        List tempTargets = targetObjs;
        // Each round asks the columns for further objects, using the objects fetched in the
        // previous round (the first round uses the page objects and the shortcut targets), and
        // stops once no holder or an empty one comes back. Chained references are therefore
        // resolved one level per query.
        for(IColumn.IdCuidHolder holder = getColumnsAdditionalRequirements(
                additionalTables, additionalProps, tempObjs, tempTargets); holder != null && holder.size() > 0;
            holder = getColumnsAdditionalRequirements(additionalTables, additionalProps, tempObjs, tempTargets)) {
            StringBuffer fromClause = new StringBuffer();
            // SI_ID and SI_CUID are always requested, because the lookup map below keys every
            // fetched object by both.
            StringBuffer properties = new StringBuffer("SI_ID,SI_CUID");
            fromClause.append(" FROM ");
            for(Iterator it=additionalTables.iterator(); it.hasNext();) {
                String table = (String)it.next();
                fromClause.append(table).append(',');
            }
            fromClause.delete(fromClause.length()-1, fromClause.length());

            for(Iterator it=additionalProps.iterator(); it.hasNext();) {
                String p = (String)it.next();
                properties.append(',').append(p);
            }            
            tempObjs = m_explorer.getInfoObjects(holder.getIds(), holder.getCuids(), fromClause.toString(), properties.toString());
            additionalObjs.add(tempObjs);
            tempTargets = new LinkedList();
            // The tables and properties are cleared so that each round queries only what the
            // columns asked for in that round.
            additionalTables.clear();
            additionalProps.clear();
        }
    
        //build a lookup map of all results, keyed by ID and by CUID
    
        int length = targetObjs.size() + objs.size() + ( locChildren != null ? locChildren.size() : 0);
        for(Iterator it=additionalObjs.iterator(); it.hasNext();) {
            IInfoObjects temp = (IInfoObjects)it.next();
            length += temp.size();
        }
        // The summed object count is passed as the map's initial capacity.
        HashMap map = new HashMap(length);
        ArrayList arrays = new ArrayList();
        for(Iterator it=additionalObjs.iterator(); it.hasNext();) {
            IInfoObjects temp = (IInfoObjects)it.next();
            arrays.add(temp);
        }
        // Maps are filled in list order and a later put replaces an earlier one, so for a shared
        // ID or CUID a page object wins over a target or a further object, and a localized child
        // wins over all of them.
        arrays.add(targetObjs);
        arrays.add(objs);
        if (locChildren != null) {
            arrays.add(locChildren);
        }
        for(Iterator it = arrays.iterator(); it.hasNext();) {
            IInfoObjects infoObjs = (IInfoObjects)it.next(); 
            for(Iterator it2 = infoObjs.iterator();it2.hasNext();) {
                IInfoObject infoObj = (IInfoObject)it2.next();
                map.put(new Integer(infoObj.getID()), infoObj);
                map.put(infoObj.getCUID(), infoObj);
            }
        }

        int locChildrenLength = locChildren == null ? 0 : locChildren.size();
        // The node loop looks this map up by the page object's CUID, so a localized child replaces
        // the page object whose CUID matches its SI_LOC_PARENT; if two children share a parent,
        // the last one read is kept.
        Map localizedObjectMap = new HashMap(locChildrenLength); // Key is the SI_LOC_PARENT value, value is the localized object.
        if (locChildren != null) {
            Iterator it = locChildren.iterator();
            while (it.hasNext()) {
                IInfoObject obj = (IInfoObject) it.next();
                IProperties props = obj.properties();
                if (props != null) {
                    String locParent = props.getString("SI_LOC_PARENT");
                    if (locParent != null) {
                        localizedObjectMap.put(locParent, obj);
                    }
                }
            }
        }

        // One node per page object, in page order; the possibly localized object, not the raw page
        // object, feeds the base properties and every column.
        ArrayList result = new ArrayList(objs.size());
        for(Iterator it = objs.iterator();it.hasNext();) {
            IInfoObject infoObj = null;
            DataNode node = new DataNode(getParent());
            IInfoObject obj = null;
            infoObj = (IInfoObject)it.next();
            obj = getLocalizedObject(infoObj, localizedObjectMap);
            populateDataNode(node, obj, map);
            
            for(Iterator it1 = getColumns().iterator(); it1.hasNext();) {
                IColumn column = (IColumn)it1.next();
                column.populateDataNode(node, obj, map);

                List subColumns = column.getSubColumns();
                if(subColumns != null) {
                    for(Iterator subIt = subColumns.iterator();subIt.hasNext();) {
                        IColumn subColumn = (IColumn)subIt.next();
                        // EmptyColumn placeholders among the sub-columns are skipped, while every
                        // other sub-column fills the same node from the same object and map as its
                        // parent column.
                        if(!(subColumn instanceof IColumn.EmptyColumn)) {
                            subColumn.populateDataNode(node, obj, map);
                        }
                    }
                }    
            }
            result.add(node);
        }
        // Container details are attached only after every row exists, because the container data
        // source builds its where clause from the complete list.
        setContainerId(result);
        return result;
    }

    /**
     * With no container data source nothing happens. With one, its where clause over the rows
     * picks the containers to load, each is reduced to a detached node holding its CUID and
     * ProgID, keyed by CUID, and the map goes back to the data source together with the rows.
     */
    private void setContainerId(List result) throws SDKException, UREActionExecutionException
    {
        Map idToContainerMap = new HashMap();
        String whereClause = null;
        IContainerDataSource containerDataSource = getContainerDataSource();
        if(containerDataSource != null){
            whereClause = containerDataSource.getWhereClause(result);
            // A null where clause skips the query, but setContainerProgId is still called below
            // with an empty map.
            if(whereClause != null){
                IInfoObjects containers = m_explorer.getInfoObjects(whereClause, TABLES, "SI_CUID,SI_PROGID");
                for (Iterator it = containers.iterator(); it.hasNext();) {
                    try {
                        IInfoObject obj = (IInfoObject) it.next();
                        DataNode n = new DataNode(null);
                        String cuid = obj.getCUID();
                        n.addProperty("SI_CUID", cuid);
                        n.addProperty("SI_PROGID", obj.getProgID());
                        idToContainerMap.put(cuid, n);
                    } catch (SDKException e) {
                        // A container that fails to read is logged and left out of the map; the
                        // others are still passed on.
                        LOG.error("Error setting container ID", e);
                    }
                }
            }    
            containerDataSource.setContainerProgId(idToContainerMap, result);
        }
    }

    /**
     * Falls back to the base object when localization is unsupported, when no child matches its
     * CUID, or when the CUID can't be read.
     */
    private IInfoObject getLocalizedObject(IInfoObject baseObject, Map localizedObjectMap) {
        try {
            String cuid = baseObject.getCUID();
            if(m_explorer.getSapInterface().isSupportLocalizedObjects() && (localizedObjectMap.get(cuid) != null)) {
                return (IInfoObject)localizedObjectMap.get(cuid);
            }
            else return baseObject;
        } catch (SDKException e) {
            return baseObject;
        }
    }

    /**
     * Adds the ID of each CrystalReport that carries an SI_LOC_ORIGINAL_LOCALE property; an object
     * whose kind or properties fail is logged and skipped, so the rest are still collected.
     */
    private void collectLocalizedParentIDs(IInfoObjects objs, Set locParentIDs) {
        for (Iterator it = objs.iterator(); it.hasNext();) {
            IInfoObject obj = (IInfoObject) it.next();
            try {
                if (obj.getKind().equals("CrystalReport")) {
                    IProperties props = obj.properties();
                    if (props != null) {
                        IProperty originalLocale = props.getProperty("SI_LOC_ORIGINAL_LOCALE");
                        if (originalLocale != null) {
                            locParentIDs.add(new Integer(obj.getID()));
                        }
                    }
                }
            } catch (SDKException e) {
                LOG.error("Error creating data nodes", e);
            }
        }
    }

    /**
     * Sets the properties every row carries regardless of columns. The source object supplies
     * SOURCE_ID, SOURCE_CUID, SI_KIND and SI_PARENT_CUID, while SI_ID, SI_CUID, SI_INSTANCE and
     * SI_PROGID come from the object that SDKColumnFactory.getTargetInfoObject resolves through
     * the map, or from obj itself when it returns null.
     */
    private void populateDataNode(DataNode node, IInfoObject obj, Map map) throws SDKException {
        IInfoObject tgt = SDKColumnFactory.getTargetInfoObject(obj, map);
        if(null == tgt) {
            tgt = obj;
        }
        
        node.addProperty("SOURCE_ID", new Integer(obj.getID()));
        node.addProperty("SOURCE_CUID", obj.getCUID());
        node.addProperty("SI_ID", new Integer(tgt.getID()));
        node.addProperty("SI_CUID", tgt.getCUID());
        node.addProperty("SI_KIND", obj.getKind());
        // SI_INSTANCE is stored as a Boolean object, as DataNode properties are objects.
        node.addProperty("SI_INSTANCE", tgt.isInstance() ? Boolean.TRUE : Boolean.FALSE);
        node.addProperty("SI_PARENT_CUID", obj.getParentCUID());
        node.addProperty("SI_PROGID", tgt.getProgID());
        
        IBranchDataSource bds = getDataSource();
        if(bds != null && bds.getHasChildrenProperty() != null)
        {
	        // The branch names which property marks children; when the object lacks it,
	        // SI_HAS_CHILDREN is simply not added, and the value is cast to Boolean.
	        Object hasChildrenProp = obj.properties().get(bds.getHasChildrenProperty());
	        if(hasChildrenProp!=null)
	        {
	        	Boolean hasChildren = (Boolean) ((IProperty)hasChildrenProp).getValue();
	        	node.addProperty("SI_HAS_CHILDREN",hasChildren);
	        }
        }
        if(m_explorer.getSapInterface().isSupportLocalizedObjects()) {
            // The original locale is copied only when present, so rows for unlocalized objects
            // carry no SI_LOC_ORIGINAL_LOCALE entry.
            String origLocale = obj.properties().getString("SI_LOC_ORIGINAL_LOCALE");
            if (origLocale != null) {
                node.addProperty("SI_LOC_ORIGINAL_LOCALE", origLocale);
            }
        }
    }
}
