package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

/**
 * The field initializers below run before either constructor body, so the constructor values
 * always win. The one-argument constructor always uses the Kind type.
 */
public class RootNodeIcon 
	implements Serializable
{
	private static final long serialVersionUID = -2685916250215232163L;

	/**
	 * RootNodeIcon object Constructor to display a node with the default icon for the specified kind.
	 *
	 * @param path String describing the icon (folder, etc)
	 */
	public RootNodeIcon(String path)
	{
		type = RootNodeIconTypeEnum.Kind;
		this.path = path;
	}

	/**
	 * RootNodeIcon constructor
	 * @param type	RootNodeIconTypeEnum Describes the source of the icon
	 * @param path String path or description of icon
	 */
	public RootNodeIcon(RootNodeIconTypeEnum type, String path)
	{
		this.type = type;
		this.path = path;
	}
	
	public RootNodeIconTypeEnum getType()
	{
		return type;
	}
	
	public String getPath()
	{
		return path;
	}

	private RootNodeIconTypeEnum type = RootNodeIconTypeEnum.Kind;
	private String path = null;
}
