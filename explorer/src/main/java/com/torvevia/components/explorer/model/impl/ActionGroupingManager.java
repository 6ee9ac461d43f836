package com.torvevia.components.explorer.model.impl;

import com.torvevia.webutil.clientaction.ActionGrouping;

/**
 * Returns the ActionGrouping registered for the given key.
 */
public interface ActionGroupingManager {
	public ActionGrouping getActionGrouping(Object key);
}
