package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.AbstractActionGroupingManager;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.webutil.clientaction.ActionGrouping;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

/**
 * SDK implementation of an IActionGroupingManager.
 * 
 */
public class SDKActionGroupingManager extends AbstractActionGroupingManager {

    private static final ILogger LOGGER    = LoggerManager.getLogger(SDKActionGroupingManager.class);


    /**
     * Extracts the cluster name from an enterprise session, using the
     * IEnterpriseSession#getClusterName() method
     *
     * @param   ies the enterprise session
     *
     * @return  the cluster name
     * @see     com.torvevia.components.explorer.AbstractActionGroupingManager#getClusterName(Object)
     */
    protected String getClusterName (Object ies) {

        // The caller must pass an IEnterpriseSession; any other object causes a ClassCastException
        // here.
        IEnterpriseSession iEnterpriseSession = (IEnterpriseSession)ies;

        return iEnterpriseSession.getClusterName ();

    }

    /**
     * Creates an ActionGroup from an enterprise session, using the InfoStore service
     * @param   ies the enterprise session
     *
     * @return  the created ActionGrouping, or null if one could not be created
     * @see     com.torvevia.components.explorer.AbstractActionGroupingManager#createActionGrouping(Object)
     */
    protected ActionGrouping createActionGrouping (Object ies) {

        IEnterpriseSession iEnterpriseSession = (IEnterpriseSession)ies;

        try {

            // Looks up the InfoStore service by name; the ActionGrouping is built on top of it.
            IInfoStore infoStore = (IInfoStore)iEnterpriseSession.getService("", "InfoStore");

            return new ActionGrouping(infoStore);

        } catch (SDKException sdkex) {
            // The SDK failure is logged here and not rethrown. Callers of createActionGrouping
            // must therefore handle a null result.
            if (LOGGER.isErrorEnabled()) {

                LOGGER.error("could not get the infostore to creat action grouping", sdkex);
            }
            return null;
        }

    }


}
