/*
 * Type-safe enumeration of three caching modes, None, AllExceptCurrent and All, each a shared
 * instance holding its int code. fromInt maps codes 0, 1 and 2 to those instances and throws
 * IndexOutOfBoundsException for any other code, e.g. fromInt(3). toString gives the name for the
 * code. Comparison is by identity, since equals is not overridden and the private constructor is
 * only called for the three constants.
 */
package com.torvevia.components.explorer.ui;

import java.io.Serializable;

public final class CachingMode implements Serializable
{
    private static final long serialVersionUID = -7982966114689296994L;

  final public static int _None = 0;
  final public static int _AllExceptCurrent = 1;
  final public static int _All = 2;

  /* Strings for output */
  final public static String invalid_index_msg = "Invalid enum index ";
  final public static String _unknownStr = "unknown";
  final public static String _NoneStr = "None";
  final public static String _AllExceptCurrentStr = "AllExceptCurrent";
  final public static String _AllStr = "All";

  public int value()
  {
    return _ViewStateSavingMode;
  }

  /**
   * Convert int to one of the elements of the enumeration
   * Throws IndexOutOfBoundsException if int not in range
   */
  public static CachingMode fromInt(int value) throws IndexOutOfBoundsException
  {
        switch (value)
        {
            case _None : return None;
            case _AllExceptCurrent : return AllExceptCurrent;
            case _All : return All;
        }
        throw (new IndexOutOfBoundsException(invalid_index_msg + value));
    }

    public String toString () {
        switch( _ViewStateSavingMode )
        {
        case _None :
            return _NoneStr;
        case _AllExceptCurrent :
            return _AllExceptCurrentStr;
        case _All :
            return _AllStr;
        default:
            return _unknownStr;
        }
    }

  /**
   * These are the same instances fromInt hands back, so callers can compare with ==.
   */
  public static final CachingMode None = new CachingMode (_None);
  public static final CachingMode AllExceptCurrent = new CachingMode (_AllExceptCurrent);
  public static final CachingMode All = new CachingMode (_All);

  private final int _ViewStateSavingMode;

  private CachingMode (int value) {
	  _ViewStateSavingMode = value;
    }
}
