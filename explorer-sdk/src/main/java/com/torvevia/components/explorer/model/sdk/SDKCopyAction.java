package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseCopyAction;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Copies the selected nodes to a destination. A category destination only adds that category to
 * each object; any other destination duplicates the objects and, for folders, their whole
 * subtrees.
 */
class SDKCopyAction extends BaseCopyAction
{
    private static final long serialVersionUID = -5690877043319842029L;
    private static final ILogger m_log = LoggerManager.getLogger(SDKCopyAction.class);
    private static final String SI_PARENTID_IN_LBRACKET = "SI_PARENTID IN(";//$NON-NLS-1$
    private static final String ALL_PROPERTIES = "* ";//$NON-NLS-1$
    private SDKUniversalExplorerDataSource m_explorer;
    
    public SDKCopyAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(enabledByRights);
        m_explorer = explorer;
    }

    public boolean execute(Object[] values) throws UREActionExecutionException
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug(LogActionSerializer.renderActionInvocation(SDKCopyAction.class));
        }

        if(!validateExecute(values))
        {
            return false;
        }
        
        // values[0] is the list of selected nodes, values[1] the destination and values[2] a
        // Boolean for unique names. The Boolean is read only on the duplicate path.
        List nodes = (List) values[0];
        UREActionParameter.BranchDataSourceDataNode dest = (UREActionParameter.BranchDataSourceDataNode) values[1];
        
        //are we copying to a category?
        boolean isCopyToCorporateCategory = "Category".equals(dest.m_dataNode.getKind());//$NON-NLS-1$
        boolean isCopyToPersonalCategory = "PersonalCategory".equals(dest.m_dataNode.getKind());//$NON-NLS-1$

        /*
         * build the property list and the from clause to query for the objects being copied.
         */
        HashSet[] cuidsAndTables = BaseUREAction.getCUIDAndTable(nodes, true); 
        StringBuffer properties = new StringBuffer();
        properties.append("SI_ID,SI_CUID,SI_PARENTID,SI_NAME");//$NON-NLS-1$
        if (isCopyToCorporateCategory)
        {
            properties.append(",SI_CORPORATE_CATEGORIES,SI_CHILDREN");//$NON-NLS-1$
        }
        else if (isCopyToPersonalCategory)
        {
            properties.append(",SI_PERSONAL_CATEGORIES ,SI_CHILDREN");//$NON-NLS-1$
        }

        // Each table is followed by a comma, and the last one is cut off below. For example,
        // tables A and B give " FROM A,B," which becomes " FROM A,B".
        StringBuffer fromClause = new StringBuffer(" FROM ");//$NON-NLS-1$
        for (Iterator it1 = cuidsAndTables[1].iterator() ; it1.hasNext() ; )
        {
            String table = (String) it1.next();
            fromClause.append(table).append(',');
        }

        IInfoObjects objs;

        {
            try
            {
                objs = m_explorer.getInfoObjects(null, cuidsAndTables[0], fromClause.substring(0, fromClause.length() - 1), ALL_PROPERTIES);
            }
            catch (SDKException e)
            {
                throw new SDKUniversalExplorerDataSource.SDKUREException(e, this.getLocalizable().getProductLocale());
            }
        }

        // If the query finds a different number of objects than were selected, nothing is changed
        // and false is returned. The names array below is indexed by query position, so it relies
        // on the counts matching.
        if( objs.size() != nodes.size() )
        {
            return false;
        }

        // Category path: objects are not duplicated. The destination ID is added to each object's
        // corporate or personal category set, and the whole batch is committed once.
        if(isCopyToCorporateCategory || isCopyToPersonalCategory)      // use category copy api
        {
            try
            {
                // Iterate over all the objects that are to be copied ...
                Iterator it = objs.iterator();
                while(it.hasNext())
                {
                    IInfoObject obj = (IInfoObject) it.next();
                    if( obj instanceof ICategoryContent )
                    {
                        ICategoryContent content = (ICategoryContent) obj;
                        Set categories;
                        if(isCopyToCorporateCategory)
                            categories = content.getCorporateCategories();
                        else
                            categories = content.getPersonalCategories();
                        categories.add(dest.m_dataNode.getID());
                    }
                    else
                    {
                        // Objects that are not ICategoryContent are skipped and only logged, and
                        // the action still returns true.
                        if( m_log.isDebugEnabled() )
                        {
                            m_log.debug( "Could not category copy object id " + obj.getID() + " because its plugin does not implement ICategoryContent" );//$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                }

                m_explorer.getInfoStore().commit(objs);
            }
            catch (SDKException e)
            {
                throw new SDKUniversalExplorerDataSource.SDKUREException(e, this.getLocalizable().getProductLocale());
            }
            return true;
        }

        /*
         * Construct list of names and map the source parent folder ids to the destination.
         */
        Boolean uniqueNames = (Boolean) values[2];

        String[] names = new String[objs.size()];
        // Maps a source parent ID to the ID that copies should use as their parent. For example,
        // copying folder 100 (parent 5) into destination 7 starts as {5→7}. After folder 100 is
        // copied as 900, the map holds {5→7, 100→900}, so children of 100 go under 900.
        Hashtable idMap = new Hashtable();
        
        for (int i = 0, iEnd = objs.size() ; i < iEnd ; i++)
        {
            IInfoObject obj = (IInfoObject) objs.get(i);
            names[i] = (String) obj.properties().getProperty(PropertyIDs.SI_NAME).getValue();
            
            // the top-level objects being copied all go under the destination node
            idMap.put(obj.properties().getProperty(PropertyIDs.SI_PARENTID).getValue(), dest.m_dataNode.getID());
        }

        // values[2] must be a non-null Boolean here, because unboxing null throws
        // NullPointerException.
        if (uniqueNames)
        {
            names = SDKActionsProvider.createUniqueNames(names, dest, m_explorer);
        }
        
        // Every copy, at every depth, goes into this one collection. Nothing is committed before
        // the single commit after the loop.
        IInfoObjects newObjects = m_explorer.getInfoStore().newInfoObjectCollection();
    try {
        // New names apply only to the top-level objects and are paired by index with objs.
        // Descendants keep their own names.
        List children = doCopy(objs, (uniqueNames) ? names : null, newObjects, idMap);

        StringBuffer childrenWhere = new StringBuffer();

        // each pass copies the children of the folders copied in the previous pass,
        // until a pass copies no more folders
        while (children.size() > 0)
        {
            // The buffer is reused for each pass and yields, for example, "SI_PARENTID
            // IN(100,101)".
            childrenWhere.delete(0, childrenWhere.length());
            childrenWhere.append(SI_PARENTID_IN_LBRACKET);
            
            Iterator it = children.iterator();
            childrenWhere.append(((Integer) it.next()).intValue());
            while(it.hasNext())
            {
                childrenWhere.append(',');
                childrenWhere.append(((Integer) it.next()).intValue());
            }
            childrenWhere.append(')');
            
            objs = m_explorer.getInfoObjects(childrenWhere.toString(), cuidsAndTables[1],  ALL_PROPERTIES);
            children = doCopy(objs, null, newObjects, idMap);
        }

        m_explorer.getInfoStore().commit(newObjects);
    }
    catch (SDKException e)
    {
        throw new SDKUniversalExplorerDataSource.SDKUREException(e, this.getLocalizable().getProductLocale());
    }


        return true;
    }

    /**
     * Copies a list of objects into the newObjects collection.  Also records all
     * folders in the copy list and maps their IDs to the IDs of their copies.
     * 
     * @param toCopy the objects to copy
     * @param names new names to set, or null to keep the copied names
     * @param newObjects the collection receiving the new IInfoObjects
     * @param idMap will be updated with copied folders, mapping their source IDs to the new IDs
     * 
     * @return List a list of Integer IDs of folders that were copied
     * @throws SDKException 
     */
    private List doCopy(IInfoObjects toCopy, String[] names, IInfoObjects newObjects, Hashtable idMap) throws SDKException
    {
        ArrayList childrenFolders = new ArrayList();
        IInfoObject newObject;
        // Copies each object, places the copy under the mapped parent, and records each copied
        // folder so the caller can fetch its children next.
        for (int i = 0, iEnd = toCopy.size(); i < iEnd ; i++)
        {  
            IInfoObject src = (IInfoObject) toCopy.get(i);
            newObject = newObjects.copy(src, 2);
            if(null != names)
                newObject.setTitle(names[i]);
            
            // the copy goes under the copy of the source's parent
            Integer srcParent = (Integer) src.properties().getProperty(PropertyIDs.SI_PARENTID).getValue();
            // The source parent must already be in idMap. Top-level parents are put there by
            // execute, and deeper parents by earlier passes.
            newObject.setParentID((Integer) idMap.get(srcParent));
            
            // Only objects of kind "Folder" have their contents copied in later passes.
            if ("Folder".equals(src.getKind()))//$NON-NLS-1$
            {
                Integer srcID = (Integer) src.properties().getProperty(PropertyIDs.SI_ID).getValue();
                // The copy's ID is read before commit, so children copied in later passes of the
                // same batch can point to it.
                Integer newID = (Integer) newObject.properties().getProperty(PropertyIDs.SI_ID).getValue();
                childrenFolders.add(srcID);
                idMap.put(srcID, newID);
            }
        }
        return childrenFolders;
    }

    public BaseUREAction createAction(IBatchRightsChecker rights, DataNode node)
    {
        // Returns null when the node does not meet the action's requirements. Otherwise the rights
        // checker decides whether the action is enabled.
        if(this.satisfiesRequirements(node))
        {
            return new SDKCopyAction(rights.getRightsResult(node, true, RIGHTS), m_explorer);
        }
        else
        {
            return null;
        }
    }

    protected ILocalizable getLocalizable()
    {
        return m_explorer.getLocalizable();
    }

}
