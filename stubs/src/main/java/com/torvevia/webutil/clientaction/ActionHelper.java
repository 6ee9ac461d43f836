/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.List;
import java.util.Map;

/**
 * Builds the queries for the client actions available on objects.
 */
public final class ActionHelper {

    private ActionHelper() {
    }

    public static String generateNewAndObjCDPQuery(int id, boolean unused, String applicationKind,
            List newUsages, List objUsages, String progId, String containerProgId, Object unused2,
            Object unused3, ActionGrouping grouping) throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public static String generateQueryForNewUsage(int id, boolean unused, String applicationKind,
            String usage, String progId, Object unused2, ActionGrouping grouping) throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public static String generateNewCDPQuery(int id, boolean unused, String applicationKind,
            List usages, String progId, Object unused2, Object unused3, ActionGrouping grouping)
            throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public static String generateQueryForObjUsage(int[] ids, boolean unused, String applicationKind,
            String usage, String containerProgId, Object unused2, ActionGrouping grouping)
            throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public static String generateObjCDPQuery(int[] ids, boolean unused, String applicationKind,
            List usages, String containerProgId, Object unused2, Object unused3, ActionGrouping grouping)
            throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public static String generateGenCDPQuery(Object unused, boolean unused1, String applicationKind,
            List usages, Object unused2, Object unused3, Object unused4, ActionGrouping grouping)
            throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public static Map getFirstInChainActionUrls(IInfoStore infoStore, List actionData) throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }
}
