package com.torvevia.components.explorer;

import com.torvevia.components.explorer.model.impl.ActionGroupingManager;
import com.torvevia.webutil.clientaction.ActionGrouping;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks and keeps a per-cluster ActionGrouping.
 */
abstract public class AbstractActionGroupingManager
        implements ActionGroupingManager, Serializable {

    /** Map of cluster names to their ActionGrouping. */
    private Map actionMappingMap = new HashMap();

    /**
     * Retrieves a cluster name.
     *
     * @param session Enterprise session.
     */
    abstract protected String getClusterName(Object session);

    /**
     * Creates an ActionGrouping.
     *
     * @param session Enterprise session.
     */
    abstract protected ActionGrouping createActionGrouping(Object session);

    /**
     * Provides an action grouping for the given enterprise session uniquely
     * based on the cluster name associated with the user.
     *
     * @param session - the enterprise session
     */
    public ActionGrouping getActionGrouping(Object session) {
        // The cluster name is the cache key, so all sessions on one cluster share a single
        // ActionGrouping.
        String clusterName = getClusterName(session);

        ActionGrouping actionGrouping =
                (ActionGrouping) actionMappingMap.get(clusterName);
        // If createActionGrouping returns null, that null is stored but still reads as a miss, so
        // creation runs again on every later call for that cluster.
        if (actionGrouping == null) {
            actionGrouping = createActionGrouping(session);
            actionMappingMap.put(clusterName, actionGrouping);
        }

        return actionGrouping;
    }
}
