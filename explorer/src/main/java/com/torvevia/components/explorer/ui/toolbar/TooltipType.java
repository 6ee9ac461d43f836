/*
 * Enum-like type with three shared instances, Tooltip, Custom and None, keyed by the ints 1, 2 and
 * 3. fromInt maps an int back to its constant, value returns the int, and toString gives the
 * constant's name. equals and hashCode both use the int, so instances compare by value rather than
 * by identity.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

public final class TooltipType implements Serializable {

    private static final long serialVersionUID = -7994555387809679480L;
    public static final int _Tooltip = 1;
    public static final int _Custom = 2;
    public static final int _None = 3;
    public static final String invalid_index_msg = "Invalid enum index ";
    public static final String _unknownStr = "unknown";
    public static final String _TooltipStr = "Tooltip";
    public static final String _CustomStr = "Custom";
    public static final String _NoneStr = "None";
    public static final TooltipType Tooltip = new TooltipType(_Tooltip);
    public static final TooltipType Custom = new TooltipType(_Custom);
    public static final TooltipType None = new TooltipType(_None);
    private final int _TooltipType;

    /**
     * Private, so the three constants declared above are the only instances this class creates.
     */
    private TooltipType(int enumVal) {
        _TooltipType = enumVal;
    }

    public int value() {
        return _TooltipType;
    }

    public boolean equals(Object object) {
        if (!(object instanceof TooltipType)) return false;
        TooltipType target = (TooltipType)object;
        return target.value() == this.value();
    }

    /**
     * Hashes the value that equals compares, so a deserialized copy hashes as its constant.
     */
    public int hashCode() {
        return this.value();
    }

    /**
     * Returns the shared constant, so fromInt(2) yields Custom; any other int, such as 0 or 4,
     * throws IndexOutOfBoundsException with that int appended to the message.
     */
    public static TooltipType fromInt(int val) {
        switch(val)
        {
            case _Tooltip:
                return Tooltip; 
            case _Custom:
                return Custom; 
            case _None:
                return None; 
            default:
                throw new IndexOutOfBoundsException("Invalid enum index " + val);
        }
    }

    public String toString() {
        switch (_TooltipType)
        {
            case _Tooltip:
                return _TooltipStr; 
            case _Custom:
                return _CustomStr; 
            case _None:
                return _NoneStr; 
        }
        // Fallback for a stored int outside 1 to 3; none of the three constants reaches it.
        return _unknownStr; 
    }

}
