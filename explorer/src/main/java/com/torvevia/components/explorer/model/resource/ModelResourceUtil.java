/*
 * Holds the base name of this model's resource bundle.
 */
package com.torvevia.components.explorer.model.resource;

public final class ModelResourceUtil
{
	public static final String BUNDLE_NAME = "com.torvevia.components.explorer.model.resource.ApplicationResources";
}
