/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: the rights of the
 * in-memory server's user (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.occa.infostore.IBatchSecurityItems;
import com.crystaldecisions.sdk.occa.security.ISecRights;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's rights, per object and right number: every right on an existing object is granted
 * (2) unless the setup denied it (1); an object that does not exist has none (0). A batch needs
 * no fetching, since checkRight answers from the server itself.
 */
class StandInRights implements IBatchSecurityItems, ISecuritySession, ISecRights {
    private final StandInInfoStore m_store;
    /** "objectId:right" of the denied rights. */
    private final Set m_denied = new HashSet();

    StandInRights(StandInInfoStore store) {
        m_store = store;
    }

    public void add(int objectId, int right) {
    }

    public void fetch() {
    }

    public ISecRights getRightsEx() {
        return this;
    }

    public int checkRight(int right, String user, int objectId) {
        if (m_store.record(objectId) == null) {
            return 0;
        }
        return m_denied.contains(objectId + ":" + right) ? 1 : 2;
    }

    void setRight(int objectId, int right, boolean granted) {
        if (granted) {
            m_denied.remove(objectId + ":" + right);
        } else {
            m_denied.add(objectId + ":" + right);
        }
    }
}
