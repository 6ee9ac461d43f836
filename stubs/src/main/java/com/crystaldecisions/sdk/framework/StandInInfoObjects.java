/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: a collection of info
 * objects of the in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.occa.infostore.IBatchSecurityItems;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.ArrayList;

/**
 * Info objects in the order they were added; what commit writes.
 */
class StandInInfoObjects extends ArrayList implements IInfoObjects {
    private static final long serialVersionUID = 1L;

    private final transient StandInInfoStore m_store;

    StandInInfoObjects(StandInInfoStore store) {
        m_store = store;
    }

    public IInfoObject add(IPluginInfo plugin) {
        StandInInfoObject o = m_store.newObject(plugin);
        super.add(o);
        return o;
    }

    /**
     * Copies the object with all its properties on the server; the copy has its new SI_ID at once.
     */
    public IInfoObject copy(IInfoObject source, int mode) {
        StandInInfoObject o = m_store.copyObject(source);
        super.add(o);
        return o;
    }

    public void merge(IInfoObjects objects) {
        addAll(objects);
    }

    public void delete(IInfoObject object) {
        ((StandInInfoObject) object).markDeleted();
        if (!contains(object)) {
            super.add(object);
        }
    }

    public IBatchSecurityItems getBatchSecurityItems() {
        return m_store.getRights();
    }
}
