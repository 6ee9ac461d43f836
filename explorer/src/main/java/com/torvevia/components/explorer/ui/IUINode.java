/*
 * Read-only view of a node in the explorer tree: its ids, cuids, kind and title, parent, children
 * and peer, and its columns, actions and properties. Only the columns can be replaced.
 */
package com.torvevia.components.explorer.ui;

import java.util.List;

public interface IUINode
{

    public int getID();
    public int getIndex();
    public int getSourceID();
    public String getCuid();
    public String getSourceCuid();
	public String getKind();
    public String getTitle();
    public IUINode getParent();
    public List getChildrenNodes();
    public List getColumns();
    public void setColumns(List newColumns);
    public IUINode getPeer();
    public List getActions();
	public Object getProperty( Object key );
    public boolean getHasContainerKindChildren();
    
}
