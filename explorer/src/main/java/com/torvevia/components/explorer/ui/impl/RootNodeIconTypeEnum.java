package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

public final class RootNodeIconTypeEnum 
	implements Serializable
{
	private static final long serialVersionUID = -7056938295992329996L;

	public static final String invalid_index_msg="Invalid enum index ";

	public static final int _Kind =1 ;
	public static final int _Custom =2 ;

	public static final String _kindStr="Kind";
	public static final String _customStr="Custom";

	public static final String _unknownStr="unknown";
 	/**
 	 * Kind, use the default icon for the contained kinds
 	 */
	public static final RootNodeIconTypeEnum Kind=new RootNodeIconTypeEnum(_Kind);

	/**
	 * Use a resource for this icon
	 */
	public static final RootNodeIconTypeEnum Custom=new RootNodeIconTypeEnum(_Custom);

	private final int _RootNodeIconTypeEnum;
	/**
	 * The constructor is private, so Kind and Custom are the only instances created in this class.
	 */
	private RootNodeIconTypeEnum(int enumVal){
		_RootNodeIconTypeEnum=enumVal;}

	/**
	 * Encapsulate any int in an enum type. If the int has no proper enum
	 * representation, throw IndexOutOfBoundsException
	 *
	 * @param val int
	 * @throws IndexOutOfBoundsException if you pass a value outside of the enumeration range
	 * @return RootNodeIconTypeEnum
	 */
	public static RootNodeIconTypeEnum fromInt(int val)
	{
		// Only codes 1 and 2 map to constants. Any other value throws IndexOutOfBoundsException.
		switch(val)
		{
			case _Kind:
				return Kind;
			case _Custom:
				return Custom;
			default:
				throw new IndexOutOfBoundsException(invalid_index_msg+val);
		}
	}

	/**
	 * toString() for the enum sub-type
	 *
	 * @return String
	 */
	public  String toString()
	{
		switch(_RootNodeIconTypeEnum)
		{
			case _Kind:
				return _kindStr;
			case _Custom:
				return _customStr;
			default:
				return _unknownStr; //shouldn't happen			
		}
	}
	
	/**
	 * gets the implicit associated int
	 *
	 * @return int
	 */
	public int intValue()
	{
		return _RootNodeIconTypeEnum;
	}
	
	public boolean equals(Object object)
	{
		// Compares int codes rather than identity, so a deserialized copy equals its constant.
		if (object instanceof RootNodeIconTypeEnum)
		{
			RootNodeIconTypeEnum target=(RootNodeIconTypeEnum) object;
			return target.intValue() == intValue();
		}
		else
			return false;	
	}

	/**
	 * Hashes the int code that equals compares, so a deserialized copy hashes as its constant.
	 */
	public int hashCode()
	{
		return intValue();
	}
}
