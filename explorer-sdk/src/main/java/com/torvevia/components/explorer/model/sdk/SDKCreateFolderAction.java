/*
 * Creates a single folder under a chosen parent node with a caller-supplied title. execute checks
 * the arguments, adds one folder-plug-in object to a fresh collection, sets its title and parent,
 * and commits it. Any SDKException is rethrown as SDKUREException in the product locale.
 * createAction returns a new instance per qualifying node, enabled from the rights checker.
 */
package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseCreateFolderAction;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

class SDKCreateFolderAction extends BaseCreateFolderAction
{
    private static final long serialVersionUID = 1430193451002907990L;
    private static final ILogger m_log = LoggerManager.getLogger(SDKCreateFolderAction.class);
    private SDKUniversalExplorerDataSource m_explorer;
    
    public SDKCreateFolderAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(enabledByRights);
        m_explorer = explorer;        
    }

    public boolean execute(Object[] values) throws UREActionExecutionException
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug(LogActionSerializer.renderActionInvocation(SDKCreateFolderAction.class));
        }

        // Returns false before any store access when the inherited validation rejects the argument
        // array.
        if(!validateExecute(values))
        {
            return false;
        }

        // values[0] must be the parent branch node and values[1] the folder title; the casts
        // enforce this order.
        UREActionParameter.BranchDataSourceDataNode parent = (UREActionParameter.BranchDataSourceDataNode) values[0];
        String newName = (String) values[1]; 

        try
        {
            IInfoStore infoStore = m_explorer.getInfoStore();
            IInfoObjects newObjs = infoStore.newInfoObjectCollection();
            // The folder is created through the plug-in manager, so its kind comes from the
            // plug-in info rather than from the parent node.
            IInfoObject newObj = newObjs.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder"));//$NON-NLS-1$
            newObj.setTitle(newName);
            newObj.setParentID(parent.m_dataNode.getID());
            infoStore.commit(newObjs);
        }
        catch (SDKException e)
        {
            throw new SDKUniversalExplorerDataSource.SDKUREException(e, this.getLocalizable().getProductLocale());
        }
                
        return true;
    }

    
    public BaseUREAction createAction(IBatchRightsChecker rights, DataNode node)
    {
        // Comparing with true gives the same result as testing the boolean directly.
        if(true == this.satisfiesRequirements(node))
        {
            // Each qualifying node gets its own action instance, so the rights result is evaluated
            // per node.
            return new SDKCreateFolderAction(rights.getRightsResult(node, true, RIGHTS), m_explorer);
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
