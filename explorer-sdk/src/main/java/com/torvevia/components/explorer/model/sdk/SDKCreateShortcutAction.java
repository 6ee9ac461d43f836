/*
 * Creates one shortcut in a destination node for each selected node, each pointing at its node's
 * ID. execute works in two passes. The first pass adds a shortcut per node and collects the nodes'
 * titles. If unique names were requested, those titles are replaced by the results of
 * createUniqueNames, and the second pass assigns the names back to the shortcuts by position. All
 * shortcuts are committed together in one call, so an SDKException there, rethrown as
 * SDKUREException, leaves none of them written by this action.
 */
package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseCreateShortcutAction;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.shortcut.IShortcut;

import java.util.Iterator;
import java.util.List;

class SDKCreateShortcutAction extends BaseCreateShortcutAction
{
    private static final long serialVersionUID = 823077147330457122L;
    private static final ILogger m_log = LoggerManager.getLogger(SDKCreateShortcutAction.class);
    /**
     * Protected so that subclasses built with the settings constructor can reach the same data
     * source.
     */
    protected SDKUniversalExplorerDataSource m_explorer;

    public SDKCreateShortcutAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(enabledByRights);
        m_explorer = explorer;
    }

    /**
     * Constructor for derived classes that supply their own action settings.
     *
     * @param displayNameKey NLS lookup key for the action's name.
     * @param type the action type.
     * @param parameters any additional input parameters for the action
     * @param image the action's image name.
     * @param orderPreference the order of the action in the context menu.
     * @param enabledByRights whether the requirements were met to create the action.
     * @param explorer the data source the action works on.
     */
    protected SDKCreateShortcutAction(String displayNameKey, String type,
                                      List parameters, String image, int orderPreference,
                                      boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(displayNameKey, type, parameters, image, orderPreference, enabledByRights);
        m_explorer = explorer;
    }

    public boolean execute(Object[] values) throws UREActionExecutionException
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug(LogActionSerializer.renderActionInvocation(SDKCreateShortcutAction.class));
        }

        if(!validateExecute(values))
        {
            return false;
        }

        // values[0] is a list of branch nodes, values[1] the destination and values[2] a Boolean;
        // a null Boolean would throw when unboxed at the unique-names test.
        List nodes = (List) values[0];

        UREActionParameter.BranchDataSourceDataNode dest = (UREActionParameter.BranchDataSourceDataNode) values[1];
        Boolean uniqueNames = (Boolean) values[2];

        IInfoObjects newObjects = m_explorer.getInfoStore().newInfoObjectCollection();
        IShortcut newShortcutObj;
        // Sized to the node count so that index i in both loops refers to the same shortcut.
        String[] names = new String[nodes.size()];

        try {
            int i = 0;
            for (Iterator it = nodes.iterator(); it.hasNext(); )
            {
                UREActionParameter.BranchDataSourceDataNode node = (UREActionParameter.BranchDataSourceDataNode) it.next();
                newShortcutObj = (IShortcut) newObjects.add(m_explorer.getInfoStore().getPluginMgr().getPluginInfo("CrystalEnterprise.Shortcut"));//$NON-NLS-1$
                // The target is taken from the node's ID, while the parent below comes from the
                // destination's source ID.
                newShortcutObj.setTargetID(node.m_dataNode.getID());
                names[i] = node.m_dataNode.getTitle();
                newShortcutObj.setTitle(names[i]);
                newShortcutObj.setParentID(dest.m_dataNode.getSourceID());
                i++;
            }

            // Unique names are computed only after every title is known, so createUniqueNames sees
            // the whole batch at once.
            if (uniqueNames)
            {
                names = SDKActionsProvider.createUniqueNames(names, dest, m_explorer);
            }

            i = 0;
            // Names are matched to shortcuts by position, so this relies on the collection
            // iterating in the order the shortcuts were added.
            for (Iterator newObjIterator = newObjects.iterator(); newObjIterator.hasNext(); )
            {
                newShortcutObj = (IShortcut) newObjIterator.next();
                newShortcutObj.setTitle(names[i]);
                i++;
            }

            // One commit stores the whole batch; with an empty node list it commits an empty
            // collection.
            m_explorer.getInfoStore().commit(newObjects);
        }
        catch (SDKException e)
        {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e, this.getLocalizable().getProductLocale());
        }
        return true;
    }

    
    public BaseUREAction createAction(IBatchRightsChecker rights, DataNode node)
    {
        if(this.satisfiesRequirements(node))
        {
            // The rights check here passes false where the folder and category actions pass true.
            return new SDKCreateShortcutAction(rights.getRightsResult(node, false, RIGHTS), m_explorer);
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
