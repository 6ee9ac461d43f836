/*
 * Creates one category object under a chosen parent node, titled with a name the caller supplies.
 * execute checks the argument array, picks the personal or corporate category plug-in from the
 * parent's kind, adds one new object to a fresh collection and commits it. Any SDKException is
 * rethrown as SDKUREException in the product locale. createAction builds a new instance for each
 * qualifying node, enabled by the batch rights result and sharing the same data source.
 */
package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseCreateCategoryAction;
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

class SDKCreateCategoryAction extends BaseCreateCategoryAction
{
    private static final long serialVersionUID = 8628600482874428865L;
    private static final ILogger m_log = LoggerManager.getLogger(SDKCreateCategoryAction.class);
    private SDKUniversalExplorerDataSource m_explorer;
    
    public SDKCreateCategoryAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(enabledByRights);
        m_explorer = explorer;        
    }

    public boolean execute(Object[] values) throws UREActionExecutionException
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug(LogActionSerializer.renderActionInvocation(SDKCreateCategoryAction.class));
        }

        // When the inherited validation rejects the arguments the action reports failure and the
        // info store is never touched.
        if(!validateExecute(values))
        {
            return false;
        }

        // The argument order is fixed: values[0] is the parent branch node and values[1] the new
        // title; any other order fails with a ClassCastException here.
        UREActionParameter.BranchDataSourceDataNode parent = (UREActionParameter.BranchDataSourceDataNode) values[0];
        String newName = (String) values[1]; 

        try
        {
            String progIdToUse = "CrystalEnterprise.Category";//$NON-NLS-1$
            // Only a parent whose kind is exactly "PersonalCategory" switches to the personal
            // plug-in; every other kind, null included, keeps the corporate category plug-in.
            if("PersonalCategory".equals(parent.m_dataNode.getKind()))//$NON-NLS-1$
                progIdToUse = "CrystalEnterprise.PersonalCategory";//$NON-NLS-1$
            IInfoStore infoStore = m_explorer.getInfoStore();
            IInfoObjects newObjs = infoStore.newInfoObjectCollection();
            // The new object lives only in this local collection; the commit below is what writes
            // it to the store.
            IInfoObject newObj = newObjs.add(infoStore.getPluginMgr().getPluginInfo(progIdToUse));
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
        // A node that does not meet the requirements gets null, so no category-creation action is
        // offered for it.
        if(this.satisfiesRequirements(node) )
        {
            return new SDKCreateCategoryAction(rights.getRightsResult(node, true, RIGHTS), m_explorer);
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
