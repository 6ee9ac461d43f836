/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

import java.io.InputStream;
import java.util.Locale;

/**
 * A plugin: one kind of object.
 */
public interface IPluginInfo {

    /** The default picture, or null where none was registered. */
    public InputStream getPicture();

    /** A named picture, or null where none was registered. */
    public InputStream getPicture(String name);

    public String getName(Locale locale);
}
