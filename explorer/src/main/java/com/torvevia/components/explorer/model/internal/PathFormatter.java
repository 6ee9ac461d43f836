/*
 * Turns a list of path items, ordered leaf first, into a slash-separated path string. Both render
 * methods reverse the caller's list in place so the top item comes first. They then pass it to
 * removeInternalNodes, which looks at the head and swaps, drops or adds a top-level item depending
 * on its id or object type. Finally they join the item names with "/". renderDisplaySIPath also
 * reads the explorer's root nodes and replaces everything up to the first item whose id matches
 * one of them with that root's title. The list passed in is left reversed and edited.
 */
package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.ui.impl.RootNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Formats a path of SIPath items into a slash-separated string.
 */
public class PathFormatter
{
    
    /**
     * Single path element: an id, a display name and an object type, any of which may be unset.
     * toString returns only the name, so the name is what each render method writes between
     * slashes.
     */
    public static class SIPath
    {
        /**
         * Marks an unset id or object type.
         */
        public static final int INVALID_ID = -1;
        
        /**
         * Id-only item: its name stays null, so toString returns null for it.
         */
        public SIPath( int id )
        {
            m_id = id;
            m_name = null;
            m_obType = INVALID_ID;
        }
        
        /**
         * Name-only item, as renderDisplaySIPath builds for a root title; with id -1 it is in
         * neither INTERNAL_IDS nor the root-node map.
         */
        public SIPath( String name )
        {
            m_id = INVALID_ID;
            m_name = name;
            m_obType = INVALID_ID;
        }
        
        public SIPath( int id, String name, int obType )
        {
            m_id = id;
            m_name = name;
            m_obType = obType;
        }
        
        public int getId()
        {
            return m_id;
        }
        
        public String getName()
        {
            return m_name;
        }
        
        public int getObType()
        {
            return m_obType;
        }
        
        public String toString()
        {
            return m_name;
        }
        
        private int m_id;
        private String m_name;
        private int m_obType;
    }
    
    /**
     * Ids that removeInternalNodes treats as internal when they head a path; every one of these
     * constants is added to INTERNAL_IDS below.
     */
    private static final int ID_CMS_CLUSTER_NODE                  =   4;
    
    private static final int ID_USER_FOLDERS                      =  18;
    private static final int ID_USERS                             =  19;
    private static final int ID_USER_GROUPS                       =  20;
    private static final int ID_EVENTS                            =  21;
    private static final int ID_CALENDARS                         =  22;
    private static final int ID_ROOT_FOLDER                       =  23;
    
    private static final int ID_LICENSE_KEYS                      =  24;
    private static final int ID_PLUGINS                           =  25;
    
    private static final int ID_LOGON_SESSIONS                    =  41;
    private static final int ID_TOKENS                            =  42;
    
    private static final int ID_APPLICATION_FOLDER                =  43;
    
    /**
     * When one of these ids sits directly under the application folder (43), it is dropped along
     * with it; 99 instead collapses the whole path to "Applications".
     */
    private static final int ID_ROOT_FOLDER_95                    =  95;
    private static final int ID_ROOT_FOLDER_97                    =  97;
    private static final int ID_ROOT_FOLDER_98                    =  98;
    private static final int ID_ROOT_FOLDER_99                    =  99;
    private static final int ID_QAAWS_FOLDER                      = 170;
    private static final int ID_PRIVATE_PROMPTING_OBJECT_FOLDER   = 189;
    private static final int ID_ENCYCLOPEDIA_FOLDER               = 249;
    private static final int ID_COMMON_CONNECTIONS                = 258;
    private static final int ID_ENCYCLOPEDIA_SECURITY_FOLDER      = 308;
    private static final int ID_CLIENT_ACTIONS                    = 468;
    
    private static final int ID_INDEXES                           =  44;
    private static final int ID_CATEGORIES                        =  45;
    private static final int ID_RELATIONSHIPS                     =  46;
    private static final int ID_PERSONAL_CATEGORIES               =  47;
    private static final int ID_INBOXES                           =  48;
    private static final int ID_TEMPORARY_STORAGE                 =  49;
    private static final int ID_PROFILES                          =  50;
    
    private static final int ID_REMOTE_CLUSTERS                   =  54;
    private static final int ID_CUSTOM_DYNAMIC_PROPERTIES         =  56;
    private static final int ID_CUSTOM_ROLES                      =  57;
    private static final int ID_SECURITY_TOKENS                   =  58;
    private static final int ID_INTERNAL_STORAGE_FOLDER           =  60;
    private static final int ID_SERVER_INTELLIGENCE               =  62;
    
    /**
     * Renders a list of path items (leaf first) as a slash-separated path.
     */
    public static String renderSIPath( IRepositoryExplorer explorer, Object infoObject, List tree )
    {
        // Input arrives leaf first; reversing in place puts the top-level item at index 0, which
        // removeInternalNodes inspects.
        Collections.reverse( tree );

        removeInternalNodes( tree );

        StringBuffer ret = new StringBuffer();
        for ( Iterator i = tree.iterator(); i.hasNext(); )
        {
            SIPath pathItem = (SIPath)i.next();
            // Each item adds its name plus a separator, e.g. [Folders, Sales, Q1] gives
            // "Folders/Sales/Q1/" before the trailing slash is cut.
            ret.append( pathItem ).append( "/" );
        }

        // Guarded because an empty list leaves an empty buffer, and deleting from index -1 would
        // throw; the result is then the empty string.
        if ( ret.length() > 0 )
        {
            ret.delete( ret.length() - 1, ret.length() );
        }

        return ret.toString();
    }

    /**
     * Normalises the top of a root-first path by looking only at index 0. An internal head id is
     * replaced with a display item, removed, or left as is. Any other head may get a top-level
     * item prepended according to its object type. Items below the head are untouched, except the
     * one directly under the application folder. An empty list is returned unchanged.
     */
    private static void removeInternalNodes( List tree )
    {
        if ( tree.size() == 0 )
            return;
        
        SIPath head = (SIPath)tree.get( 0 );
        
        // Boxing is needed to query the set of Integer objects; equal values match whatever the
        // instance.
        if ( INTERNAL_IDS.contains( new Integer( head.getId() ) ) )
        {
            switch ( head.getId() )
            {
            // The replacement keeps id 23, so renderDisplaySIPath can still match it against a
            // root node with that id.
            case ID_ROOT_FOLDER:
                tree.remove( 0 );
                tree.add( 0, new SIPath( ID_ROOT_FOLDER, "Folders", 0 ) );
                break;
                
            case ID_USER_FOLDERS:
                tree.remove( 0 );
                tree.add( 0, new SIPath( ID_USER_FOLDERS, "Personal Folders", 18 ) );
                break;
                
            // The application folder itself is removed; the item now at index 0 decides what
            // happens next.
            case ID_APPLICATION_FOLDER:
                tree.remove( 0 );
                // remove the second layer of this internal node
                if ( tree.size() > 0 )
                {
                    SIPath secondNode = (SIPath)tree.get( 0 );
                    if ( secondNode != null )
                    {
                        int secondNodeId = secondNode.getId();
                        // Example: [43, 249, Reports] becomes [Reports], while [43, 99, X, Y]
                        // becomes just [Applications]; any other second id is kept as the new
                        // head.
                        if ( secondNodeId == ID_ROOT_FOLDER_95
                          || secondNodeId == ID_ROOT_FOLDER_97
                          || secondNodeId == ID_ROOT_FOLDER_98
                          || secondNodeId == ID_QAAWS_FOLDER
                          || secondNodeId == ID_PRIVATE_PROMPTING_OBJECT_FOLDER
                          || secondNodeId == ID_ENCYCLOPEDIA_FOLDER
                          || secondNodeId == ID_COMMON_CONNECTIONS
                          || secondNodeId == ID_ENCYCLOPEDIA_SECURITY_FOLDER
                          || secondNodeId == ID_CLIENT_ACTIONS )
                        {
                            tree.remove( 0 );
                        }
                        else if ( secondNodeId == ID_ROOT_FOLDER_99 )
                        {
                            // Everything below 99 is discarded, not just the two top items.
                            tree.clear();
                            tree.add( 0, new SIPath( ID_APPLICATION_FOLDER, "Applications", 43 ) );
                        }
                    }
                }
                
                break;
                
            case ID_CATEGORIES:
                tree.remove( 0 );
                tree.add( 0, new SIPath( ID_CATEGORIES, "Categories", 45 ) );
                break;
                
            case ID_PERSONAL_CATEGORIES:
                tree.remove( 0 );
                tree.add( 0, new SIPath( ID_PERSONAL_CATEGORIES, "Personal Categories", 47 ) );
                break;
                
            case ID_INBOXES:
                tree.remove( 0 );
                tree.add( 0, new SIPath( ID_INBOXES, "Inboxes", 48 ) );
                break;
                
            // Server intelligence and plugin heads are dropped with no replacement, so the path
            // starts at the next item.
            case ID_SERVER_INTELLIGENCE:
                tree.remove( 0 );
                break;
                
            case ID_PLUGINS:
                tree.remove( 0 );
                break;

            // Other internal ids, such as 4 or 19, stay in place with their own names.
            default:
                break;
            }
        }
        else
        {
            // Prepend the top-level node matching the head's object type
            switch ( head.getObType() )
            {
            // Object type 1 gets a "Folders" head with id 23, the same item the ID_ROOT_FOLDER
            // case produces; e.g. [Sales(type 1), Q1] becomes [Folders, Sales, Q1].
            case 1:
                tree.add( 0, new SIPath( ID_ROOT_FOLDER, "Folders", 0 ) );
                break;
                
            case 45:
                tree.add( 0, new SIPath( ID_CATEGORIES, "Categories", 45 ) );
                break;
                
            case 47:
                tree.add( 0, new SIPath( ID_PERSONAL_CATEGORIES, "Personal Categories", 47 ) );
                break;
                
            case 48:
                tree.add( 0, new SIPath( ID_INBOXES, "Inboxes", 48 ) );
                break;
            
            // Heads with other object types, including -1 from the one-argument constructors, get
            // nothing prepended.
            default:
                break;
            }
        }
    }

    /**
     * Like renderSIPath, but replaces the top of the path with the title of a root node from the
     * explorer, which must be non-null because its root nodes are read. Only the first matching
     * item counts; if none matches, the normalised path is rendered as is.
     */
    public static String renderDisplaySIPath( IRepositoryExplorer explorer, Object infoObject, List tree )
    {
        Collections.reverse( tree );

        removeInternalNodes( tree );

        // Maps root-node id to title; a later root with the same id overwrites an earlier one.
        Map rootNodes = new HashMap();

        List roots = explorer.getRootNodes();

        for ( Iterator j = roots.iterator(); j.hasNext(); )
        {
            RootNode root = (RootNode)j.next();
            // Root node 23, the root folder, matches the "Folders" node that removeInternalNodes
            // puts at the head.
            int id = root.getID();
            String title = root.getTitle();

            // Negative ids are skipped, so items with id -1 can never match a root.
            if ( id >= 0 )
            {
                rootNodes.put( new Integer( id ), title );
            }
        }

        // Look for the first path item that matches a root node.
        for ( int i = 0; i < tree.size(); ++i )
        {
            SIPath item = (SIPath)tree.get( i );

            Object rootTitle = rootNodes.get( new Integer( item.getId() ) );

            // Just keep looking
            if ( null == rootTitle )
            {
                continue;
            }

            // Remove the ones we don't care about
            for ( int j = i + 1; j > 0; --j )
            {
                tree.remove( 0 );
            }

            // The removed part is replaced by one name-only item, so with root title "Root A" the
            // example above renders as "Root A/Q1".
            tree.add( 0, new SIPath( (String)rootTitle ) );
            break;
        }

        // Convert to a string
        StringBuffer ret = new StringBuffer();
        for ( Iterator i = tree.iterator(); i.hasNext(); )
        {
            SIPath pathItem = (SIPath)i.next();
            ret.append( pathItem ).append( "/" );
        }

        if ( ret.length() > 0 )
        {
            ret.delete( ret.length() - 1, ret.length() );
        }

        return ret.toString();
    }

    /**
     * Holds the boxed value of every ID_ constant above; a head id in this set takes the internal
     * branch of removeInternalNodes. The static block runs at class initialisation, before either
     * render method can be called.
     */
    private static final Set INTERNAL_IDS;
    static
    {
        INTERNAL_IDS = new HashSet();
        
        INTERNAL_IDS.add( new Integer( ID_CMS_CLUSTER_NODE ) );
        
        INTERNAL_IDS.add( new Integer( ID_USER_FOLDERS ) );
        INTERNAL_IDS.add( new Integer( ID_USERS ) );
        INTERNAL_IDS.add( new Integer( ID_USER_GROUPS ) );
        INTERNAL_IDS.add( new Integer( ID_EVENTS ) );
        INTERNAL_IDS.add( new Integer( ID_CALENDARS ) );
        INTERNAL_IDS.add( new Integer( ID_ROOT_FOLDER ) );
        
        INTERNAL_IDS.add( new Integer( ID_LICENSE_KEYS ) );
        INTERNAL_IDS.add( new Integer( ID_PLUGINS ) );

        INTERNAL_IDS.add( new Integer( ID_LOGON_SESSIONS ) );
        INTERNAL_IDS.add( new Integer( ID_TOKENS ) );
        
        INTERNAL_IDS.add( new Integer( ID_APPLICATION_FOLDER ) );
        
        INTERNAL_IDS.add( new Integer( ID_ROOT_FOLDER_95 ) );
        INTERNAL_IDS.add( new Integer( ID_ROOT_FOLDER_97 ) );
        INTERNAL_IDS.add( new Integer( ID_ROOT_FOLDER_98 ) );
        INTERNAL_IDS.add( new Integer( ID_ROOT_FOLDER_99 ) );
        INTERNAL_IDS.add( new Integer( ID_QAAWS_FOLDER ) );
        INTERNAL_IDS.add( new Integer( ID_PRIVATE_PROMPTING_OBJECT_FOLDER ) );
        INTERNAL_IDS.add( new Integer( ID_ENCYCLOPEDIA_FOLDER ) );
        INTERNAL_IDS.add( new Integer( ID_COMMON_CONNECTIONS ) );
        INTERNAL_IDS.add( new Integer( ID_ENCYCLOPEDIA_SECURITY_FOLDER ) );
        INTERNAL_IDS.add( new Integer( ID_CLIENT_ACTIONS ) );
        
        INTERNAL_IDS.add( new Integer( ID_INDEXES ) );
        INTERNAL_IDS.add( new Integer( ID_CATEGORIES ) );
        INTERNAL_IDS.add( new Integer( ID_RELATIONSHIPS ) );
        INTERNAL_IDS.add( new Integer( ID_PERSONAL_CATEGORIES ) );
        INTERNAL_IDS.add( new Integer( ID_INBOXES ) );
        INTERNAL_IDS.add( new Integer( ID_TEMPORARY_STORAGE ) );
        INTERNAL_IDS.add( new Integer( ID_PROFILES ) );
        
        INTERNAL_IDS.add( new Integer( ID_REMOTE_CLUSTERS ) );
        INTERNAL_IDS.add( new Integer( ID_CUSTOM_DYNAMIC_PROPERTIES ) );
        INTERNAL_IDS.add( new Integer( ID_CUSTOM_ROLES ) );
        INTERNAL_IDS.add( new Integer( ID_SECURITY_TOKENS ) );
        INTERNAL_IDS.add( new Integer( ID_INTERNAL_STORAGE_FOLDER ) );
        INTERNAL_IDS.add( new Integer( ID_SERVER_INTELLIGENCE ) );
    }
}
