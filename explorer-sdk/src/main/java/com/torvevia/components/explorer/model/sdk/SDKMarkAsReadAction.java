package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;

/**
 * SDK action marking the selected Inbox documents as read.
 */
class SDKMarkAsReadAction extends BaseSDKReadAction
{
    private static final long serialVersionUID = 6195420386741023576L;

    /** the order preference. */
    private static final int ORDER_PREFERENCE = 130;

    /** the key used to retrieve the title. */
    private static final String KEY_TITLE = "ure_action.mark_as_read.title";

    public SDKMarkAsReadAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(true, KEY_TITLE, TYPE_READ, ModelUtil.IMAGE_MARK_AS_READ, ORDER_PREFERENCE, enabledByRights, explorer);
    }

    public BaseUREAction createAction(IBatchRightsChecker rights, DataNode node)
    {
        // Returns null when the node is not an unread Inbox document. Otherwise the rights
        // checker decides whether the action is enabled.
        if(this.satisfiesRequirements(node))
        {
            return new SDKMarkAsReadAction(rights.getRightsResult(node, true, RIGHTS), m_explorer);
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
