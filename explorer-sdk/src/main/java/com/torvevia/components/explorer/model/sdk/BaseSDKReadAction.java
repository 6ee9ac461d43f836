package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.actions.BaseReadAction;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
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
 * Base SDK UREAction used for setting the Read flag on reports.
 * 
 */
abstract class BaseSDKReadAction extends BaseReadAction {

    private static final ILogger m_log = LoggerManager
    .getLogger(BaseSDKReadAction.class);

    protected SDKUniversalExplorerDataSource m_explorer;

    /**
     * Constructor.
     *
     * @param   markAsRead              the flag indicating if the action is to mark an object as read
     * @param   titleKey                the title key
     * @param   type                    the action type
     * @param   image                   the image key
     * @param   orderPreference         the order preference
     * @param   enabledByRights         if the action corresponds to rights checking that are done
     *                                  before the factory creates the action (case of read/unread rights for example)
     * @param   explorer                the explorer
     */
    protected BaseSDKReadAction (boolean markAsRead,
                                 String titleKey,
                                 String type, 
                                 String image,
                                 int orderPreference,
                                 boolean enabledByRights,
                                 SDKUniversalExplorerDataSource explorer) {

        super (markAsRead, titleKey, type, image, orderPreference, enabledByRights);
        m_explorer = explorer;

    }

    /**
     * Execute action.
     *
     * @param   parameter               the parameters
     *
     * @return  true if executed
     * @throws  UREActionExecutionException  if there is an error during the execution
     */
    public boolean execute (Object[] parameter) throws UREActionExecutionException {

        if (m_log.isDebugEnabled ()) {

            m_log.debug (LogActionSerializer.renderActionInvocation (BaseSDKReadAction.class));

        }

        // Returns before parameter[0] is read, so the List cast below only runs on input that
        // validateExecute accepts.
        if (! validateExecute (parameter)) { return false; }

        List nodes = (List)parameter[0];

        /*
         * This action acts on a list of nodes rather than just one.
         */
        HashSet[] cuidandtable = BaseUREAction.getCUIDAndTable (nodes, true);

        // Get the IDs and the SIMARKEDASREAD field for all selected objects
        String sproj = "SI_ID,SI_MARKED_AS_READ";
        // Each class kind is followed by a comma, and the last one is cut off when the clause is
        // passed on. For example, kinds A and B give " FROM A,B".
        StringBuffer sfrom = new StringBuffer (" FROM ");

        Iterator sit = cuidandtable[1].iterator ();

        while (sit.hasNext ()) {

            String nextclasskind = (String)sit.next ();
            sfrom.append (nextclasskind).append (',');

        }

        IInfoObjects iinfos = null;

        try {

            // Index 0 of the getCUIDAndTable result is passed as the object set, and index 1
            // supplies the FROM kinds built above.
            iinfos = m_explorer.getInfoObjects (null, cuidandtable[0], sfrom.substring (0, sfrom.length () - 1), sproj);

        } catch (SDKException sdkex) {

            // Nothing has been modified yet when the query fails.
            throw new SDKUniversalExplorerDataSource.SDKUREException (sdkex, getLocalizable ().getProductLocale ());

        }

        // The collection is not correctly filled
        if (iinfos.size () != nodes.size ()) { return false; }

        // This point is reached only when the query returned one object per selected node. The
        // flag is then set on all of them, never on a subset.
        Iterator it = iinfos.iterator ();

        while (it.hasNext ()) {

            IInfoObject info = (IInfoObject)it.next ();
            info.setMarkedAsRead (m_read);

        }

        try {

            // All changed objects are committed in one call rather than one call per object.
            m_explorer.getInfoStore ().commit (iinfos);

        } catch (SDKException sdkex) {

            throw new SDKUniversalExplorerDataSource.SDKUREException (sdkex, getLocalizable ().getProductLocale ());

        }

        return true;

    }
    
}
