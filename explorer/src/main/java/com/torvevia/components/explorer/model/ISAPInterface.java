/*
 * Reports whether localized objects are supported and which language code applies.
 */
package com.torvevia.components.explorer.model;

public interface ISAPInterface {

    public boolean isSupportLocalizedObjects();

    public String getLanguageCode();
}
