/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: a client-action usage
 * object (kind ClientActionUsage) as the in-memory server hands it out (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import com.torvevia.sdk.plugin.desktop.clientactionusage.IClientActionUsage;

import java.util.Locale;

/**
 * A client-action usage. Its texts are its properties SI_DISPLAY_NAME and SI_TOOLTIP (a String,
 * or a bag keyed by language code), SI_CONTEXT_PATH and SI_ICON_URL, as far as the query selected
 * them.
 */
class StandInClientActionUsage extends StandInInfoObject implements IClientActionUsage {

    StandInClientActionUsage(StandInInfoStore store, String table, StandInProperties props, boolean isNew) {
        super(store, table, props, isNew);
    }

    public String getDisplayName(Locale locale) {
        return text("SI_DISPLAY_NAME", locale);
    }

    public String getTooltip(Locale locale) {
        return text("SI_TOOLTIP", locale);
    }

    public String getContextPath() {
        return getProps().getString("SI_CONTEXT_PATH");
    }

    public String getIconUrl() {
        return getProps().getString("SI_ICON_URL");
    }

    private String text(String name, Locale locale) {
        IProperties texts = getProps().getProperties(name);
        if (texts == null) {
            return getProps().getString(name);
        }
        try {
            return texts.getString(locale);
        } catch (SDKException e) {
            return null;
        }
    }
}
