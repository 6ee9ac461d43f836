/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.List;

/**
 * A collection of info objects, in the order they were added.
 */
public interface IInfoObjects extends List {

    /** Makes a new object of the plugin's kind, to be written by commit. */
    public IInfoObject add(IPluginInfo plugin) throws SDKException;

    /** Copies an object (with its properties) under a new SI_ID, to be written by commit. */
    public IInfoObject copy(IInfoObject source, int mode) throws SDKException;

    /** Appends the objects of another collection. */
    public void merge(IInfoObjects objects);

    /** Marks an object for removal; commit removes it with its descendants. */
    public void delete(IInfoObject object);

    public IBatchSecurityItems getBatchSecurityItems() throws SDKException;
}
