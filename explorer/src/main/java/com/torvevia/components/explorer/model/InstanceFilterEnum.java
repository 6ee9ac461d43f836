/*
 * Serializable type-safe enumeration of three instance-filter modes, each wrapping an int code
 * from 1 to 3. The constructor is private, so value(), fromInt and toString map between the shared
 * constants, their codes and their names.
 */
package com.torvevia.components.explorer.model;

import java.io.Serializable;

public final class InstanceFilterEnum implements Serializable {
	private static final long serialVersionUID = -8064752892468856991L;
	
	public static final int _Disabled = 1;
    public static final int _OnlyInstances = 2;
    public static final int _NoInstances = 3;
    public static final String invalid_index_msg = "Invalid enum index ";

    public static final String _unknownStr = "unknown";
    public static final String _DisabledStr = "Disabled";
    public static final String _OnlyInstancesStr = "OnlyInstances";
    public static final String _NoInstancesStr = "NoInstances";

    public static final InstanceFilterEnum Disabled = new InstanceFilterEnum(_Disabled);
    public static final InstanceFilterEnum OnlyInstances = new InstanceFilterEnum(_OnlyInstances);
    public static final InstanceFilterEnum NoInstances = new InstanceFilterEnum(_NoInstances);

    // Methods
    private InstanceFilterEnum(int _InstanceFilterEnum) { this._InstanceFilterEnum = _InstanceFilterEnum; }

    public int value() { return _InstanceFilterEnum; }

    /**
     * Equality and hashCode use only the code, because deserializing creates a new object rather
     * than the shared constant; compare with equals, not ==.
     */
    public boolean equals(Object obj) {
        if (obj instanceof InstanceFilterEnum)
            {
                InstanceFilterEnum tmpObj = (InstanceFilterEnum) obj;
                return (tmpObj.value() == this.value());
            }
        else
            {
                return false;
            }
    }

    /** Hashes the value that equals compares, so a deserialized copy hashes as its constant. */
    public int hashCode() { return value(); }

    /**
     * Returns the shared constant for a code, for example 2 gives OnlyInstances; any other code,
     * such as 4, throws IndexOutOfBoundsException with message "Invalid enum index 4".
     */
    public static InstanceFilterEnum fromInt(int _InstanceFilterEnum) {
        switch (_InstanceFilterEnum) {
            case _Disabled:         return Disabled;
            case _OnlyInstances:    return OnlyInstances;
            case _NoInstances:      return NoInstances;
            default:
                throw new IndexOutOfBoundsException(invalid_index_msg + _InstanceFilterEnum);
        }
    }

    private final int _InstanceFilterEnum;

    /**
     * Yields the constant's name, such as Disabled for code 1; unknown is returned for a code
     * outside the three.
     */
    public String toString() {
        switch (_InstanceFilterEnum) {
            case _Disabled:         return _DisabledStr;
            case _OnlyInstances:    return _OnlyInstancesStr;
            case _NoInstances:      return _NoInstancesStr;
            default:                return _unknownStr;
        }
    }
}
