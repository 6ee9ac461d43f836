/*
 * A serializable pair of id and title for a custom search type, set once in the constructor and
 * only read afterwards.
 */
package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

public class CustomSearchType implements Serializable {
	private static final long serialVersionUID = -3595268145862308827L;

	private String m_id;
	private String m_title;
	
	public CustomSearchType(String id, String title) {
		m_id = id;
		m_title = title;
	}
	
	public String getId() { 
		return m_id; 
	}
	
	public String getTitle() { 
		return m_title; 
	}
	
}
