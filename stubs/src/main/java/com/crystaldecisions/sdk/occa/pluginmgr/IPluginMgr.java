/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * The server's registered plugins (kinds of objects).
 */
public interface IPluginMgr {

    /**
     * The plugin of a prog ID ("CrystalEnterprise.Folder") or of a kind ("Folder").
     */
    public IPluginInfo getPluginInfo(String progIdOrKind) throws SDKException;
}
