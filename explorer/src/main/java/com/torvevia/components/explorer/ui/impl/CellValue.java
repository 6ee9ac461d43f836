package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

/**
 * Utility class to pass data to and from {@link com.torvevia.components.explorer.ui.impl.UINode} render
 */
public class CellValue {
    /**
     * empty cell object
     */
    public static final CellValue EMPTY_CELL = new CellValue("");

	/**
	 * Describes what kind of value this CellValue object holds.
	 */
	public static final class ValueType implements Serializable {

        private static final long serialVersionUID = 4637507712613547998L;

        /**
         * type value
         */
        public static final int _Text = 1;
        /**
         * type value
         */
        public static final int _Image = 2;
        /**
         * type value
         */
        public static final int _Custom = 3;

        public final static String invalid_index_msg = "Invalid enum index ";

        /**
         * type string values
         */
        public final static String _unknownStr = "unknown";
        public final static String _TextStr = "Text";
        public final static String _ImageStr = "Image";
        public final static String _CustomStr = "Custom";

        /**
         * object type value
         */
        public static final ValueType Text = new ValueType(_Text);
        /**
         * object type value
         */
        public static final ValueType Image = new ValueType(_Image);
        /**
         * object type value
         */
        public static final ValueType Custom = new ValueType(_Custom);

        private final int _ValueType;
		/**
		 * Private, so Text, Image and Custom are the only instances, and fromInt hands back these
		 * shared objects.
		 */
		private ValueType(int enumVal) {
            _ValueType  = enumVal;
        }

        /**
         * @return the integer value of the type
         */
        public int value() {
            return _ValueType;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object object) {
            if (object instanceof ValueType) {
                ValueType target = (ValueType)object;
                // Equality compares only the integer code, so two instances with the same code
                // count as equal.
                return (target.value() == value());
            } else {
                return false;
            }
        }

        /**
         * @param val value type integer
         * @return The value type object
         */
        public static ValueType fromInt(int val) {
            switch (val) {
            case _Text:
            return Text;

            case _Image:
            return Image;

            case _Custom:
            return Custom;

            default:
            // Any code other than 1, 2 or 3 is rejected here, whereas toString falls back to
            // "unknown" for such a code.
            throw new java.lang.IndexOutOfBoundsException(invalid_index_msg + val);

            }
        }
        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            switch( _ValueType ) {
                case _Text:
                    return _TextStr;
                case _Image:
                    return _ImageStr;
                case _Custom:
                    return _CustomStr;
                default:
                    return _unknownStr;
            }
        }
    }

	private ValueType m_type;

	private String value;

	/**
	 * Stays null unless the three-argument constructor is used.
	 */
	private String value2;

	private String tooltip;
	
	private String kindIcon;
	
	/**
	 * Like kindIcon and tooltip, this stays null until its setter is called.
	 */
	private RootNodeIconTypeEnum iconType;
	
	/**
	 * Kept null when unset. The getter turns null into an empty string, so an explicit null set
	 * reads back the same as never setting it.
	 */
	private String actionExtraParameters = null;
	
	/**
	 * creates a new cell value object
	 * @param val string value
	 */
	public CellValue(String val) {
		// A cell built from a single string is always of type Text.
		m_type = ValueType.Text;
		value = val;
	}

	/**
	 * creates a new cell value object
	 * @param type cell value type
	 * @param val string value
	 */
	public CellValue(ValueType type, String val) {
		// The type is stored unchecked, so a null type here makes getType return null.
		m_type = type;
		value = val;
	}

	/**
	 * creates a new cell value object
	 * @param type cell value type
     * @param val string value
     * @param val2 string value 2
	 */
	public CellValue(ValueType type, String val, String val2) {
        m_type = type;
        value = val;
        value2 = val2;
    }

    /**
     * get the cell type
     * @return cell type
     */
    public ValueType getType() {
        return m_type;
    }

    /**
     * gets the string value
     * @return string value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the string value for column 2
     */
    public String getValue2() {
        return value2;
    }

    /**
     * Get kind specific icon.
     * @return icon
     */
    public String getKindIcon() {
        return this.kindIcon;
    }

    /**
     * Set kind specific icon.
     * @param icon the icon
     */
    public void setKindIcon(String icon) {
        kindIcon = icon;
    }

    /**
     * Set the specific icon type.
     * @param iconType the icon type
     */
    public void setIconType(RootNodeIconTypeEnum iconType) {
        this.iconType = iconType;
    }

    /**
     * Return the Icon Type (helper to display proper icon).
     * @return the icon type
     */
    public RootNodeIconTypeEnum getIconType() {
        return this.iconType;
    }

    /**
     * set the tooltip
     * @param tooltip tooltip
     */
    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * get tooltip
     * @return tooltip
     */
    public String getTooltip() {
        return tooltip;
    }

    /**
     * Extra parameter values to forward when launching an action.
     * @return the extra parameters, or an empty string if none were set
     */
    public String getActionExtraParameters() {
    	return actionExtraParameters == null ? "" : actionExtraParameters ;
    }

    /**
     * Set parameters to forward when launching an action.
     * @param actionExtraParameters : extra parameters to forward
     */
    public void setActionExtraParameters(String actionExtraParameters) {
    	this.actionExtraParameters = actionExtraParameters;
    }
}
