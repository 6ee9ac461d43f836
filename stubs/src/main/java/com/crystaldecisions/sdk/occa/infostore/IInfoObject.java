/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

/**
 * One object of the repository, with the properties that its query selected.
 */
public interface IInfoObject {

    public IProperties properties();

    public String getKind() throws SDKException;

    public int getID();

    public String getCUID() throws SDKException;

    public String getProgID();

    public String getParentCUID();

    public boolean isInstance();

    public String getTitle();

    public void setTitle(String title);

    public void setParentID(int parentId);

    public void setMarkedAsRead(boolean read);

    /** The processing info, or null. */
    public IProcessingInfo getProcessingInfo();

    /** The scheduling info, or null. */
    public ISchedulingInfo getSchedulingInfo();
}
