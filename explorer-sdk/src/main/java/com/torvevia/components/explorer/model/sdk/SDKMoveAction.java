package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseMoveAction;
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Moves the selected nodes to a destination. A folder destination becomes the new parent of
 * each object; a category destination replaces, in each object, the category the node was
 * listed in.
 */
class SDKMoveAction extends BaseMoveAction
{
    private static final long serialVersionUID = 4417250983610279236L;
    private static final ILogger m_log = LoggerManager.getLogger(SDKMoveAction.class);
    private static final String ALL_PROPERTIES = "* ";//$NON-NLS-1$
    private SDKUniversalExplorerDataSource m_explorer;

    public SDKMoveAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(enabledByRights);
        m_explorer = explorer;
    }

    public boolean execute(Object[] values) throws UREActionExecutionException
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug(LogActionSerializer.renderActionInvocation(SDKMoveAction.class));
        }

        if(!validateExecute(values))
        {
            return false;
        }

        // values[0] is the list of selected nodes and values[1] the destination. values[2] is not
        // read: moved objects keep their names.
        List nodes = (List) values[0];
        UREActionParameter.BranchDataSourceDataNode dest = (UREActionParameter.BranchDataSourceDataNode) values[1];

        //are we moving to a category?
        boolean isMoveToCorporateCategory = "Category".equals(dest.m_dataNode.getKind());//$NON-NLS-1$
        boolean isMoveToPersonalCategory = "PersonalCategory".equals(dest.m_dataNode.getKind());//$NON-NLS-1$

        /*
         * build the from clause to query for the objects being moved.
         */
        HashSet[] cuidsAndTables = BaseUREAction.getCUIDAndTable(nodes, true);
        StringBuffer fromClause = new StringBuffer(" FROM ");//$NON-NLS-1$
        for (Iterator it1 = cuidsAndTables[1].iterator() ; it1.hasNext() ; )
        {
            String table = (String) it1.next();
            fromClause.append(table).append(',');
        }

        try
        {
            IInfoObjects objs = m_explorer.getInfoObjects(null, cuidsAndTables[0], fromClause.substring(0, fromClause.length() - 1), ALL_PROPERTIES);

            // If the query finds a different number of objects than were selected, nothing is
            // changed and false is returned.
            if( objs.size() != nodes.size() )
            {
                return false;
            }

            if(isMoveToCorporateCategory || isMoveToPersonalCategory)
            {
                // The category an object leaves is the parent of its node (validateExecute has
                // checked that every node has one). The objects are matched to their nodes by CUID.
                Map sourceParents = new HashMap();
                for (Iterator it = nodes.iterator() ; it.hasNext() ; )
                {
                    UREActionParameter.BranchDataSourceDataNode node = (UREActionParameter.BranchDataSourceDataNode) it.next();
                    sourceParents.put(node.m_dataNode.getSourceCUID(), node.m_dataNode.getParent());
                }

                Iterator it = objs.iterator();
                while(it.hasNext())
                {
                    IInfoObject obj = (IInfoObject) it.next();
                    if( obj instanceof ICategoryContent )
                    {
                        ICategoryContent content = (ICategoryContent) obj;
                        DataNode sourceParent = (DataNode) sourceParents.get(obj.getCUID());
                        // A parent that is no category (a search, for example) is not left.
                        if("Category".equals(sourceParent.getKind()))//$NON-NLS-1$
                            content.getCorporateCategories().remove(sourceParent.getID());
                        else if("PersonalCategory".equals(sourceParent.getKind()))//$NON-NLS-1$
                            content.getPersonalCategories().remove(sourceParent.getID());

                        if(isMoveToCorporateCategory)
                            content.getCorporateCategories().add(dest.m_dataNode.getID());
                        else
                            content.getPersonalCategories().add(dest.m_dataNode.getID());
                    }
                    else
                    {
                        // Objects that are not ICategoryContent are skipped and only logged, and
                        // the action still returns true.
                        if( m_log.isDebugEnabled() )
                        {
                            m_log.debug( "Could not category move object id " + obj.getID() + " because its plugin does not implement ICategoryContent" );//$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                }
            }
            else
            {
                // Folder path: the destination becomes the parent of every object.
                Iterator it = objs.iterator();
                while(it.hasNext())
                {
                    ((IInfoObject) it.next()).setParentID(dest.m_dataNode.getID());
                }
            }

            // All objects are committed in one call.
            m_explorer.getInfoStore().commit(objs);
        }
        catch (SDKException e)
        {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e, this.getLocalizable().getProductLocale());
        }

        return true;
    }

    public BaseUREAction createAction(IBatchRightsChecker rights, DataNode node)
    {
        // Returns null when the node does not meet the action's requirements. Otherwise the rights
        // checker decides whether the action is enabled.
        if(this.satisfiesRequirements(node))
        {
            return new SDKMoveAction(rights.getRightsResult(node, true, RIGHTS), m_explorer);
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
