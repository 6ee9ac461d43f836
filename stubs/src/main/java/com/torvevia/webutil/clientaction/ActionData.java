/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Locale;

/**
 * The data of one client action.
 */
public class ActionData {

    public ActionData(IProperties properties) throws SDKException {
        throw new UnsupportedOperationException("not yet");
    }

    public int getID() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getType() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getUrl() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getPageType() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public boolean isBulkActionAllowed() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public int getPriority() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getDisplayName(Locale locale) throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getTooltip(Locale locale) throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getIconUrl() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getTitle() throws SDKException { throw new UnsupportedOperationException("not yet"); }
    public String getContextPath() throws SDKException { throw new UnsupportedOperationException("not yet"); }
}
