package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;

/**
 * This class encapsulates the criteria used for sorting.
 * 
 */

public class BranchSortCriteria implements Cloneable, Comparable, Serializable {

    private static final long serialVersionUID = 314068913126698881L;
    private static final String ASC = " ASC";
    private static final String DESC = " DESC";
    private static final String COMPARATOR_ASC = ">";
    private static final String COMPARATOR_DESC = "<";

    /**
     * Constructor. Creates and initializes the class
     *
     * @param property property that is used to sort --- must not be null
     * @param ascending true:ascending false:descending
     */
    public BranchSortCriteria(String property, boolean ascending) {
        m_property = property;
        m_ascending = ascending;
        m_order = null;
        // ">" for ascending and "<" for descending. A custom order leaves this null.
        m_comparator = (m_ascending ? COMPARATOR_ASC : COMPARATOR_DESC);
        // Example: ("SI_NAME", true) gives "SI_NAME ASC".
        m_toString = (new StringBuffer()).append(m_property).append((m_ascending ? ASC : DESC)).toString();
    }

    /**
     * Constructor. Creates and initializes the class
     *
     * @param property property that is used to sort --- must not be null
     * @param order custom order that is used to sort
     */
    public BranchSortCriteria(String property, String order[]) {
        m_property = property;
        m_order = order;
        // A custom order reports descending and has no comparator, so callers must check
        // isCustomOrder first.
        m_ascending = false;
        m_comparator = null;

        // now toString()
        StringBuffer buf = new StringBuffer(m_property);
        // A null or empty order yields just the property name. An empty array still counts as a
        // custom order, because isCustomOrder only tests for null.
        if ((null != order) && (order.length > 0)) {
            // Example: ("SI_KIND", {"A","B"}) gives "SI_KIND CUSTOM('A', 'B')".
            buf.append(" CUSTOM('").append(order[0]).append("'");
            for (int i = 1; i < order.length; i++) {
                buf.append(", '").append(order[i]).append("'");
            }
            buf.append(")");
        }

        m_toString = buf.toString();
    }

    /**
     * Getter method for the property to sort on
     * @return property
     */
    public String getProperty() {
        return m_property;
    }

    /**
     * Getter method for the property to sort in ascending or descending order
     * @return true:ascending false:descending
     */
    public boolean getDirection() {
        return m_ascending;
    }

    /**
     * Getter method for the comparator to compare
     * @return greater than or less than, or null for a custom order
     */
    public String getComparator() {
        return m_comparator;
    }

    /**
     * Getter method for the property to check if its in custom order
     * @return true:custom order is true false: custom order is false
     */
    public boolean isCustomOrder() {
        return (null != m_order);
    }

    /**
     * Getter method for the property to get the custom order
     * @return order custom order
     */
    public String[] getCustomOrder() {
        return m_order;
    }

    /**
     * method to provide conditional information for sorting
     * @return String
     */
    public String toSQL() {
        return m_toString;
    }

    /**
     * Overriding method for cloning
     * @return Object cloned
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the same custom order array.
        return super.clone();
    }

    /**
     * Method for comparing two objects
     * @param obj BranchSortCriteria object
     * @return the result of comparing the SQL representations
     */
    public int compareTo(Object obj) {
        // Compare the SQL representation.
        // Theoretically, this is not the correct way. However, here this hack is good enough.
        BranchSortCriteria o = (BranchSortCriteria) obj;
        // Orders by SQL text, so "X ASC" sorts before "X DESC". A non-BranchSortCriteria argument
        // throws ClassCastException.
        return this.toSQL().compareTo(o.toSQL());
    }

    /**
     * Method for equality checking of two objects of type BranchSortCriteria
     * @param obj object
     * @return boolean true:Equal false: Not equal
     */
    public boolean equals(Object obj) {
        if (obj instanceof BranchSortCriteria) {
            // Compare the SQL representation.
            // Theoretically, this is not the correct way. However, here this hack is good enough.
            BranchSortCriteria o = (BranchSortCriteria)obj;
            return this.toSQL().equals(o.toSQL());
        }
        else {
            return false;
        }
    }

    /**
     * Hashes the SQL representation that equals compares.
     * @return int hash code
     */
    public int hashCode() {
        return this.toSQL().hashCode();
    }

    /**
     * Checks whether both criteria sort on the same property with the same kind of order (custom or not)
     * @param b criteria to compare with
     * @return boolean true:same property and type false: otherwise
     */
    public boolean equalPropertyAndType(BranchSortCriteria b) {
        // Ignores direction and the custom order values; only the property and whether the order
        // is custom must match.
        return getProperty().equals(b.getProperty()) && isCustomOrder() == b.isCustomOrder();
    }

    private String m_property;
    private String m_order[];
    private boolean m_ascending;
    private String m_comparator;
    private String m_toString = null;
}
