package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IBatchSecurityItems;
import com.crystaldecisions.sdk.occa.security.ISecRights;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occa.security.internal.SecurityFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK implementation.
 * This implementation holds one IBatchSecurityItems then requestCheckRights
 * in order to fill the batch and executeBatch in order to fetch updated right
 * information from the repository and store it locally. Concrete get calls will
 * not access the repository anymore from now on.
 * 
 */
class SDKBatchRightsChecker implements IBatchRightsChecker {

    private static final ILogger m_log    = LoggerManager
    .getLogger(SDKBatchRightsChecker.class);

    /**
     * Collects (object ID, SDK right) pairs until executeBatch fetches them all at once.
     */
    private IBatchSecurityItems m_batch;

    /**
     * Stays null until executeBatch succeeds. Once it is set, new requests are rejected. While it
     * is null, every result is false.
     */
    private ISecRights m_rights           = null;

    private SDKUniversalExplorerDataSource m_explorer;

    /** map URE rights to SDK rights. */
    private static Map s_rightMap         = null;

    /**
     * Initialize rights map.
     */
    static {

        // Keys are IBatchRightsChecker constants and values are SDK right numbers. A right missing
        // from this map makes convertToSDKRight throw.
        s_rightMap = new HashMap ();
        s_rightMap.put (IBatchRightsChecker.RIGHT_ADD,             new Integer (1));
        s_rightMap.put (IBatchRightsChecker.RIGHT_VIEW,            new Integer (3));
        s_rightMap.put (IBatchRightsChecker.RIGHT_VIEW_INSTANCE,   new Integer (65));
        s_rightMap.put (IBatchRightsChecker.RIGHT_EDIT,            new Integer (6));
        s_rightMap.put (IBatchRightsChecker.RIGHT_DELETE,          new Integer (22));
        s_rightMap.put (IBatchRightsChecker.RIGHT_DELETE_INSTANCE, new Integer (38));
        s_rightMap.put (IBatchRightsChecker.RIGHT_COPY,            new Integer (61));

    }

    /**
     * Constructor.
     * We obtain a IBatchSecurityItems via an IInfoStore.
     *
     * @param   explorer                the explorer
     *
     * @throws  UREActionExecutionException  if signal that there was an error during the ure action
     */
    SDKBatchRightsChecker (SDKUniversalExplorerDataSource explorer) throws UREActionExecutionException {

        // The session is checked once here because later calls cast it to IEnterpriseSession
        // without checking.
        if (null == explorer.getEnterpriseSession ()) {

            throw new UREActionExecutionException (explorer.getLocalizable ().getBundle ("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                                                   "ure_exception.model.missing.session");

        }

        m_explorer = explorer;

        try {

            // The batch comes from a new, empty info object collection, so it starts with no
            // pairs.
            m_batch = m_explorer.getInfoStore ().newInfoObjectCollection ().getBatchSecurityItems ();

        } catch (SDKException sdkex) {

            throw new SDKUniversalExplorerDataSource.SDKUREException (sdkex);

        }

    }

    /**
     * Request rights check.
     *
     * @param   source                  the source DataNode
     * @param   on_source_dataprovider  if the source should be evalated
     * @param   right_requested         the right to check
     *
     * @throws  UREActionExecutionException  if signal that there was an error during the ure action
     * @see com.torvevia.components.explorer.model.actions.IBatchRightsChecker#requestRightsCheck(DataNode, boolean, Integer[])
     */
    public void requestRightsCheck (DataNode source, boolean on_source_dataprovider, Integer[] right_requested) throws UREActionExecutionException {

        // Requests made after executeBatch are refused, since their rights would never be fetched.
        if (null != m_rights) { throw new UREActionExecutionException (m_explorer.getLocalizable ().getBundle ("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                                                                       "ure_exception.model.batch.already.executed"); }

        // The flag selects the source's ID or the node's own ID. The same choice must be made in
        // getRightsResult so that it looks up the same ID.
        Integer node_id = on_source_dataprovider ? source.getSourceID () : source.getID ();

        // A node without an ID is skipped silently. getRightsResult later returns false for it.
        if (null == node_id) { return; }

        /*
         * For each right_requested add the required information into the
         * BatchSecurityItems, the SI_ID of the current data node and the SDK
         * right. The BatchSecurityItems simply needs to know what node
         * id is required and what right needs to be checked for each node id.
         * The fetch itself is done later.
         */
        int[] right_sdk = convertToSDKRight (right_requested);

        // Unknown rights throw in convertToSDKRight before anything is added. An SDK failure
        // during add is only logged, so pairs added before it remain in the batch.
        try {

            int id = node_id.intValue ();

            // One pair is added per requested right. Duplicates are added as they come.
            for (int i = 0, n = right_requested.length; i < n; i++) { m_batch.add (id, right_sdk[i]); }

        } catch (SDKException sdkex) {

            m_log.error ("Error request rights check", sdkex);

        }

    }

    /**
     * Execute batch.
     *
     *
     * @throws  UREActionExecutionException  if signal that there was an error during the ure action
     * @see com.torvevia.components.explorer.model.actions.IBatchRightsChecker#executeBatch()
     */
    public void executeBatch () throws UREActionExecutionException {

        try {

            // The batch must be fetched before the rights object is read. If fetch throws,
            // m_rights stays null and all later results are false.
            m_batch.fetch ();

            // Rights are read through a security session rebuilt from the serialized enterprise
            // session.
            ISecuritySession isec = SecurityFactory.getFactory ().makeSecuritySession (((IEnterpriseSession)m_explorer.getEnterpriseSession ()).getSerializedSession ());

            m_rights = isec.getRightsEx ();

        } catch (SDKException sdkex) {

            throw new SDKUniversalExplorerDataSource.SDKUREException (sdkex);

        }

    }

    /**
     * Gets rights result.
     *
     * @param source                the source DataNode
     * @param on_source_dataprovider if the source should be evalated
     * @param right_requested       the right to check
     *
     * @return the rights result
     *
     * @see com.torvevia.components.explorer.model.actions.IBatchRightsChecker#getRightsResult(DataNode, boolean, Integer[])
     */
    public boolean getRightsResult (DataNode source, boolean on_source_dataprovider, Integer[] right_requested) {

        if (null == m_rights) {

            if (m_log.isErrorEnabled ()) { m_log.error ("Trying to check against a null rights object"); }

            return false;

        }

        Integer node_id = on_source_dataprovider ? source.getSourceID () : source.getID ();

        if (null == node_id) { return false; }

        int[] rights_sdk;

        // An unknown right yields false instead of an exception, unlike requestRightsCheck.
        try {

            rights_sdk = convertToSDKRight (right_requested);

        } catch (UREActionExecutionException updex) {

            if (m_log.isErrorEnabled ()) { m_log.error (updex.getMessage ()); }

            return false;

        }

        try {

            // Every requested right must be granted, and the first one that is not ends the check.
            // An empty right array yields true.
            for (int i = 0, n = right_requested.length; i < n; i++) {

                /*
                 * Check if the SDK right is granted (2) to the current user
                 * for the SI_ID of the current node. The user's id is not needed
                 * (the session is already about the logged in user).
                 */
                if (2 != m_rights.checkRight (rights_sdk[i], "", node_id.intValue ())) { return false; }

            }

        } catch (SDKException sdkex) {

            // SDK failures while checking are logged and reported as not granted.
            if (m_log.isErrorEnabled ()) { m_log.error (sdkex.getMessage ()); }

            return false;

        }

        return true;

    }

    /**
     * Converts universal explorer right (constants defined in
     * IBatchRightsChecker) to sdk right (constants defined in ISecRight).
     *
     * @param right_requested           the ure right
     *
     * @return sdk right
     *
     * @throws  UREActionExecutionException if argument is unknown
     * @see com.torvevia.components.explorer.model.actions.IBatchRightsChecker
     * @see com.crystaldecisions.sdk.occa.security.ISecRights
     */
    private int[] convertToSDKRight (Integer[] right_requested) throws UREActionExecutionException {

        // The output has the same length and order as the input. For example, {RIGHT_VIEW,
        // RIGHT_EDIT} gives {3, 6}.
        int[] result = new int[right_requested.length];

        for (int i = 0; i < right_requested.length; i++) {

            // A null element finds no mapping and ends in the unknown right exception.
            Integer r = (Integer)s_rightMap.get (right_requested[i]);

            if (null == r) {

                throw new UREActionExecutionException (m_explorer.getLocalizable ().getBundle ("com.torvevia.components.explorer.model.resource.ApplicationResources"),
                                                       "ure_exception.model.unknown.right",
                                                       new Object[]{right_requested[i]});

            }

            result[i] = r.intValue ();

        }

        return result;

    }

}
