/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: a shortcut object as
 * the in-memory server hands it out (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.plugin.desktop.shortcut.IShortcut;

/**
 * A shortcut (kind Shortcut); its target's ID is its property SI_ALIAS_TARGETID.
 */
class StandInShortcut extends StandInInfoObject implements IShortcut {

    StandInShortcut(StandInInfoStore store, String table, StandInProperties props, boolean isNew) {
        super(store, table, props, isNew);
    }

    public int getTargetID() {
        Object id = getProps().getValue("SI_ALIAS_TARGETID");
        return id instanceof Integer ? ((Integer) id).intValue() : 0;
    }

    public void setTargetID(int targetId) {
        change("SI_ALIAS_TARGETID", new Integer(targetId));
    }
}
