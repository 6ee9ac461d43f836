/*
 * Fixed catalog of list columns, in which each public static constant pairs a unique id with the
 * repository properties the column needs, a header key, and sortable and filterable flags.
 * Identity rests on the id alone, so equals and hashCode ignore every other field. Both
 * constructors are private, so no instances can be made outside this class, and each constant is a
 * single object shared by everyone who holds it.
 */
package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;

/**
 * This class describes a column, which can be displayed in the list of 
 * the ExplorerBranchChildren page. Columns are equal when their unique ids are equal.
 *
 */
public class ColumnDefinition implements Serializable
{
	private static final long serialVersionUID = -7350029407315952428L;

	/**
	 * The only field that equals and hashCode use; two definitions are equal exactly when their
	 * ids match, even if every other field differs.
	 */
	private int m_uniqueId;
	/**
	 * Stored and returned without copying, so changing the array obtained from getProperties
	 * changes the shared constant for every user.
	 */
	private String[] m_properties;
	private boolean m_propertiesFromShortcut;
	private String m_headerKey;
	private boolean m_sortable;
	/**
	 * The only field with a setter, so calling setFilterable on a constant changes it for every
	 * holder of that constant.
	 */
	private boolean filterable;

	/**
	 * Simple constructor to create the object
	 */
	private ColumnDefinition( int uniqueId, String[] properties, boolean propertiesFromShortcut, 
			String headerKey, String style, boolean sortable)
	{
	    // Delegates with isFilterable set to false.
	    this(uniqueId, properties, propertiesFromShortcut,
	            headerKey, style, sortable, false);
	}
	private ColumnDefinition( int uniqueId, String[] properties, boolean propertiesFromShortcut, 
		String headerKey, String style, boolean sortable, boolean isFilterable)
	{
		m_uniqueId = uniqueId;
		m_properties = properties;
		m_propertiesFromShortcut = propertiesFromShortcut;
		m_headerKey = headerKey;
		m_sortable = sortable;
		filterable = isFilterable;
	}
	/**
	 * Getter method to check if the column is sortable
	 * @return true if the column is sortable
	 */
	public boolean getSortable()
	{
		return m_sortable;
	}
	/**
	 * Getter method to get the column header key set
	 * @return header key String
	 */
	public String getHeaderKey()
	{
		return m_headerKey;
	}
	/**
	 * Getter method to get the object properties attached to the column
	 * @return properties[]
	 */
	public String[] getProperties()
	{
		return m_properties;
	}
	/**
	 * Getter method to get the properties from shortcut.
	 * @return true if the properties are taken from the shortcut
	 */
	public boolean getPropertiesFromShortcut()
	{
		return m_propertiesFromShortcut;
	}
	
	public boolean isFilterable() {
        return filterable;
    }
	
    public void setFilterable(boolean applicable) {
        this.filterable = applicable;
    }
	

	//---------------------------------------------------------------------------------------------------------------------
	//-- CONSTANTS
	//-------------

	public static final ColumnDefinition Alerts 				= new ColumnDefinition( 1, new String[] {"SI_ALERTS", "SI_LAST_SUCCESSFUL_INSTANCE_ID", "SI_PROCESSINFO.SI_ALERT_INFO", "SI_ALIAS_TARGETID" }, false, "column.alerts.header", "alerts", false);
	/**
	 * The third argument is true for CreationTime, Description, Kind, KindIcon, MarkedAsRead,
	 * Name, Owner, Submitter and DocumentSender; the last argument marks CreationTime, Kind,
	 * LastRunTime, Name, Owner, ScheduleStatus, UpdateTime and EndTime as sortable, and every
	 * other constant is false for each flag.
	 */
	public static final ColumnDefinition Availability 			= new ColumnDefinition( 2, new String[] { "SI_SCHEDULEINFO.SI_SCHEDULE_TYPE", "SI_IS_SCHEDULABLE", "SI_SCHEDULEINFO.SI_RUN_ON_TEMPLATE", "SI_ALIAS_TARGETID" }, false, "column.availability.header", "availability", false);
	public static final ColumnDefinition Category 				= new ColumnDefinition( 3, new String[] { "SI_CORPORATE_CATEGORIES", "SI_PERSONAL_CATEGORIES", "SI_ALIAS_TARGETID" }, false, "column.categories.header", "category", false );
	public static final ColumnDefinition CreationTime 			= new ColumnDefinition( 4, new String[] { "SI_CREATION_TIME" }, true, "column.creation_time.header", "creation_time", true );
	public static final ColumnDefinition Description 			= new ColumnDefinition( 5, new String[] { "SI_DESCRIPTION", "SI_ML_DESCRIPTION", "SI_LOC_DESCRIPTIONS" }, true, "column.description.header", "description", false );
	public static final ColumnDefinition InstanceCount 			= new ColumnDefinition( 6, new String[] { "SI_CHILDREN", "SI_ALIAS_TARGETID", "SI_PACKAGE_COMPONENTS", "SI_IS_SCHEDULABLE" }, false, "column.instance_count.header", "children_count", false );
	public static final ColumnDefinition Keyword 				= new ColumnDefinition( 7, new String[] { "SI_KEYWORD", "SI_ALIAS_TARGETID" }, false, "column.keyword.header", "keyword", false );
	/**
	 * The only constant built with the seven-argument constructor, so it is the one column that
	 * starts out filterable.
	 */
	public static final ColumnDefinition Kind 					= new ColumnDefinition( 8, new String[] { "SI_KIND" }, true, "column.kind.header", "kind", true, true);
	public static final ColumnDefinition KindIcon 				= new ColumnDefinition( 9, new String[] { "SI_KIND", "SI_REPLICATION_CONFLICT_DETECTED", "SI_ORIGINATING_CLUSTER" }, true, "column.kind_icon.header", "kind_icon", false );
	public static final ColumnDefinition LastRunTime 			= new ColumnDefinition( 10, new String[] { "SI_LAST_RUN_TIME", "SI_ALIAS_TARGETID" }, false, "column.last_run_time.header", "last_run_time", true );
	public static final ColumnDefinition MarkedAsRead 			= new ColumnDefinition( 11, new String[] { "SI_MARKED_AS_READ" }, true, "column.marked_as_read.header", "marked_as_read", false );
	public static final ColumnDefinition Name 					= new ColumnDefinition( 12, new String[] { "SI_NAME", "SI_ML_DISPLAY_NAME", "SI_LOC_NAMES" }, true, "column.name.header", "name", true );
	public static final ColumnDefinition Owner 					= new ColumnDefinition( 13, new String[] { "SI_OWNER" }, true, "column.owner.header", "owner", true );
	public static final ColumnDefinition ScheduleStatus 		= new ColumnDefinition( 14, new String[] { "SI_SCHEDULE_STATUS", "SI_RECURRING", "SI_ALIAS_TARGETID" }, false, "column.schedule_status.header", "schedule_status", true );
	public static final ColumnDefinition ScheduleStatusIcon 	= new ColumnDefinition( 15, new String[] { "SI_SCHEDULE_STATUS", "SI_RECURRING", "SI_PROGID", "SI_ALIAS_TARGETID", "SI_ALERTS" }, false, "column.schedule_status_icon.header", "schedule_status_icon", false );
	public static final ColumnDefinition Submitter 				= new ColumnDefinition( 16, new String[] { "SI_SCHEDULEINFO.SI_SUBMITTER", "SI_SCHEDULEINFO.SI_SUBMITTERID" }, true, "column.submitter.header", "submitter", false );
	public static final ColumnDefinition UpdateTime 			= new ColumnDefinition( 17, new String[] { "SI_UPDATE_TS", "SI_ALIAS_TARGETID" }, false, "column.update_time.header", "update_time", true );
	public static final ColumnDefinition EndTime 				= new ColumnDefinition( 18, new String[] { "SI_SCHEDULEINFO.SI_ENDTIME", "SI_UPDATE_TS", "SI_ALIAS_TARGETID"  }, false, "column.end_time.header", "end_time", true );
	public static final ColumnDefinition UserFullname 			= new ColumnDefinition( 19, new String[] { "SI_USERFULLNAME", "SI_ALIAS_TARGETID" }, false, "column.user_fullname.header", "user_fullname", false );
	/**
	 * Path and DisplayPath request the same properties and header key but have ids 20 and 23, so
	 * they never compare equal and can both be kept in one set.
	 */
	public static final ColumnDefinition Path 					= new ColumnDefinition( 20, new String[] { "SI_PATH", "SI_PARENT_FOLDER", "SI_PARENTID" }, false, "column.path.header", "path", false);
	/**
	 * Gets an empty array rather than null, so code looping over getProperties sees zero entries.
	 */
	public static final ColumnDefinition Checkbox				= new ColumnDefinition( 21, new String[] { }, false, "column.checkbox.header", "checkbox", false);
    /**
     * Reuses the submitter header key under its own id, so it shows the same header yet is a
     * distinct column.
     */
    public static final ColumnDefinition DocumentSender         = new ColumnDefinition( 22, new String[] { "SI_DOC_SENDER" }, true, "column.submitter.header", "documentSender", false );

    /** Non-sortable path column */
    public static final ColumnDefinition DisplayPath 			= new ColumnDefinition( 23, new String[] { "SI_PATH", "SI_PARENT_FOLDER", "SI_PARENTID" }, false, "column.path.header", "path", false);
	//---------------------------------------------------------------------------------------------------------------------
	public int hashCode()
	{
		// Returning the id keeps hashCode consistent with equals, which compares ids only.
		return m_uniqueId;
	}
	//---------------------------------------------------------------------------------------------------------------------
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so comparing with null returns false.
		if( !(obj instanceof ColumnDefinition) )
			return false;
		return m_uniqueId == ((ColumnDefinition)obj).m_uniqueId;
	}
	
}// end of class
