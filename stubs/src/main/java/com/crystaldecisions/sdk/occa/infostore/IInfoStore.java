/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.uri.IPageResult;
import com.crystaldecisions.sdk.uri.IStatelessPageInfo;
import com.crystaldecisions.sdk.uri.PagingQueryOptions;

/**
 * The repository: queries, paging and commits.
 */
public interface IInfoStore {

    public IInfoObjects query(String query) throws SDKException;

    /** Answers each query in turn. */
    public IInfoObjects[] query(String[] queries) throws SDKException;

    public IPageResult getPagingQuery(String query, PagingQueryOptions options) throws SDKException;

    public IStatelessPageInfo getStatelessPageInfo(String pageURI, PagingQueryOptions options) throws SDKException;

    public IInfoObjects newInfoObjectCollection();

    /** Writes the new, changed and deleted objects of the collection. */
    public void commit(IInfoObjects objects) throws SDKException;

    public IPluginMgr getPluginMgr() throws SDKException;
}
