/*
 * Type-safe enumeration of three view modes, TreeList (code 1), Tree (code 2) and List (code 3),
 * held as shared instances. fromInt maps a code to its instance and throws
 * IndexOutOfBoundsException for anything else, e.g. fromInt(0). equals and hashCode both use the
 * int code, so objects with the same code are equal and hash alike even when they are different
 * instances. toString returns the mode name.
 */
package com.torvevia.components.explorer.ui;

import java.io.Serializable;

public final class ViewModeEnum implements Serializable
{
    private static final long serialVersionUID = -5769062068349927104L;

  final public static int _TreeList = 1;
  final public static int _Tree = 2;
  final public static int _List = 3;

  /* Strings for output */
  final public static String invalid_index_msg = "Invalid enum index ";
  final public static String _unknownStr = "unknown";
  final public static String _TreeListStr = "TreeList";
  final public static String _TreeStr = "Tree";
  final public static String _ListStr = "List";

  public int value()
  {
    return _ViewModeEnum;
  }

  /**
   * Only other ViewModeEnum objects can be equal; null and other types give false.
   */
  public boolean equals(Object obj) {
	  if( obj instanceof ViewModeEnum ) {
		  ViewModeEnum c = (ViewModeEnum)obj;
		  return c.value() == this.value();
	  }
	  
	  return false;
  }

  /**
   * Hashes the code that equals compares.
   */
  public int hashCode() {
	  return this.value();
  }
  
  /**
   * Convert int to one of the elements of the enumeration
   * Throws IndexOutOfBoundsException if int not in range
   */
  public static ViewModeEnum fromInt(int value) throws IndexOutOfBoundsException
  {
        switch (value)
        {
            case _TreeList : return TreeList;
            case _Tree : return Tree;
            case _List : return List;
        }
        throw (new IndexOutOfBoundsException(invalid_index_msg + value));
    }

    public String toString () {
        switch( _ViewModeEnum )
        {
        case _TreeList :
            return _TreeListStr;
        case _Tree :
            return _TreeStr;
        case _List :
            return _ListStr;
        default:
            return _unknownStr;
        }
    }

  public static final ViewModeEnum TreeList = new ViewModeEnum (_TreeList);
  public static final ViewModeEnum Tree = new ViewModeEnum (_Tree);
  public static final ViewModeEnum List = new ViewModeEnum (_List);

  private final int _ViewModeEnum;

  private ViewModeEnum (int value) {
	  _ViewModeEnum = value;
    }
}
