package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseDeleteAction;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes the selected nodes, instances included, and commits the deletion at once.
 */
class SDKDeleteAction extends BaseDeleteAction
{
    private static final long serialVersionUID = -2730564161838290541L;
    private static final ILogger m_log = LoggerManager.getLogger(SDKDeleteAction.class);
    private SDKUniversalExplorerDataSource m_explorer;

    public SDKDeleteAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(enabledByRights);
        m_explorer = explorer;
    }

    public boolean execute(Object[] values) throws UREActionExecutionException
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug(LogActionSerializer.renderActionInvocation(SDKDeleteAction.class));
        }

        if(!validateExecute(values))
        {
            return false;
        }

        // values[0] is the list of selected nodes.
        List nodes = (List) values[0];

        /*
         * build the from clause to query for the objects being deleted; only SI_ID is fetched.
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
            IInfoObjects objs = m_explorer.getInfoObjects(null, cuidsAndTables[0], fromClause.substring(0, fromClause.length() - 1), "SI_ID");//$NON-NLS-1$

            // If the query finds a different number of objects than were selected, nothing is
            // deleted and false is returned.
            if( objs.size() != nodes.size() )
            {
                return false;
            }

            // delete may take an object out of the collection, so the objects are walked from a
            // copy. They are only marked here; the commit removes them with their descendants.
            Object[] toDelete = objs.toArray();
            for (int i = 0 ; i < toDelete.length ; i++)
            {
                objs.delete((IInfoObject) toDelete[i]);
            }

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
        // checker decides whether the action is enabled; instances are checked for the instance
        // rights, as registerRightsCheck requests them.
        if(this.satisfiesRequirements(node))
        {
            return new SDKDeleteAction(rights.getRightsResult(node, true, node.isInstance() ? RIGHTS_INSTANCE : RIGHTS), m_explorer);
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
