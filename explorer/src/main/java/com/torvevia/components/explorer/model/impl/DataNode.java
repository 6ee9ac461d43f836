package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A DataNode is used to hold the information for any given
 * node in the tree.
 */
public class DataNode implements Serializable, Cloneable
{	
	/**
	 * Both constructors create their own map, so no two nodes ever share one. clone relies on
	 * this.
	 */
	private static final long serialVersionUID = 3705759265142947656L;
	
	private static final String SI_ID = "SI_ID";//$NON-NLS-1$
    private static final String SI_NAME = "SI_NAME";//$NON-NLS-1$
    private static final String SI_KIND = "SI_KIND";//$NON-NLS-1$
    public static final String TOOLTIP = "TOOLTIP";//$NON-NLS-1$
    public static final String ICON = "ICON";//$NON-NLS-1$
    public static final String SOURCE_ID = "SOURCE_ID";//$NON-NLS-1$
    public static final String SOURCE_CUID = "SOURCE_CUID";//$NON-NLS-1$
    public static final String SI_HAS_CHILDREN = "SI_HAS_CHILDREN";//$NON-NLS-1$

    // We need a map of properties given we may not know
    // at compile time what properties we will want or not

    private Map m_properties = null;
    private DataNode m_parent = null;

	/**
	 *  Constructor
	 * 
	 * @param name the object's name
	 * @param ID the object's id
     * @param kind of object
     */
    public DataNode( String name, Integer ID, String kind )
    {   m_parent = null;
        // Name, ID and kind are all required here. Without SI_ID, isShortcut would throw, and
        // without SI_KIND the kind checks in ModelUtil would throw.
        if (null == name || null == ID || null == kind) {
        	throw new IllegalArgumentException("All constructor parameters must be non-null");//$NON-NLS-1$
        }        
        m_properties = new HashMap();
        m_properties.put( SI_NAME, name );
        m_properties.put( SI_ID, ID );
        // SOURCE_ID starts equal to SI_ID, so a new node is not a shortcut until SOURCE_ID is
        // changed to a different value.
        m_properties.put( SOURCE_ID, ID );
        m_properties.put( SI_KIND, kind );
	}

    /**
     * Constructor that uses a Parent object
     * 
     * @param parent Parent DataNode
     */
    public DataNode( DataNode parent )
    {
    	// null pass through ok
        m_parent = parent;
        // The map starts empty. getID, getName and getKind return null, and isShortcut throws,
        // until the ID is set.
        m_properties = new HashMap();
    }

    /**
     * Add a property to this object
     * 
     * @param propertyName property name
     * @param propertyValue property value
     * 
     * @return Old property value, if it existed, or <null> otherwise
     */
    public Object addProperty( Object propertyName, Object propertyValue )
    {
        // This writes any key directly, SI_ID and SOURCE_ID included, so it can set them to
        // different values. setID never does that.
        return m_properties.put( propertyName, propertyValue );
    }

    /**
     * Gets the parent of this object
     * 
     * @return The parent if it exists, <null> otherwise
     */
    public DataNode getParent()
    {
        return m_parent;
    }

    /**
     * Unique identifier (SI_CUID) of the object.
     * 
     * @return CUID, or null if it is not set
     */
    public String getCUID() {

        Object value = getProperty("SI_CUID"); //$NON-NLS-1$
        return value == null ? null : value.toString();
    }    
    
    /**
     * This gets the SI_ID of the object
     * This will give the shortcuts ID
     * 
     * @return ID of the object
     */
    public Integer getID()
    {
        return (Integer) getProperty( SI_ID );
    }
    
    public void setID( int id ) {
    	// Both keys get the same value, so afterwards the node never counts as a shortcut.
    	m_properties.put( SI_ID, new Integer( id ) );
    	m_properties.put( SOURCE_ID, new Integer( id ) );
    }

    /**
     * This gets the SOURCE_ID for the underlying object
     * This will give the original objects ID
     * 
     * @return ID of the object
     */
    public Integer getSourceID()
    {
        return (Integer) getProperty( SOURCE_ID );
    }    
    
    /**
     * Gets the SOURCE_CUID for the underlying object
     * CUID may be null
     * 
     * @return CUID for the object
     */
    public String getSourceCUID()
    {
    	Object value = getProperty(SOURCE_CUID);
    	return value == null ? null : value.toString();
    }    
    
    /**
     * @return The objects 'kind', which any given object
     * has according to the type it is
     */
    public String getKind()
    {
        Object value = getProperty( SI_KIND );
        return (value == null) ? null : value.toString();
    }

    public void setKind( String value )
    {
        // null is stored as given. ModelUtil.isSearchNode then throws on this node.
        m_properties.put( SI_KIND, value );
    }

    /**
     * This gets any given property for this object
     * 
     * @param propertyName Name of the property to get
     * 
     * @return object which is stored for this property
     * <null> if it does not exist
     */
    public Object getProperty( Object propertyName )
    {
        return m_properties.get( propertyName );
    }

    /**
     * This gets all the properties in an unmodifiable
     * map currently assigned to this object.
     * 
     * @return an unmodifiable <code>Map</code> of 
     * properties.
     * @see Collections#unmodifiableMap(Map)
     */
    public Map getProperties(){
    	// This is a read-only view, not a copy. Later addProperty and set calls show through it.
    	return Collections.unmodifiableMap( m_properties );
    }

    /**
     * @return The objects name
     */
    public String getName()
    {
        Object value = getProperty( SI_NAME );
        return (value == null) ? null : value.toString();
    }

    public void setName( String name )
    {
        m_properties.put( SI_NAME, name );
    }

    public boolean isShortcut(){
    	// Throws NullPointerException when SI_ID is not set. A node whose SOURCE_ID is unset
    	// counts as a shortcut.
    	return !getID().equals( getSourceID() );
    }
    
    /**
     * Checks whether this is an instance.
     * 
     * @return true if the SI_INSTANCE property is Boolean.TRUE
     */
    public boolean isInstance(){
    	return Boolean.TRUE.equals( getProperty( "SI_INSTANCE" ) ); //$NON-NLS-1$
    }

	/**
	 * @return The objects name
	 */
	public String getTitle() {
		return getName();
	}

	/**
	 * @return this node
	 */
	public DataNode getDataNode() {
		return this;
	}
    
    /**
     * Clones this data node preserving both the 
     * parent and the properties.
     * 
     * @return A clone of this DataNode
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Built through the parent constructor so that the clone gets its own map. The parent
        // reference and the property values are shared, not copied, so later puts on either node
        // don't affect the other.
        DataNode node = new DataNode( getParent() );
    	node.m_properties.putAll( m_properties );
    	return node;
    }
    
}
