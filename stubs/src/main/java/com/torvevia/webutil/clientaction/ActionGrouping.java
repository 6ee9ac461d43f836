/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The client actions of a cluster grouped by usage.
 */
public class ActionGrouping implements Serializable {
    private static final long serialVersionUID = 1L;

    public ActionGrouping(IInfoStore infoStore) throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public Map getUsageToActionMap() {
        throw new UnsupportedOperationException("not yet");
    }

    public Map getUsageIdToNameMap() {
        throw new UnsupportedOperationException("not yet");
    }

    public String getActionIdsString(List usages, String applicationKind, Object unused) {
        throw new UnsupportedOperationException("not yet");
    }
}
