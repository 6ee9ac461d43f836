/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.properties;

import com.crystaldecisions.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Map;

/**
 * A bag of properties. A property is found by its name or by its Integer ID constant (both reach
 * the same property); bags of lists are keyed by Integer ordinals or by language codes.
 */
public interface IProperties extends Map {

    /** The property, or null. */
    public IProperty getProperty(Object key);

    /** The property's value as a String, or null. */
    public String getString(Object key);

    /** In a multilingual bag, the text of the locale. */
    public String getString(Locale locale) throws SDKException;

    /** The nested bag, or null. */
    public IProperties getProperties(Object key);
}
