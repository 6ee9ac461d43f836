/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.plugin.desktop.shortcut;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * A shortcut to another object.
 */
public interface IShortcut extends IInfoObject {

    public int getTargetID();

    /** Points the shortcut at an object; the title becomes the target's until set. */
    public void setTargetID(int targetId);
}
