package com.torvevia.components.explorer.model.internal;

/**
 * Interface for objects which have a SQL statement.
 */
public interface SQLHolder
{
	/**
	 * Returns the WHERE clause associated with this holder.
	 *
	 * @return	WHERE clause
	 */
	String getWhereClause();
}
