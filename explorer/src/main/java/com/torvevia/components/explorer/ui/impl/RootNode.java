package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.INodeSearchableController;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.InstanceFilterEnum;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DefaultContainerDataSource;
import com.torvevia.components.explorer.ui.UINodeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The RootNode object is used to describe a root node for the RepositoryExplorer.
 *
 * A RootNode can either be an InfoObject (such as a folder) or a user title to
 * group other RootNode's together (if a custom node is used, do not set the ID,
 * instead, specify a start location using setStartLocation(String) and setStartLocationMarker(int).
 */
public class RootNode extends BaseRootNode implements Serializable
{

	private static final long serialVersionUID = 8143047477963321103L;

	/**
	 * The view tag of a RootNode
	 * @see #setViewTag(ViewTagEnum)
	 */
	public static final class ViewTagEnum  implements Serializable
	{

		private static final long serialVersionUID = 2718946402515487225L;
		/**
		 * Codes start at 1. fromInt rejects any other value with IndexOutOfBoundsException.
		 */
		public static final int _Folder =1 ;
		public static final int _Category =2 ;

		public static final String invalid_index_msg="Invalid enum index ";
		public static final String _unknownStr="unknown";
		public static final String _FolderStr="Folder";
		public static final String _CategoryStr="Category";


		/**
		 * Folder view tag
		 */
		public static final ViewTagEnum Folder=new ViewTagEnum(_Folder);

		/**
		 * Category view tag
		 */
		public static final ViewTagEnum Category=new ViewTagEnum(_Category);


		private final int _ViewTagEnum;
		/**
		 * The constructor is private, so Folder and Category are the only instances created in
		 * this class.
		 */
		private ViewTagEnum(int enumVal)
		{
			_ViewTagEnum=enumVal;
		}

		/**
		 * gets the implicit associated int
		 *
		 * @return int
		 */
		public int value()
		{
			return _ViewTagEnum;
		}

		/**
		 * Checks if another enum is equal to this one
		 * @param object Enum to compare to
		 * @return boolean, true if they are equal
		 */
		public boolean equals(Object object)
		{
			// Compares by int value rather than identity, so a deserialized copy equals its
			// constant.
			if (object instanceof ViewTagEnum)
			{
				ViewTagEnum target=(ViewTagEnum) object;
				return target.value() == value();
			}
			else
				return false;
		}

		/**
		 * Hashes the int value that equals compares, so a deserialized copy hashes as its constant.
		 */
		public int hashCode()
		{
			return value();
		}

		/**
		 * Encapsulate any int in an enum type. If the int has no proper enum
		 * representation, throw IndexOutOfBoundsException
		 *
		 * @param val int
		 * @throws IndexOutOfBoundsException Thrown if an invalid value for the enum is used
		 * @return ViewTagEnum
		 */
		public static ViewTagEnum fromInt(int val)
		{
			switch(val)
			{
				case _Folder:
					return Folder;
				case _Category:
					return Category;
				default:
					throw new IndexOutOfBoundsException(ViewTagEnum.invalid_index_msg+val);
			}
		}

		/**
		 * toString() for the enum sub-type
		 *
		 * @return String
		 */
		public String toString()
		{
			switch(_ViewTagEnum)
			{
				case _Folder:
					return _FolderStr;
				case _Category:
					return _CategoryStr;
				default:
					return _unknownStr; // shouldn't happen
			}
		}
	}

//  Members
	public static String ROOT_LOCATION="-2";

	/**
	 * Nodes start with the Folder view tag.
	 */
	private ViewTagEnum m_viewTag=ViewTagEnum.Folder;

	private String m_title=null;

	private String m_kind=null;

	private RootNodeIcon m_icon=null;

	private List m_customChildren;

	private String m_whereClause=null;


	private List m_includeKindsFilter;
	private List m_excludeKindsFilter;
	private String m_ownerFilter;
	private InstanceFilterEnum m_instanceFilter;

	private Set m_infostoreTables;

	/**
	 * Only the id-only and CUID constructors leave this true. The id/title/kind and custom
	 * constructors clear it.
	 */
	private boolean m_getInfoObject=true;
	private boolean m_isCustom=false;

	private String m_cuid=null;
	/**
	 * Zero means no ID. The factory treats only positive IDs as backed by the repository.
	 */
	private int m_id = 0;
	private List m_containerKinds;
	private boolean showContainerTypesFirst = true;

	private IBranchDataSource m_bds=null;
	private IContainerDataSource containerDataSource = new DefaultContainerDataSource();
	private INodeSearchableController m_searchableController = null;

	private String m_startLocation = null;
	/**
	 * -1 means no marker. getStartLocationMarker also returns -1 for any node that is not custom.
	 */
	private int m_startLocationMarker = -1;

	/**
	 * Empty constructor
	 */
	protected RootNode()
	{
		// Every public constructor runs this first, so these defaults are in place before the
		// constructor-specific fields are assigned.
		m_customChildren = new ArrayList();

		// by default only the CI_INFOOBJECTS table is used
		m_infostoreTables = new HashSet();
		m_infostoreTables.add("CI_INFOOBJECTS");

		m_includeKindsFilter = new LinkedList();
		m_excludeKindsFilter = new LinkedList();

		m_ownerFilter = null;
		m_instanceFilter = InstanceFilterEnum.Disabled;

		m_containerKinds = new ArrayList();

		// These default container kinds are removed by clearContainerKinds as well.
		m_containerKinds.add("Folder");
		m_containerKinds.add("FavoritesFolder");
		m_containerKinds.add("Category");
		m_containerKinds.add("PersonalCategory");
		m_containerKinds.add("Inbox");
		m_containerKinds.add("ObjectPackage");

		// The default list columns are a checkbox, then a Name column that drills down into
		// container kinds and runs OBJ.LIST.
		getListColumns().add(new Column(ColumnDefinition.Checkbox));
		ColumnInfo info = new ColumnInfo();
		info.setDrillDownOnContainerKind(true);
		info.setClientAction(new ClientActionKind("OBJ.LIST", "View", ClientActionKind.ACTIONTYPE_KIND));
		Column c = new Column(info, ColumnDefinition.Name);
		getListColumns().add(c);
	}


	/**
	 * Constructor for a Folder style InfoObject RootNode
	 * @param id int ID for the folder
	 */
	public RootNode(int id)
	{
		this();

		m_id=id;

		// Zero and negative IDs are rejected, because zero is the value for no ID.
		if (m_id <= 0)
			throw new IllegalArgumentException("Invalid InfoObject ID");
	}

	/**
	 * Constructor for a Folder style InfoObject RootNode<br>
	 * <br>
	 * The icon used will be for the supplied <code>kind</code>
	 * @param id int ID for the folder
	 * @param kind Kind for the RootNode
	 * @param title String to use as the folder title
	 */
	public RootNode(int id, String kind, String title)
	{
		// The delegated constructor takes the title before the kind, so the arguments are swapped
		// here.
		this (id, title, kind, new RootNodeIcon(RootNodeIconTypeEnum.Kind, kind));
	}

	/**
	 * Constructor for a Folder style InfoObject RootNode<br>
	 * @param id int ID for the folder
	 * @param title String to use as the folder name
	 * @param kind Kind for the RootNode
	 * @param icon RootNodeIcon for the new RootNode
	 */
 	public RootNode(int id, String  title, String kind, RootNodeIcon icon)
	{
		this();

		m_id=id;
		m_kind=kind;
		m_title = title;
		m_icon=icon;
		// Supplying a title and kind turns off loading via the CMS, as reported by getInfoObject.
		m_getInfoObject=false;

		if (m_id <= 0)
			throw new IllegalArgumentException("Invalid InfoObject ID");
	}

	/**
	 * Constructor for a Folder style InfoObject RootNode<br>
	 * @param cuid CUID of the folder
	 */
 	public RootNode(String cuid)
	{
		this();

		// The CUID is not checked. With a null or empty CUID and ID 0, the factory treats the node
		// as key-less, so it then needs a kind.
		m_cuid=cuid;
	}

	/**
	 * Constructor for a Custom style RootNode<br>
	 * <br>
	 * The icon used will be for the supplied <code>kind</code>
	 * 
	 * @param title Title for the RootNode (Can be null)
	 * @param kind Kind for the RootNode<br> (Cannot be null)
	 */
	public RootNode(String title, String kind)
	{
		this(title, kind, new RootNodeIcon(RootNodeIconTypeEnum.Kind, kind));
	}


	/**
	 * Constructor for a Custom style RootNode<br>
	 * @param title String to use as the node title
	 * @param kind Kind for the RootNode (Cannot be null)
	 * @param icon RootNodeIcon for the new RootNode 
	 */
 	public RootNode(String title, String kind, RootNodeIcon icon)
	{
		this();

		// A custom node has no CUID or ID, so the factory builds its data node locally. A null
		// kind makes the factory throw or skip it.
		m_isCustom = true;
		m_getInfoObject = false;

		m_title = title;
		m_kind=kind;
		m_icon=icon;
	}

	/**
	 * Get the container kinds for a node
	 *
	 * @return List The kinds' names as a String List
	 */
	public List getContainerKinds()
	{
		// This is a read-only view of the live list, so later addContainerKind calls show through
		// it.
		return Collections.unmodifiableList(m_containerKinds);
	}

	/**
	 * Add container kind string to the list of container kinds
	 * for this node. 
	 * @param containerKind container kind string
	 */
	public void addContainerKind(String containerKind)
	{
		m_containerKinds.add(containerKind);
	}

	/**
	 * Removes all container kinds of this node
	 */
	public void clearContainerKinds()
	{
		m_containerKinds.clear();
	}
	
	/**
	 * Should the container types be placed first in the table when shown in List or TreeList view?
	 * if this returns true, they will be first
	 * @return boolean
	 */
	public boolean shouldShowContainerTypesFirst()
	{
		return showContainerTypesFirst;
	} 
	
	/**
	 * Puts the container types at the top of the list when shown in List or TreeList view modes
	 * @param showContainerTypesFirst boolean
	 */
	public void setShowContainerTypesFirst(boolean showContainerTypesFirst)
	{
		this.showContainerTypesFirst = showContainerTypesFirst;
	}

	/**
	 * To load or not, this is the question
	 *
	 * @return boolean true if this RootNode is to be loaded via the CMS
	 */
	public boolean getInfoObject()
	{
		return m_getInfoObject;
	}

	/** Is this node custom?  (i.e. created as a context folder or category, or having custom children)
	 *
	 * @return true if the node is custom.
	 */
	public boolean isCustomNode()
	{
		// Once any custom child exists, the flag is set and never cleared. The flag is only
		// updated when this method runs.
		if (m_customChildren.size() > 0)
			m_isCustom = true;
		return m_isCustom;
	}

	/**
	 * Gets the view tag for the RootNode
	 * @return ViewTagEnum for the RootNode
	 */
	public ViewTagEnum getViewTag()
	{
		return m_viewTag;
	}

	/**
	 * Sets the view tag for the RootNode
	 * @param viewTag ViewTagEnum for the RootNode
	 */
	public void setViewTag(ViewTagEnum viewTag)
	{
		m_viewTag=viewTag;
	}
	/**
	 * Gets the InfoObject ID (Optional)
	 * @return int InfoObject ID
	 */
	public int getID()
	{
		return m_id;
	}

	/**
	 * Gets the CUID. (Optional)
	 * @return String CUID
	 */
	public String getCUID()
	{
		return m_cuid;
	}

	/**
	 * Gets the title to display for the folder
	 * @return String title
	 */
	public String getTitle()
	{
		return m_title;
	}

	/**
	 * Sets the title of the folder
	 * @param title String to use in the folder
	 */
	public void setTitle(String title)
	{
		m_title = title;
	}

	/**
	 * Gets the kind of InfoObject this is to be (Optional)
	 * @return String Kind
	 */
	public String getKind()
	{
		return m_kind;
	}

	/**
	 * Gets the icon description for the node.
	 * @return RootNodeIcon describing the icon as will be used in the repository explorer
	 */
	public RootNodeIcon getIcon()
	{
		return m_icon;
	}

	/**
	 * Get the list of children as a list of RootNode's <<i>in addition</i>> to the InfoObject specified by m_id
	 * 
	 * @return List The next 'centre level' of nodes as a List of RootNode's
	 */
	public List getCustomChildren()
	{
		// Read-only view of the live list; children are added only through addCustomChild.
		return Collections.unmodifiableList(m_customChildren);
	}

	/**
	 * Add a child to this RootNode
	 * @param customChild RootNode to add
	 */
	public void addCustomChild(RootNode customChild)
	{
		m_customChildren.add(customChild);
	}

	/**
	 * Get the where clause to append to the new queries to get the contents of this folder.
	 *
	 * @return String The WHERE sub-clause
	 */
	public String getWhereSubclause()
	{
		return m_whereClause;
	}

	/**
	 * Sets the where clause to append on new queries to get the contents of this folder.
	 * @param clause WHERE sub-clause
	 */
	public void setWhereSubclause(String clause)
	{
		m_whereClause=clause;
	}

	/**
	 * This will return a unmodifiable list that decorates the listed of included kinds
	 * @return List of String
	 */
	public List getIncludeKindsFilter()
	{
		return getFilterInternal(m_includeKindsFilter);
	}

	/**
	 * Removes duplicates from the stored list in place, keeping the first occurrence, so calling a
	 * getter changes the filter. For example, [A, B, A] becomes [A, B]. The returned view stays
	 * live.
	 */
	private List getFilterInternal(List filter)
	{
		// clean up the dups
		Iterator it = filter.iterator();
		Set set = new HashSet(filter.size());
		while (it.hasNext())
		{
			Object obj = it.next();
			boolean added = set.add(obj);
			if (!added)
			{
				it.remove();
			}
		}
		return Collections.unmodifiableList(filter);
	}

	/**
	 * Adds an include kind for filtering
	 * @param includeKind String kind to add to the include kinds list
	 */
	public void addIncludeKind(String includeKind)
	{
		m_includeKindsFilter.add(includeKind);
	}

	/**
	 * Removes all the include kinds that have been registered
	 */
	public void clearIncludeKinds()
	{
		m_includeKindsFilter.clear();
	}

	/**
	 * This will return a unmodifiable list that decorates the listed of excluded kinds
	 * @return List of String
	 */
	public List getExcludeKindsFilter()
	{
		return getFilterInternal(m_excludeKindsFilter);
	}

	/**
	 * Adds an exclude kind for filtering
	 * @param excludeKind String kind to add to the exclude kinds list
	 */
	public void addExcludeKind(String excludeKind)
	{
		m_excludeKindsFilter.add(excludeKind);
	}

	/**
	 * Removes all the exclude kinds that have been registered
	 */
	public void clearExcludeKinds()
	{
		m_excludeKindsFilter.clear();
	}

	/**
	 * Gets the current owner to filter on
	 * @return String user name to use as a filter
	 */
	public String getOwnerFilter()
	{
		return m_ownerFilter;
	}

	/**
	 * Sets the user of which to filter on
	 * @param owner String user name
	 */
	public void setOwnerFilter(String owner)
	{
		m_ownerFilter=owner;
	}

	/**
	 * Gets the current instance filter
	 * @return InstanceFilterEnum filter type setting
	 */
	public InstanceFilterEnum getInstanceFilter()
	{
		return m_instanceFilter;
	}

	/**
	 * Sets the current instance filter
	 * @param filter InstanceFilterEnum filter type setting
	 */
	public void setInstanceFilter(InstanceFilterEnum filter)
	{
		m_instanceFilter=filter;
	}

	/**
	 * Gets a list of tables to be used for this node
	 * @return Set of String (table names) contained other INFOSTORE tables
	 */
	public Set getTables()
	{
		// Read-only view of the live set. Unless cleared, it holds CI_INFOOBJECTS.
		return Collections.unmodifiableSet(m_infostoreTables);
	}

	/**
	 * Adds a table to be used to represent this node
	 * @param table is the name of an INFOSTORE table that contains other nodes
	 */
	public void addTable(String table)
	{
		m_infostoreTables.add(table);
	}

	/**
	 * Leave all info objects contained in any INFOSTORE tables out.  By default,
	 * the only INFOSTORE table that will be added is CI_INFOOBJECTS
	 */
	public void clearTables()
	{
		m_infostoreTables.clear();
	}

	/**
	 * Set the datasource to use when this RootNode is the parent
	 * of the children.
	 *
	 * @param ibds a branch datasource.  Default null
	 */
	public void setDataSource(IBranchDataSource ibds)
	{
		m_bds=ibds;
	}

    /**
     * Gets the branch datasource of this node.
     * @return IBranchDataSource
     */
    public IBranchDataSource getDataSource()
    {
        return m_bds;
    }

	/**
	 * Returns the current container data source.
	 *
	 * @return IContainerDataSource
	 */
	public IContainerDataSource getContainerDataSource()
	{
		return containerDataSource;
	}

	/**
	 * Register a container data source for this node,
	 * the data source will be used whenever a change
	 * in the content of the node is required (refresh)
	 *
	 * @param containerDataSource container data source
	 */
	public void setContainerDataSource(IContainerDataSource containerDataSource)
	{
		this.containerDataSource = containerDataSource;
	}

	/**
	 * Gets the searchable controller
	 * @return INodeSearchableController for the RootNode and it's decendents
	 */
	public INodeSearchableController getSearchableController()
	{
		return m_searchableController;
	}

	/**
	 * Sets the searchable controller for the RootNode and it's decendents
	 * @param searchableController INodeSearchableController
	 */
	public void setSearchableController(INodeSearchableController searchableController)
	{
		m_searchableController = searchableController;
	}

    /**
     * Create a UINodeFactory that can actually create the UI nodes for the explorer
     *
     * @param explorer The RepositoryExplorer that will have the nodes
     * 					described by this instance
     *
     * @return UINodeFactory The factory used for creating the UINodes
     */
    public UINodeFactory createUINodeFactory(IRepositoryExplorer explorer)
    {
    	// Each call returns a new factory.
    	return new DefaultUINodeFactory(explorer);
    }
    
    /**
     * Gets the optional the start location for this RootNode (can be null)
     * @return String the optional start location
     */
    public String getStartLocation()
    {
    	return m_startLocation;
    }

    /**
     * Sets the start location for this RootNode (Optional)
     * @param startLocation String the start location (CUID, ID, OR the LOCATION constants in this file)
     */
    public void setStartLocation(String startLocation)
    {
    	m_startLocation = startLocation;
    }

    /**
     * Gets the start location marker for the root node
     * @return The zero based index for the Root node, or -1 if the node is not custom
     */
    public int getStartLocationMarker()
    {
    	if (!isCustomNode())
    		return -1;
    	return m_startLocationMarker;
    }

    /**
     * Sets the start location marker for the root node
     * @param startLocationMarker The zero based index for the root node (i.e. 0, 1, 2, 3, etc.)
     */
    public void setStartLocationMarker(int startLocationMarker)
    {
    	m_startLocationMarker = startLocationMarker;
    }
}
