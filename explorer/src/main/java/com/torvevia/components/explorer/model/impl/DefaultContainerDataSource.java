/*
 * Supplies no where clause for containers and tags each child DataNode with the prog id of the
 * container it sits in.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IContainerDataSource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of an IContainerDataSource.
 */
public class DefaultContainerDataSource implements IContainerDataSource
{
	private static final long serialVersionUID = 4729840308589571494L;

	/**
	 * Constructor
	 */
	public DefaultContainerDataSource()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.IContainerDataSource#getWhereClause(java.util.List)
	 */
	public String getWhereClause( List containers )
	{
		// Returns null for any list, without reading it.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.components.explorer.model.IContainerDataSource#setContainerProgId(java.util.Map, java.util.List)
	 */
	public void setContainerProgId(Map parentNodeContainerMap, List children)
	{
		// children must not be null; an empty list returns at once.
		if ( children.size() <= 0 )
			return;
		for( Iterator iter = children.iterator(); iter.hasNext(); )
		{
			// Each element must be a DataNode, or the cast throws.
			DataNode node = (DataNode)iter.next();
			DataNode parentNode = node.getParent();
			// A parentless node gets a fixed folder prog id; otherwise the parent's SI_PROGID is
			// copied, null if absent, replacing any earlier value.
			if ( parentNode == null )
				node.addProperty( ModelUtil.CONTAINER_PROG_ID, "CrystalEnterprise.Folder" ); //$NON-NLS-1$
			else
				node.addProperty( ModelUtil.CONTAINER_PROG_ID, parentNode.getProperty( "SI_PROGID" ) ); //$NON-NLS-1$
		}
		
	}

}
