/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Locale;

/**
 * The data of one client action, read from its properties: those of a client-action object, or
 * one entry of an SI_AVAILABLE_*_ACTIONS bag. SI_ID, SI_NAME (the title), SI_DISPLAY_NAME and
 * SI_TOOLTIP (a String, or a bag keyed by language code), SI_ICON_URL, SI_CONTEXT_PATH, and in
 * the SI_APPLIED_PROPERTIES bag SI_ACTION_TYPE, SI_URL, SI_PAGE_TYPE, SI_BULK_ACTION_ALLOWED,
 * SI_PRIORITY and SI_FIRST_IN_CHAIN (the SI_ID of the action its chain starts at).
 */
public class ActionData {
    private final IProperties m_properties;
    /** The SI_APPLIED_PROPERTIES bag, or null. */
    private final IProperties m_applied;

    public ActionData(IProperties properties) throws SDKException {
        m_properties = properties;
        m_applied = properties.getProperties("SI_APPLIED_PROPERTIES");
    }

    public int getID() throws SDKException {
        return intValue(m_properties, "SI_ID");
    }

    public String getType() throws SDKException {
        return string(m_applied, "SI_ACTION_TYPE");
    }

    public String getUrl() throws SDKException {
        return string(m_applied, "SI_URL");
    }

    /**
     * "S" or "M", or null.
     */
    public String getPageType() throws SDKException {
        return string(m_applied, "SI_PAGE_TYPE");
    }

    public boolean isBulkActionAllowed() throws SDKException {
        IProperty p = m_applied == null ? null : m_applied.getProperty("SI_BULK_ACTION_ALLOWED");
        return p != null && Boolean.TRUE.equals(p.getValue());
    }

    public int getPriority() throws SDKException {
        return intValue(m_applied, "SI_PRIORITY");
    }

    public String getDisplayName(Locale locale) throws SDKException {
        return text("SI_DISPLAY_NAME", locale);
    }

    public String getTooltip(Locale locale) throws SDKException {
        return text("SI_TOOLTIP", locale);
    }

    public String getIconUrl() throws SDKException {
        return m_properties.getString("SI_ICON_URL");
    }

    public String getTitle() throws SDKException {
        return m_properties.getString("SI_NAME");
    }

    public String getContextPath() throws SDKException {
        return m_properties.getString("SI_CONTEXT_PATH");
    }

    /**
     * The SI_ID of the action this action's chain starts at, or 0.
     */
    int getFirstInChainID() {
        return intValue(m_applied, "SI_FIRST_IN_CHAIN");
    }

    /** A text that is a String or a bag keyed by language code, in the locale. */
    private String text(String name, Locale locale) throws SDKException {
        IProperties texts = m_properties.getProperties(name);
        return texts != null ? texts.getString(locale) : m_properties.getString(name);
    }

    private static String string(IProperties properties, String name) {
        return properties == null ? null : properties.getString(name);
    }

    /** An Integer property's value, or 0. */
    private static int intValue(IProperties properties, String name) {
        IProperty p = properties == null ? null : properties.getProperty(name);
        return p == null ? 0 : ((Integer) p.getValue()).intValue();
    }
}
