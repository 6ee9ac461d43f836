/*
 * Declares one factory method that builds an IColumn from a UI Column for a given explorer;
 * implementations must be serializable.
 */
package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.ui.impl.Column;

import java.io.Serializable;

public interface IColumnFactory extends Serializable
{
	public IColumn createColumn(Column col, IRepositoryExplorer explorer);
}
