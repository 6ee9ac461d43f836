/*
 * Serializable type-safe enumeration of the two sort directions, Ascending coded 1 and Descending
 * coded 2, built like InstanceFilterEnum with a private constructor, shared constants, value,
 * fromInt and toString.
 */
package com.torvevia.components.explorer.model;

import java.io.Serializable;

public final class SortDirection implements Serializable {
	private static final long serialVersionUID = 4648625633162665880L;
	
	public static final int _Ascending = 1;
    public static final int _Descending = 2;
    public static final String invalid_index_msg = "Invalid enum index ";

    public static final String _unknownStr = "unknown";
    public static final String _AscendingStr = "Ascending";
    public static final String _DescendingStr = "Descending";

    public static final SortDirection Ascending = new SortDirection(_Ascending);
    public static final SortDirection Descending = new SortDirection(_Descending);

    // Methods
    private SortDirection(int sortDirection) { this.sortDirection = sortDirection; }

    public int value() { return sortDirection; }

    /**
     * Compares codes only, so a deserialized SortDirection, which is a new object, still equals
     * its constant while == would not.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SortDirection)
            {
                SortDirection tmpObj = (SortDirection) obj;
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
     * Maps 1 to Ascending and 2 to Descending; any other code, for example 0, throws
     * IndexOutOfBoundsException whose message ends with that code.
     */
    public static SortDirection fromInt(int sortDirection) {
        switch (sortDirection) {
            case _Ascending:    return Ascending;
            case _Descending:   return Descending;
            default:
                throw new IndexOutOfBoundsException(invalid_index_msg + sortDirection);
        }
    }

    private final int sortDirection;

    /**
     * Returns Ascending or Descending, and unknown for any other code.
     */
    public String toString() {
        switch (sortDirection) {
            case _Ascending:    return _AscendingStr;
            case _Descending:   return _DescendingStr;
            default:            return _unknownStr;
        }
    }
}
