/*
 * Replacement for the maker's client-action usage plugin (com.torvevia.sdk.plugin...), which
 * cannot be had: only the members that this code calls, answered by the SDK stand-in's server.
 */
package com.torvevia.sdk.plugin.desktop.clientactionusage;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Locale;

/**
 * A client-action usage: a named group of client actions (such as OBJ.LIST), kept on the server.
 */
public interface IClientActionUsage extends IInfoObject {

    /** The display name in the locale, or null. */
    public String getDisplayName(Locale locale);

    public String getTooltip(Locale locale);

    public String getContextPath();

    public String getIconUrl();
}
