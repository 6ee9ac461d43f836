package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.INodeSearchableController;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.NodeSelectionController;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.UINodeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Tree node for the explorer UI wrapping a DataNode. It holds the parent link, the loaded
 * children, the paging cache, the columns and the enabled action lists. Equality and hashing use
 * only the data node's ID.
 */
public class UINode implements Serializable, Cloneable, IUINode {

	/** Version ID for (de)serialization */
	private static final long serialVersionUID = 5035962478820726731L;

	private UINode m_parent = null;

	private DataNode m_dataNode = null;

	/**
	 * Stays -1 until setIndex is called.
	 */
	private int index = -1;

	private boolean m_expanded = false;

	private List m_children = null;

	/**
	 * -1 means no TooManyChildren node has been added since the last clearChildren; addChild sets
	 * it to 0 when one is added.
	 */
	private int nextChildIndex = -1;

	/**
	 * When this node's own action lists are null, the action getters read this peer's lists
	 * instead.
	 */
	private UINode m_peer = null;

	private IBranchDataSource m_bds;

	private IContainerDataSource containerDataSource;

	private IPagingResult m_result = null;

	//page number reported instead of the paging result's one;
	//-1 when not set
	private int cachedPageNumber = -1;

	//keeps track of each child page requested and its children nodes
	private Map m_pagesChildren = new HashMap();

	private List m_enabledSelectionlessActions;

	private List m_enabledSelectionActions;

	private List enabledTargetSelectionlessActions;

	private List enabledTargetSelectionActions;

	private List m_columns;

	private IColumn m_initialSortColumn;

	private IColumn m_sortColumn;

	private boolean m_isColumnSortedAscending;

	private List containerKinds;

	//the node selection controller this node was obtained from
	private NodeSelectionController m_selectionController;

	private INodeSearchableController m_searchableController;

	private UINodeFactory nodeFactory;

	public UINode( UINode parent, DataNode node, IBranchDataSource bds, IContainerDataSource containerDataSource, List columns,
			List containerKinds, NodeSelectionController selectionController, INodeSearchableController searchableController, UINodeFactory nodeFactory ) {
		m_parent = parent;
		m_dataNode = node;
		m_bds = bds;
		this.containerDataSource = containerDataSource;
		this.containerKinds = containerKinds;
		m_selectionController = selectionController;
		m_searchableController = searchableController;
		this.nodeFactory = nodeFactory;
		// The list is copied, so later changes to the caller's list are not seen here. The copy is
		// shallow, so column objects stay shared with the caller. A null list throws
		// NullPointerException.
		m_columns = new ArrayList( columns );
	}

	public UINode( UINode parent, DataNode node, IBranchDataSource bds, IContainerDataSource containerDataSource, List columns, List containerKinds,
			NodeSelectionController selectionController, INodeSearchableController searchableController, UINodeFactory nodeFactory, IColumn initialSortColumn ) {
		// This overload starts with the same column as both the initial and the current sort
		// column.
		this( parent, node, bds, containerDataSource, columns, containerKinds, selectionController, searchableController, nodeFactory );

		m_initialSortColumn = initialSortColumn;
		m_sortColumn = initialSortColumn;
	}

	public IColumn getInitialSortColumn() {
		return m_initialSortColumn;
	}

	public void setInitialSortColumn( IColumn initialSortColumn ) {
		m_initialSortColumn = initialSortColumn;
	}

	public void setSortColumn( IColumn sortColumn ) {
		m_sortColumn = sortColumn;
	}

	public IColumn getSortColumn() {
		return m_sortColumn;
	}

	public boolean isColumnSortedAscending() {
		return m_isColumnSortedAscending;
	}

	public void setColumnSortedAscending( boolean sortedAscending ) {
		m_isColumnSortedAscending = sortedAscending;
	}

	/**
	 * Gets the index of the sorted column.
	 *
	 * @return The index of the sorted column ranging from 0 to the number of columns-1; -1 otherwise
	 */
	public int getSortColumnIndex() {
		//default to no colum being sorted
		int index = -1;

		// With no columns there is nothing to match, so -1 is returned even when a sort column is
		// set.
		if( this.getColumns().size() < 1 ) {
			return index;
		}

		//use the current column sort order if present,
		//otherwise use the initial column sort order,
		//otherwise return -1.
		IColumn anchorSortColumn = null;
		if( m_sortColumn == null ) {
			if( m_initialSortColumn != null )
				anchorSortColumn = m_initialSortColumn;
			else
				return index;
		} else {
			anchorSortColumn = m_sortColumn;
		}

		//we have something to do
		for( int i = 0; i < this.getColumns().size(); i++ ) {
			//check if the target object of the current ColumnWrapper 
			//is the same as the target object of the anchor column.
			if( ( (ColumnWrapper)anchorSortColumn ).getTarget().getClass().equals( ( (ColumnWrapper)m_columns.get( i ) ).getTarget().getClass() ) ) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void setColumns( List columns ) {
		// Unlike the constructor, this keeps the caller's list itself, so the caller's later
		// changes show through.
		m_columns = columns;
	}

	public IUINode getPeer() {
		return m_peer;
	}

	public void setPeer( UINode peer ) {
		m_peer = peer;
	}

	public void setActions( List actions ) {
		if( null == actions ) {
			// A null list clears both groups to empty lists rather than null. After this,
			// getActions returns an empty list instead of null.
			m_enabledSelectionlessActions = Collections.EMPTY_LIST;
			m_enabledSelectionActions = Collections.EMPTY_LIST;

			return;
		}
		ArrayList enabledSelectionlessActions = new ArrayList();
		ArrayList enabledSelectionActions = new ArrayList();
		for( Iterator it = actions.iterator(); it.hasNext(); ) {
			IAction action = (IAction)it.next();
			// Actions enabled by both licenses and rights are split into
			// selectionless (cardinality 0) and selection actions
			if( action.isEnabledByLicenses() && action.isEnabledByRights() ) {
				if( IAction.CARDINALITY_NONE == action.getSelectionCardinality() ) {
					enabledSelectionlessActions.add( action );
				} else {
					enabledSelectionActions.add( action );
				}
			}

		}
		// The lists are kept for the node's lifetime, so spare capacity is released before they
		// are wrapped read-only.
		enabledSelectionlessActions.trimToSize();
		enabledSelectionActions.trimToSize();
		m_enabledSelectionlessActions = Collections.unmodifiableList( enabledSelectionlessActions );
		m_enabledSelectionActions = Collections.unmodifiableList( enabledSelectionActions );
	}

	public void setSelectionlessEnabledActions( List actions ) {
		if( null == actions ) {
			m_enabledSelectionlessActions = Collections.EMPTY_LIST;
		} else {
			m_enabledSelectionlessActions = Collections.unmodifiableList( new ArrayList( actions ) );
		}
	}

	public void setSelectionEnabledActions( List actions ) {
		if( null == actions ) {
			m_enabledSelectionActions = Collections.EMPTY_LIST;
		} else {
			m_enabledSelectionActions = Collections.unmodifiableList( new ArrayList( actions ) );
		}
	}

	public List getActions() {
		// Returns null only when neither group was ever set; one group alone is enough for a list.
		// The peer is never consulted here.
		if( null == m_enabledSelectionlessActions && null == m_enabledSelectionActions ) {
			return null;
		}
		int totalActionCount = 0;
		if( null != m_enabledSelectionlessActions ) {
			totalActionCount += m_enabledSelectionlessActions.size();
		}
		if( null != m_enabledSelectionActions ) {
			totalActionCount += m_enabledSelectionActions.size();
		}
		ArrayList result = new ArrayList( totalActionCount );
		if( null != m_enabledSelectionlessActions ) {
			result.addAll( m_enabledSelectionlessActions );
		}
		if( null != m_enabledSelectionActions ) {
			result.addAll( m_enabledSelectionActions );
		}
		// Order is all selectionless actions first, then all selection actions.
		return Collections.unmodifiableList( result );
	}

	public List getSelectionlessEnabledActions() {
		if( m_enabledSelectionlessActions == null && getPeer() != null ) {
			// The peer's field is read directly, so the fallback goes one level only; a peer that
			// also has null returns null.
			return ( (UINode)getPeer() ).m_enabledSelectionlessActions;
		}
		return m_enabledSelectionlessActions;
	}

	public List getSelectionEnabledActions() {
		if( m_enabledSelectionActions == null && getPeer() != null ) {
			return ( (UINode)getPeer() ).m_enabledSelectionActions;
		}
		return m_enabledSelectionActions;
	}

	public List getTargetActions() {
		if( null == enabledTargetSelectionlessActions && null == enabledTargetSelectionActions ) {
			return null;
		}
		int totalActionCount = 0;
		if( null != enabledTargetSelectionlessActions ) {
			totalActionCount += enabledTargetSelectionlessActions.size();
		}
		if( null != enabledTargetSelectionActions ) {
			totalActionCount += enabledTargetSelectionActions.size();
		}
		ArrayList result = new ArrayList( totalActionCount );
		if( null != enabledTargetSelectionlessActions ) {
			result.addAll( enabledTargetSelectionlessActions );
		}
		if( null != enabledTargetSelectionActions ) {
			result.addAll( enabledTargetSelectionActions );
		}
		return Collections.unmodifiableList( result );
	}

	public void setTargetActions( List actions ) {
		if( null == actions ) {
			enabledTargetSelectionlessActions = Collections.EMPTY_LIST;
			enabledTargetSelectionActions = Collections.EMPTY_LIST;

			return;
		}
		ArrayList enabledSelectionlessActions = new ArrayList();
		ArrayList enabledSelectionActions = new ArrayList();
		for( Iterator it = actions.iterator(); it.hasNext(); ) {
			IAction action = (IAction)it.next();

			// Actions enabled by both licenses and rights are split into
			// selectionless (cardinality 0) and selection actions
			if( action.isEnabledByLicenses() && action.isEnabledByRights() ) {
				if( IAction.CARDINALITY_NONE == action.getSelectionCardinality() ) {
					enabledSelectionlessActions.add( action );
				} else {
					enabledSelectionActions.add( action );
				}
			}

		}
		enabledSelectionlessActions.trimToSize();
		enabledSelectionActions.trimToSize();
		enabledTargetSelectionlessActions = Collections.unmodifiableList( enabledSelectionlessActions );
		enabledTargetSelectionActions = Collections.unmodifiableList( enabledSelectionActions );
	}

	public List getEnabledTargetSelectionlessActions() {
		if( enabledTargetSelectionlessActions == null && getPeer() != null ) {
			return ( (UINode)getPeer() ).enabledTargetSelectionlessActions;
		}
		return enabledTargetSelectionlessActions;
	}

	public void setEnabledTargetSelectionlessActions( List actions ) {
		if( null == actions ) {
			enabledTargetSelectionlessActions = Collections.EMPTY_LIST;
		} else {
			enabledTargetSelectionlessActions = Collections.unmodifiableList( new ArrayList( actions ) );
		}
	}

	public List getEnabledTargetSelectionActions() {
		if( enabledTargetSelectionActions == null && getPeer() != null ) {
			return ( (UINode)getPeer() ).enabledTargetSelectionActions;
		}
		return enabledTargetSelectionActions;
	}

	public void setEnabledTargetSelectionActions( List actions ) {
		if( null == actions ) {
			enabledTargetSelectionActions = Collections.EMPTY_LIST;
		} else {
			enabledTargetSelectionActions = Collections.unmodifiableList( new ArrayList( actions ) );
		}
	}

	public IBranchDataSource getBranchDataSource() {
		return m_bds;
	}

	public void setBranchDataSource( IBranchDataSource dataSource ) {
		m_bds = dataSource;
	}

	public IContainerDataSource getContainerDataSource() {
		return containerDataSource;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex( int index ) {
		this.index = index;
	}

	public int getID() {
		return m_dataNode.getID();
	}

	public int getSourceID() {
		return m_dataNode.getSourceID();
	}

	public String getCuid() {
		// Returns "" when there is no data node, while getID, getKind and getTitle use the data
		// node without a check.
		if( m_dataNode != null ) {
			return m_dataNode.getCUID();
		}
		return "";
	}

	public String getSourceCuid() {
		if( m_dataNode != null ) {
			return m_dataNode.getSourceCUID();
		}
		return "";
	}

	public String getKind() {
		return m_dataNode.getKind();
	}

	public Object getProperty( Object property ) {
		return m_dataNode.getProperty( property );
	}

	public String getTitle() {
		return m_dataNode.getName();
	}

	public String getTooltip() {
		Object value = m_dataNode.getProperty( "TOOLTIP" );
		if( value != null ) {
			return value.toString();
		}
		return null;
	}

	public String getImageURL() {
		return null;
	}

	public String getExpandedImageURL() {
		return null;
	}

	public String getSelectedImageURL() {
		return null;
	}

	public boolean getExpanded() {
		return m_expanded;
	}

	public void setExpanded( boolean expanded ) {
		m_expanded = expanded;
	}

	public IUINode getParent() {
		return m_parent;
	}

	public List getChildren() {
		return m_children;
	}

	public List getChildrenNodes() {
		if( m_children == null ) {
			return null;
		}
		return Collections.unmodifiableList( m_children );
	}

	// keeps track of each child page requested and its children nodes
	public Map getCachedPagedChildren() {
		return m_pagesChildren;
	}

	public void setCachedPageNumber( int cachedPageNumber ) {
		this.cachedPageNumber = cachedPageNumber;
	}

	public int getPageNumber() {
		// A cached page number overrides the paging result's one. With neither set, page 0 is
		// reported.
		if( cachedPageNumber == -1 ) {
			return ( m_result == null ? 0 : m_result.getCurrentPageNumber() );
		} else {
			return cachedPageNumber;
		}
	}

	public IPagingResult getPagingResult() {
		return m_result;
	}

	public void setPagingResult( IPagingResult result ) {
		m_result = result;
	}

	/**
	 * Set the column sizes for this node. Ignored unless there is
	 * one size per column.
	 *
	 * @param columnSizes the width of each column
	 */

	public void setColumnSizes( int[] columnSizes ) {
		// A length mismatch is ignored silently, leaving all widths unchanged. A null array throws
		// NullPointerException.
		if( columnSizes.length != m_columns.size() ) {
			return;
		}

		int i = 0;
		for( Iterator it = m_columns.iterator(); it.hasNext(); i++ ) {
			ColumnWrapper column = (ColumnWrapper)it.next();
			// Widths are set on the shared column objects, so every holder of these columns sees
			// the change. Each column must be a ColumnWrapper.
			column.setWidth( columnSizes[i] );
		}
	}

	/**
	 * Obtain the column sizes
	 *
	 * @return the width of each column
	 */

	public int[] getColumnSizes() {
		int[] columnSizes = new int[m_columns.size()];
		int i = 0;
		for( Iterator it = m_columns.iterator(); it.hasNext(); i++ ) {
			IColumn column = (IColumn)it.next();
			columnSizes[i] = column.getWidth();
		}

		return columnSizes;
	}

	/**
	 * Whether or not the passed node is a TooManyChildren node.
	 *
	 * @param node the node to check
	 * @return true if the passed node is a TooManyChildren node.
	 */

	public static boolean isTooManyChildrenNode( IUINode node ) {
		return "TooManyChildren".equals( node.getKind() );
	}

	/**
	 * Whether or not any child of this node is a TooManyChildren node.
	 * The children are searched from the last one backwards.
	 *
	 * @return true if a child is a TooManyChildren node
	 */

	public boolean hasTooManyChildrenNode() {
		List children = this.getChildren();
		if( children != null ) {
			// Scans from the last child backwards and stops at the first match.
			for( ListIterator it = children.listIterator( children.size() ); it.hasPrevious(); ) {
				UINode child = (UINode)it.previous();
				if( UINode.isTooManyChildrenNode( child ) ) {
					return true;
				}
			}
		}
		return false;
	}

	public void addChild( IUINode child ) {
		if( null == m_children ) {
			m_children = new ArrayList();
		}
		m_children.add( child );
		if( isTooManyChildrenNode( child ) ) {
			nextChildIndex = 0;
		}
	}

	public int getNextChildIndex() {
		return this.nextChildIndex;
	}

	public void setNextChildIndex( int nextChildIndex ) {
		this.nextChildIndex = nextChildIndex;
	}

	public void addChildren( List children ) {
		if( null == m_children ) {
			m_children = new ArrayList();
		}
		// Unlike addChild, this does not check for a TooManyChildren node, so nextChildIndex is
		// left unchanged.
		m_children.addAll( children );
	}

	public List clearChildren() {
		// Returns the previous list, which may be null, and drops it from this node. The
		// paged-children cache and the paging result are untouched.
		List previousChildren = m_children;

		m_children = null;
		nextChildIndex = -1;
		return previousChildren;
	}

	public DataNode getDataNode() {
		return m_dataNode;
	}

	public List getColumns() {
		return Collections.unmodifiableList( m_columns );
	}

	public boolean isContainerKind() {
		String kind = this.getKind();
		// A null kind or no container kinds means the node is never a container.
		return ( kind != null && containerKinds != null && containerKinds.contains( kind ) );
	}

	public List getContainerKinds() {
		//user gets a new empty list in case this node doesn't support container kinds
		if( containerKinds == null ) {
			// Each call returns a fresh, mutable list, so changes to it do not affect this node.
			return new ArrayList();
		}

		return Collections.unmodifiableList( containerKinds );
	}

	public NodeSelectionController getSelectionController() {
		return m_selectionController;
	}

	public INodeSearchableController getSearchableController() {
		return m_searchableController;
	}

	public UINodeFactory getNodeFactory() {
		return nodeFactory;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		if( m_parent != null ) {
			// Recurses up to the root, giving a path such as "1: Root (Folder)/7: Sales (Folder)"
			// for a child with ID 7 under a root with ID 1.
			buffer.append( m_parent.toString() );
			buffer.append( "/" );
		}
		if( m_dataNode != null ) {
			buffer.append( getID() );
			buffer.append( ": " );
			buffer.append( getTitle() );
			buffer.append( " (" );
			buffer.append( getKind() );
			buffer.append( ")" );
		}
		return buffer.toString();
	}

	// sets whether or not this node has any children of kind supported by the container datasource.
	public void setHasContainerKindChildren( boolean hasContainerKindChildren ) {
		// Without a data node the value is not stored, and the getter then reports true.
		if( m_dataNode != null ) {
			m_dataNode.addProperty( "SI_HAS_CHILDREN", hasContainerKindChildren );
		}
	}

	// returns true if this node has one or more children of a type understood by the container datasource.
	public boolean getHasContainerKindChildren() {
		if( m_dataNode != null ) {
			Boolean hasContainerKindChildren = (Boolean)m_dataNode.getProperty( "SI_HAS_CHILDREN" );
			if( hasContainerKindChildren != null ) {
				return hasContainerKindChildren.booleanValue();
			}
		}
		// we have no data to determine if we have children that are container kinds
		return true;
	}

	//an instance is equal to another of the same class if and only if it has
	//the same id as that of this instance
	public boolean equals( Object o ) {
		if( this == o ) {
			return true;
		}
		if( o == null || getClass() != o.getClass() ) {
			return false;
		}
		final UINode uiNode = (UINode)o;
		// Nodes with the same data node ID are equal even under different parents. Every other
		// field is ignored.
		return getID() == uiNode.getID();
	}

	//consistent with equals: based on the id
	public int hashCode() {
		return getID();
	}

	//count the child nodes held by this node, including those of the cached pages
	public int getCacheCount() {

		// Adds the current children to the sizes of every cached page list. Null page lists count
		// as 0.
		int count = ( m_children == null ) ? 0 : m_children.size();

		if( m_pagesChildren != null ) {
			Iterator it = m_pagesChildren.values().iterator();
			while( it.hasNext() ) {
				List list = (List)it.next();
				if( list != null ) {
					count += list.size();
				}
			}
		}

		return count;
	}

	/**
	 * Clear all information relating to the currently cached pages
	 */

	public void clearCachedPages() {
		// The cached page number and the current children are kept. If a page number was cached,
		// getPageNumber keeps returning it.
		m_result = null;
		m_pagesChildren.clear();
	}
}
