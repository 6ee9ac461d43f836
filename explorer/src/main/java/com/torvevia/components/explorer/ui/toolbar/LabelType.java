package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * Options for the source of a label for either a menu item or a
 * button.
 */
public final class LabelType implements Serializable 
{

    /**
     * Changing this value makes serialized LabelType instances fail to deserialize.
     */
    private static final long serialVersionUID = 418445305141856475L;

    /**
     * Use the display name as the label
     */
    public static final LabelType DisplayName = new LabelType(
            LabelType._DisplayName);

    /**
     * Use the tool tip as the label for the button.
     */
    public static final LabelType Tooltip = new LabelType(
            LabelType._Tooltip);
    
    /**
     * Use the custom label as the label.
     */
    public static final LabelType Custom = new LabelType(
            LabelType._Custom);

    /**
     * Do not use a label at all.
     */
    public static final LabelType None = new LabelType(
            LabelType._None);

    // Underlying values for LabelType
    public static final int _DisplayName = 1;
    /**
     * These ints are the values of the four instances above; fromInt and toString switch on
     * them.
     */
    public static final int _Tooltip = 2;
    public static final int _Custom = 3;
    public static final int _None = 4;

    // Literal string values for LabelType
    public static final java.lang.String invalid_index_msg = "Invalid enum index ";
    public static final java.lang.String _unknownStr = "unknown";
    public static final java.lang.String _DisplayNameStr = "DisplayName";
    public static final java.lang.String _TooltipStr = "Tooltip";
    public static final java.lang.String _CustomStr = "Custom";
    public static final java.lang.String _NoneStr = "None";

    // Member value for LabelType
    private final int _LabelType;

    /**
     * Private, so the only instances are the four constants and copies made by deserialization.
     */
    private LabelType(final int enumVal) {
        _LabelType = enumVal;
    }

    /**
     * Gets the underlying value. 
     * @return The value.
     */
    public int value() {
        return _LabelType;
    }

    /**
     * Object comparison. Two LabelType objects are equals if they 
     * semantically represent the same underlying value.
     * @return True if equal, otherwise false.
     */
    public boolean equals(final java.lang.Object object) {
        // Compares by int value, since deserialized copies are different objects. null fails
        // instanceof and gives false.
        if (object instanceof LabelType == false) {
            return false;
        }
        final LabelType target = (LabelType) object;
        return target.value() == value();

    }

    /**
     * Hashes the value that equals compares, so a deserialized copy hashes as its constant.
     * @return The value.
     */
    public int hashCode() {
        return value();
    }

    /**
     * Equivalent to the LabelType function.
     * @param val A value for which to get the enum for.
     * @return The enum for the specified value.
     */
    public static LabelType fromInt(final int val) {
        // For example, fromInt(3) returns Custom. Any value outside 1 to 4 throws
        // IndexOutOfBoundsException, while toString gives "unknown" instead.
        switch (val) {
        case _DisplayName:
            return DisplayName;
        case _Tooltip:
            return Tooltip;
        case _Custom:
            return Custom;
        case _None:
            return None;
        default:
            throw new IndexOutOfBoundsException(
                    invalid_index_msg + val);
        }
    }

    /**
     * The literal value of this enum.
     * @return The literal value.
     */
    public java.lang.String toString() {
        switch (_LabelType) {
            case _DisplayName:
                return _DisplayNameStr;
            case _Tooltip:
                return _TooltipStr;
            case _Custom:
                return _CustomStr;
            case _None:
                return _NoneStr;
            default:
                return _unknownStr;
        }
    }
}

// LabelType class
