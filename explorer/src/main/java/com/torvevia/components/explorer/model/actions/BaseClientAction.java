/*
 * Holds the Client Toolkit's description of a client action as plain fields so that it can be
 * shown in menus and run as an IAction. Every field is set by the constructor, and
 * setContextPathAndUrl is the only method that changes one later. Equality and hashing rely on the
 * id and the usage alone, so two instances with the same pair count as one action in sets and
 * maps.
 */
package com.torvevia.components.explorer.model.actions;

import java.util.List;

/**
 * Basic implementation of the {@link IAction} interface for client actions. This basic implementation can be
 * used to simply hold generic information from the Client Toolkit, for presentation and execution.
 * 
 */
public class BaseClientAction implements IAction {

	private String m_name;
	private String m_type;
	private String m_usage;
	private List m_types;
	private int m_selectionCardinality;
	private List m_parameters;
	private boolean m_enabledByRights;
	private int m_executionLocation;
	private String contextPath;
	private String m_image;
	private int m_orderPreference;
	private String m_displayNameKey;
	private String m_actionUrl;
	private int m_id;
	private int m_actionSet;
	private String m_tooltip;
	private boolean invokedOnTarget = true;
	
	private static final long serialVersionUID = 155483051125280139L;

	public BaseClientAction(String name 
							,String displayNameKey
							,String type
							,String usage
							,List types 
							,int selectionCardinality
							,List parameters
							,int executionLocation
							,String contextPath
							,String image
							,int orderPreference
							,boolean enabledByRights
							,String actionUrl
							,int id
							,int actionSet
							,String tooltip
							,boolean invokedOnTarget
					) 
	{
		m_name = name;
		m_displayNameKey = displayNameKey;
		m_type = type;
		m_usage = usage;
		m_types = types;
		m_selectionCardinality = selectionCardinality;
		m_parameters = parameters;
		m_executionLocation = executionLocation;
		this.contextPath = contextPath;
		m_image = image;
		m_orderPreference = orderPreference;
		m_enabledByRights = enabledByRights;
		m_actionUrl = actionUrl;
		m_id = id;
		m_actionSet = actionSet;
		m_tooltip = tooltip;
		this.invokedOnTarget = invokedOnTarget;
	}

	// IAction implementation
	
	/** {@inheritDoc} */
	public String getName()
	{
		return m_name;
	}

	/** {@inheritDoc} */
	public List getApplicableTypes()
	{
		return m_types;
	}

	/** {@inheritDoc} */
	public int getSelectionCardinality()
	{
		return m_selectionCardinality;
	}

	/** {@inheritDoc} */
	public boolean isEnabledByRights()
	{
		return m_enabledByRights;
	}

	/** {@inheritDoc} */
	public boolean isEnabledByLicenses() {
		// Client actions carry no licence check, so they always report themselves as licensed.
		return true;
	}
	
	/** {@inheritDoc} */
	public String getType()
	{
		return m_type;
	}

	/** {@inheritDoc} */
	public String getUsage() {
		return m_usage;
	}
	
	/** {@inheritDoc} */
	public String getDisplayName()
	{
		// Returns the display-name key as given to the constructor, not a localized text.
		return m_displayNameKey;
	}

	/** {@inheritDoc} */
	public int getSource() {
		return SOURCE_CLIENT_ACTION;
	}

	/** {@inheritDoc} */
	public int getExecutionLocation()
	{
		return m_executionLocation;
	}

	/** {@inheritDoc} */
	public String getContextPath()
	{
		return contextPath;
	}

	/** {@inheritDoc} */
	public String getImage()
	{
		return m_image;
	}

	/** {@inheritDoc} */
	public int orderPreference()
	{
		return m_orderPreference;
	}

	/** {@inheritDoc} */
	public String getActionUrl()
	{
		return m_actionUrl;
	}

	/** {@inheritDoc} */
	public List getParameters()
	{
		return m_parameters;
	}

	/**
	 * Null or empty input returns early and leaves both fields as they were.
	 */
	public void setContextPathAndUrl(String contextPathAndUrl)
	{
		if(contextPathAndUrl==null || contextPathAndUrl.equals(""))
			return;

		// The search starts after the first character so a leading slash is skipped, and the index
		// is therefore one less than its position in the full string.
		int index = contextPathAndUrl.substring(1).indexOf('/');

		if(index<0) {
			this.contextPath=contextPathAndUrl;
			m_actionUrl = "";
		} else {
			// For example, "/ctx/page.jsp" gives index 3, so the context path is "/ctx" and the
			// action URL is "/page.jsp". With no second slash, as in "/ctx", the whole value
			// becomes the context path and the URL is empty.
			this.contextPath=contextPathAndUrl.substring(0,index+1);
			m_actionUrl=contextPathAndUrl.substring(index+1);
		}
	}

	public int getId()
	{
		return m_id;
	}

	public int getActionSet()
	{
		return m_actionSet;
	}

	public String getTooltip() {
		return m_tooltip;
	}

	public boolean isInvokedOnTarget() {
		return invokedOnTarget;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		// An exact class match is required, so a subclass instance never equals a
		// BaseClientAction.
		if (o == null || getClass() != o.getClass()) return false;

		BaseClientAction that = (BaseClientAction) o;

		// Name, types, URL and the other fields are ignored, so actions that differ only there are
		// treated as equal.
		if (m_id != that.m_id) return false;
		if (m_usage != null ? !m_usage.equals(that.m_usage) : that.m_usage != null) return false;

		return true;
	}

	/**
	 * Hashes the same two fields that equals compares, which keeps the two methods consistent.
	 */
	public int hashCode() {
		int result = (m_usage != null ? m_usage.hashCode() : 0);
		result = 31 * result + m_id;
		return result;
	}

	public String toString() {
		return "BaseClientAction: " + getName();
	}
}
