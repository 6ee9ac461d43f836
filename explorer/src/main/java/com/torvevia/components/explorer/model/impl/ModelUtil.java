package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

/**
 * ModelUtil class holds different utility methods and constant definitions that are used in the 
 * model implementation.
 */
public final class ModelUtil
{
    // Special ID value for super root
    public final static Integer SUPER_ROOT_ID = new Integer(-1);
    
    // Used inside method getUniqueID as an append for a node's index.
    private final static String UNIQUE_ID_APPEND = "."; //$NON-NLS-1$;

    // Used in combination with UNIQUE_ID_APPEND for constructing node's unique ID.
    public final static String UNIQUE_ID_SEPARATOR = "_"; //$NON-NLS-1$

    // Kind assigned to Search nodes.
    public final static String KIND_SEARCH = "Search"; //$NON-NLS-1$
    // Kind assigned to super root node (for internal use only)
    public final static String KIND_SUPER_ROOT = "Super root"; //$NON-NLS-1$

    // Search nodes' text display length limit (characters)
    public final static int SEARCH_TEXT_DISPLAY_LENGTH_LIMIT = 10;

    /**
     * Tree Model insertNodes constants
     *
     */
    public final static String INSERT_NODES_NAME = "insertNodes";//$NON-NLS-1$
    /**
     * The name and the type deliberately hold the same string.
     */
    public final static String INSERT_NODES_TYPE = "insertNodes";//$NON-NLS-1$
    
    /**
     * Tree Model treeViewToTreeListView constants
     */
    public final static String TREE_VIEW_TO_TREE_LIST_VIEW_NAME = "treeViewToTreeListView";//$NON-NLS-1$
    /**
     * The name and the type deliberately hold the same string.
     */
    public final static String TREE_VIEW_TO_TREE_LIST_VIEW_TYPE = "treeViewToTreeListView";//$NON-NLS-1$
    
    /**
     * ContainerProgId constant
     */
    public final static String CONTAINER_PROG_ID = "ContainerProgId";//$NON-NLS-1$

    /**
     * Magic kind used in Filter folders to represent:
     * 'more than xx documents are not shown. please enter sub-filters'
     */
    public final static String KIND_TOO_MANY_CHILDREN = "TooManyChildren";//$NON-NLS-1$
    
    // Toolbar images and action names
    public final static String IMAGE_COPY = "/copy_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_COPY_SHORTCUT = "/copy_as_shortcut_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_CREATE_CATEGORY = "/create_category_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_CREATE_PERSONAL_CATEGORY = "/personalcategory_new.gif"; //$NON-NLS-1$
    public final static String IMAGE_CREATE_FOLDER = "/create_folder_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_CUT = "/cut_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_DELETE = "/delete_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_MARK_AS_READ = "/markasread_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_MARK_AS_UNREAD = "/markasunread_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_PASTE = "/paste_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_PASTE_AS_SHORTCUT = "/paste_as_shortcut_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_REFRESH = "/refresh_toolbar16.gif"; //$NON-NLS-1$
    public final static String IMAGE_RENAME = "/rename_toolbar16.gif"; //$NON-NLS-1$
    
    public final static String ACTION_COPY = "Copy"; //$NON-NLS-1$
    public final static String ACTION_COPY_SHORTCUT = "CopyShortcut"; //$NON-NLS-1$
    public final static String ACTION_CREATE_CATEGORY = "CreateCategory"; //$NON-NLS-1$
    public final static String ACTION_CREATE_FOLDER = "CreateFolder"; //$NON-NLS-1$
    public final static String ACTION_CUT = "Cut"; //$NON-NLS-1$
    public final static String ACTION_DELETE = "Delete"; //$NON-NLS-1$
    public final static String ACTION_MARK_AS_READ = "MarkAsRead"; //$NON-NLS-1$
    public final static String ACTION_MARK_AS_UNREAD = "MarkAsUnread"; //$NON-NLS-1$
    public final static String ACTION_PASTE = "Paste"; //$NON-NLS-1$
    public final static String ACTION_PASTE_SHORTCUT = "PasteShortcut"; //$NON-NLS-1$
    public final static String REFRESH = "Refresh"; //$NON-NLS-1$
	public final static String ACTION_RENAME = "Rename"; //$NON-NLS-1$
    
    
    /**
     * Creates and returns unique ID for the given IUINode.
     * Unique ID is created from the node source ID, node index and parent unique ID values. (and grandparent...etc)
     * The inserted unique ID parts are separated with predefined constant strings.
     * Unique ID is of the following form:
     * <ID value>.<index value> The representation "<ID value>.<index value>" does not contain spaces.
     *
     * f.ex.: "105.101_1.5"
     *
     * @param uiNode UI Node
     *
     * @return the unique ID, or an empty string for a <code>null</code> node
     */
    public static String getUniqueID( IUINode uiNode )
    {
        // A null node gives "", which also ends the recursion when there is nothing above.
        if( uiNode == null )
        {
        	return "";//$NON-NLS-1$
        }
        	
        // The super root gives just "-1", with no index or parent part. This stops the recursion
        // at the top of the tree.
        if ( isSuperRootNode( uiNode ) )
        	return SUPER_ROOT_ID.toString();
        
        StringBuffer sb = new StringBuffer();
        // The form is sourceID[.index][_parentUniqueID]. For example, source 105 at index 101,
        // whose parent is source 1 at index 5 with no parent of its own, gives "105.101_1.5". An
        // index of -1 leaves out the ".index" part.
        sb.append( uiNode.getSourceID() );
        if ( uiNode.getIndex() != -1 )
        {
            sb.append( UNIQUE_ID_APPEND );
            sb.append( uiNode.getIndex() );
        }
        IUINode parent = uiNode.getParent();
        if( parent == null )
        {
        	// A node with no parent of its own takes its peer's parent, so it gets the same suffix
        	// as the peer.
        	IUINode peer = uiNode.getPeer();
        	if( peer != null )
        	{
	        	parent = peer.getParent();
        	}
        }
        if( parent != null )
        {
            sb.append( UNIQUE_ID_SEPARATOR );
            // The whole ancestor chain is walked recursively, so the string grows with tree depth.
            sb.append( getUniqueID( parent ) );
        }
        return sb.toString();
    }

    /**
     * Resolves a node's ID value from the given unique ID.
     *
     * @param uniqueID Unique ID
     *
     * @return The ID part of the given unique ID.
     */
    public static int getNodeId( String uniqueID )
    {
        // Only the node's own part, before the parent part, is read. The ID is the text before
        // its ".", so "105.101" and "105_1.5" give 105. With no "." at all, the whole part is
        // parsed, so "-1" gives -1.
        uniqueID = getOwnPart( uniqueID );
        int firstAppendIndex = uniqueID.indexOf(UNIQUE_ID_APPEND);
        int nodeID = -1;

        if ( firstAppendIndex == -1 )
        {
            nodeID = Integer.parseInt( uniqueID );
        }
        else
        {
            nodeID = Integer.parseInt( uniqueID.substring( 0, firstAppendIndex ) );
        }

        return nodeID;
    }

    /**
     * Resolves node index from the given unique ID string.
     * The node index value is the part after the first index append.
     *
     * @param uniqueID Unique ID
     *
     * @return the index of the given node. If index does not exist return -1
     */
    public static int getNodeIndex( String uniqueID )
    {
        uniqueID = getOwnPart( uniqueID );
        int firstAppendIndex = uniqueID.indexOf(UNIQUE_ID_APPEND);
        int index = -1;

        if ( firstAppendIndex != -1 )
        {
            // Everything after the own part's "." is parsed, so "105.101_1.5" gives 101.
            index = Integer.parseInt( uniqueID.substring( firstAppendIndex + 1, uniqueID.length() ) );
        }

        return index;
    }

    /**
     * The node's own part of a unique ID: the text before the parent part, "105.101" for
     * "105.101_1.5".
     */
    private static String getOwnPart( String uniqueID )
    {
        int parentIndex = uniqueID.indexOf(UNIQUE_ID_SEPARATOR);
        return ( parentIndex == -1 ) ? uniqueID : uniqueID.substring( 0, parentIndex );
    }

    /**
     * Returns true, if given node is custom node (Filter folder).
     * Otherwise returns false.
     *
     * @param uiNode UI Node
     *
     * @return <code> true </code> if custom node <code> false </code> if not.
     */
    public static boolean isCustomNode( UINode uiNode )
    {
    	return isCustomNode( uiNode.getDataNode() );
    }
    
    /**
     * Returns true, if given node is custom node (Filter folder).
     * Otherwise returns false.
     * @param dataNode DataNode object
     * @return <code> true </code> if filter node  <code> false </code> if not. 
     */
    public static boolean isCustomNode(  DataNode dataNode  ){
    	// Search nodes are never custom nodes, even when their ID is negative. The node must have
    	// non-null kind and ID.
    	if( isSearchNode( dataNode ) )
    		return false;
    	
        // check ID and test to see if it is less than or equal to -1
        return  dataNode.getID().intValue() <= ModelUtil.SUPER_ROOT_ID.intValue();
    }

    /**
     * Returns true, if given node is Search node, otherwise returns false.
     *
     * @param uiNode UI Node
     *
     * @return <code> true </code> if Search node <code> false </code> if not.
     */
    public static boolean isSearchNode( UINode uiNode )
    {
    	return isSearchNode( uiNode.getDataNode() );
    }
    
    /**
     * Returns true, if given node is Search node, otherwise returns false.
     *
     * @param dataNode DataNode object
     *
     * @return <code> true </code> if Search node <code> false </code> if not.
     */
    public static boolean isSearchNode( DataNode dataNode )
    {
        // The comparison is case-sensitive. It throws NullPointerException when the kind is unset.
        return dataNode.getKind().equals( KIND_SEARCH );
    }

    /**
     * Returns true, if given node is repository super root node, otherwise returns false.
     *
     * @param uiNode UI Node
     *
     * @return <code> true </code> if super root node <code> false </code> if not.
     */
    public static boolean isSuperRootNode( IUINode uiNode )
    {
        // Only the exact ID -1 counts as the super root.
        return( uiNode.getID() == SUPER_ROOT_ID.intValue() );
    }

    /**
     * Returns the container ID for the given node.
     * If container is not found returns value 0.
     *
     * @param uiNode UI Node
     *
     * @return the container ID, or 0
     */
    public static int getContainerId( IUINode uiNode )
    {
        IUINode parent = uiNode.getParent();
        // Uses the same peer fallback as getUniqueID. Without either a parent or a peer's parent,
        // the result is 0.
        if( parent == null && uiNode.getPeer() != null )
        {
            parent = uiNode.getPeer().getParent();
        }
        if( parent != null )
        {
            return parent.getID();
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * Finds the action with the given action kind descriptor from the given list.
     * List has to contain objects of <code>com.torvevia.components.explorer.model.actions.IAction</code> interface.
     * If action is not found returns <code>null</code>.
     *
     * @param actions list of <code>IAction</code> objects.
     * @param actionKind action kind descriptor
     *
     * @return <code>IAction</code> object or <code>null</code> if action is not found from the given list.
     */
    public static IAction findAction( List actions, ClientActionKind actionKind )
    {
        IAction action = null;
        if( actions != null )
        {
            for( Iterator iter = actions.iterator(); iter.hasNext(); )
            {
                action = (IAction) iter.next();
                // The first matching action in list order wins. Kind 1 compares the type ignoring
                // case. Kind 2 matches only BaseClientAction instances, by exact name. Any other
                // kind never matches. actionKind must not be null when the list is non-empty.
                switch( actionKind.getKind() )
                {
	                // match by action type
	                case ClientActionKind.ACTIONTYPE_KIND : 
		                if( action.getType().equalsIgnoreCase( actionKind.getId() ) )
		                {
		                    return action;
		                }
	                break;
	                // match client actions by name
	                case ClientActionKind.ACTIONNAME_KIND :
		                if (action instanceof BaseClientAction) {
		                	if (actionKind.getId().equals(action.getName())) {
		                		return action;
		                	}
		                }
	                break;
                }
            }
        }
        return null;
    }
    
    
    /**
     * Returns if the given tree node should be refreshed in the given explorer
     * @param explorer RepositoryExplorer 
     * @param node UINode
     * @return whether it should refresh or not
     */
    public static boolean shouldRefreshNode( IRepositoryExplorer explorer, UINode node, boolean expandNode )
    {
        // caching modes: 0 refreshes always, 1 refreshes outside of tree expansion
        return explorer.getCachingMode().value() == CachingMode._None ||
        		node.getChildren() == null ||
        		(!expandNode && explorer.getCachingMode().value() == CachingMode._AllExceptCurrent); 
    }
    
    /**
     * The checks run from cheapest to most expensive. A non-custom node is rejected first.
     */
    public static boolean isCustomNodeContainer( UINode node )
    {
        if( ! ModelUtil.isCustomNode( node ) ) return false;	// must be custom node to be a custom node container

        if( node.getBranchDataSource() != null ) return true;	// if it has custom branch no need to collect container kinds anymore
        
        if( node.getChildren() != null && node.getChildren().size() > 0 ) return true;	// if it has children we already know it is container node

        return node.isContainerKind();
    }

    public static boolean canExpandOrCollapse( UINode node )
    {
        // Nodes without container-kind children can never expand, whatever else is true.
        if( ! node.getHasContainerKindChildren() ) return false;
        
        // The too-many-children placeholder never expands. getKind must not be null here.
        if( node.getKind().equals( KIND_TOO_MANY_CHILDREN ) ) return false;
        
        // Search nodes expand only once they already hold children.
        if( isSearchNode( node ) )
        {
        	if( node.getChildren() != null && node.getChildren().size() != 0 )
        		return true;
            return false;
        }
        
        // Custom nodes must also be containers to expand.
        if( isCustomNode( node ) && !isCustomNodeContainer( node ) ) return false;
        
        // Otherwise the node needs a non-empty list of container kinds; a null list counts as
        // empty.
        if( node.getContainerKinds() != null )
        {
        	if( node.getContainerKinds().size() > 0 )
        		return true;
        	return false;
        }
        else
        	return false;
    }

    /**
     * Checks the invocation kind and action id against a fixed set of
     * properties actions.
     * 
     * @param actionId The action series and ID separated by '_'
     * @param invocationKind the invocation kind
     * @return <code>true</code> if the invocation kind is "Properties" or the
     * action id is one of the known properties actions
     */
    public static boolean isInvokedOnShortcut( String actionId, String invocationKind )
    {
    	boolean isOnShortcut = false;
    	
    	// Putting the constants first makes a null actionId or invocationKind give false instead
    	// of throwing.
    	if( "Properties".equals( invocationKind ) ) //$NON-NLS-1$
    	{
    		isOnShortcut = true;
    	}
    	else
    	{
			// The match is exact and case-sensitive against this fixed list.
			if ( "Shared_Rights_CmcAppActions".equals( actionId ) || //$NON-NLS-1$
			     "Shared_Move_PlatformServices_CMC".equals( actionId ) || //$NON-NLS-1$
			     "Shared_Copy_PlatformServices_CMC".equals( actionId ) || //$NON-NLS-1$
			     "Shared_SendToInbox_PlatformServices".equals( actionId ) || //$NON-NLS-1$
			     "Agnostic_HistoryStatus".equals( actionId) ) //$NON-NLS-1$
			{
				isOnShortcut = true;
			}
    	}
    	return isOnShortcut;
    }
    
    /**
     * Logs the throwable's class, message and stack trace
     * as a single error message.
     * @param throwable Throwable
     * @param logger ILogger
     */
    public static void logError( Throwable throwable, ILogger logger )
    {
    	// A null throwable logs nothing. The logger must not be null when the throwable isn't.
    	if(throwable!=null)
    	{
	    	if( logger.isErrorEnabled() )
	    	{
	    		StringWriter writer = new StringWriter();
	    		PrintWriter printer = new PrintWriter( writer );
	            // The getMessage value may be null, in which case "null" is printed.
	            // printStackTrace starts with its own class and message line, so that text appears
	            // twice.
	            printer.println( new StringBuffer().append( throwable.getClass().toString() ).append( ": " ).append( throwable.getMessage() ).toString() ); //$NON-NLS-1$
	    		if( throwable.getStackTrace() != null )
	    		throwable.printStackTrace( printer );
	    		// The header and the stack trace go out as a single error entry.
	    		logger.error( writer.toString() );
	    	}
    	}
    }
    
}
