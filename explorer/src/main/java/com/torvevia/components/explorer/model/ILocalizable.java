package com.torvevia.components.explorer.model;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Interface introduced to satisfy nodes that want to provide localized
 * information.
 */
public interface ILocalizable {
    /**
     * This is the locale that will be used for users to view their
     * repository content in.
     *
     * @return the locale used to lookup the localized strings
     */
    public Locale getPreferredViewingLocale();

    /**
     * This is the locale that is used to lookup locale sensitive
     * information like the locale sensitive MO string.  For enterprise this
     * is the product locale, while for personal this is the preferred
     * viewing locale.
     */
    public Locale getProductLocale();

    /**
     * Get the resource bundle
     * @param localeID locale of resource bundle
     */
    public ResourceBundle getBundle(String localeID);
}
