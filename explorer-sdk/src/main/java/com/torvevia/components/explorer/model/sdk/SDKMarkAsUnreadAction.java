package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;

/**
 * SDK action marking the selected Inbox documents as unread.
 */
class SDKMarkAsUnreadAction extends BaseSDKReadAction
{
    private static final long serialVersionUID = -1850744927605358112L;

    /** the order preference. */
    private static final int ORDER_PREFERENCE = 140;

    /** the key used to retrieve the title. */
    private static final String KEY_TITLE = "ure_action.mark_as_unread.title";

    public SDKMarkAsUnreadAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
    {
        super(false, KEY_TITLE, TYPE_UNREAD, ModelUtil.IMAGE_MARK_AS_UNREAD, ORDER_PREFERENCE, enabledByRights, explorer);
    }

    public BaseUREAction createAction(IBatchRightsChecker rights, DataNode node)
    {
        // Returns null when the node is not a read Inbox document. Otherwise the rights
        // checker decides whether the action is enabled.
        if(this.satisfiesRequirements(node))
        {
            return new SDKMarkAsUnreadAction(rights.getRightsResult(node, true, RIGHTS), m_explorer);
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
