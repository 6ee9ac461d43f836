/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

/**
 * A logged-on user's session.
 */
public interface IEnterpriseSession {

    /**
     * The named service; "InfoStore" gives the session's IInfoStore.
     */
    public Object getService(String server, String name) throws SDKException;

    public IPluginMgr getPluginManager();

    public String getSerializedSession();

    public IUserInfo getUserInfo() throws SDKException;

    public String getClusterName();
}
