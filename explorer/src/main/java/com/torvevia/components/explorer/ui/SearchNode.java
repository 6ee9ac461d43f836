/*
 * Explorer node for a search, linked to the node it is based on.
 */
package com.torvevia.components.explorer.ui;

public interface SearchNode
	extends IUINode
{
	public IUINode getBaseNode();
}
