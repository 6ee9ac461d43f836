/*
 * Type-safe enumeration of two communication modes, EnterpriseSDK (code 1) and WebServices (code
 * 2), held as shared instances. fromInt maps a code back to its instance and throws
 * IndexOutOfBoundsException otherwise, so fromInt(0) fails. equals and hashCode both use the int
 * code, so two objects with the same code, such as a deserialized copy and the constant, compare
 * equal and hash alike. toString gives the mode's name.
 */
package com.torvevia.components.explorer.ui;

import java.io.Serializable;

public final class CommunicationModeEnum implements Serializable
{
    private static final long serialVersionUID = 1722119742155000853L;

  final public static int _EnterpriseSDK = 1;
  final public static int _WebServices = 2;

  /* Strings for output */
  final public static String invalid_index_msg = "Invalid enum index ";
  final public static String _unknownStr = "unknown";
  final public static String _EnterpriseSDKStr = "EnterpriseSDK";
  final public static String _WebServicesStr = "WebServices";

  public int value()
  {
    return _CommunicationModeEnum;
  }

  /**
   * Any object of this class with the same code is equal, whatever the instance; null and other
   * types give false.
   */
  public boolean equals(Object obj) {
	  if( obj instanceof CommunicationModeEnum ) {
		  CommunicationModeEnum c = (CommunicationModeEnum)obj;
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
  public static CommunicationModeEnum fromInt(int value) throws IndexOutOfBoundsException
  {
        switch (value)
        {
            case _EnterpriseSDK : return EnterpriseSDK;
            case _WebServices : return WebServices;
        }
        throw (new IndexOutOfBoundsException(invalid_index_msg + value));
    }

    public String toString () {
        switch( _CommunicationModeEnum )
        {
        case _EnterpriseSDK :
            return _EnterpriseSDKStr;
        case _WebServices :
            return _WebServicesStr;
        default:
            return _unknownStr;
        }
    }

  public static final CommunicationModeEnum EnterpriseSDK = new CommunicationModeEnum (_EnterpriseSDK);
  public static final CommunicationModeEnum WebServices = new CommunicationModeEnum (_WebServices);

  private final int _CommunicationModeEnum;

  private CommunicationModeEnum (int value) {
	  _CommunicationModeEnum = value;
    }
}
