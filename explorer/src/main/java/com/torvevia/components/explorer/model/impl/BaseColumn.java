/*
 * Renders a column's cells from the first entry of its property list, and its header from an
 * explicit header, the raw key, or a string from a resource bundle. The localizable object
 * supplies bundles and the viewing locale, so it must be set before headers or boolean and date
 * cells are rendered. restoreState reattaches it after a restore. Sort criteria come from the same
 * first property that the cells show.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.RootNodeIcon;
import com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public abstract class BaseColumn extends AbstractColumn
{
	private IRepositoryExplorer repositoryExplorer;
	protected String m_headerKey;
	private ILocalizable localizable;
	protected String resourceBundleName;
	
	protected BaseColumn()
	{
	}
	
	protected BaseColumn(ColumnInfo columnInfo)
	{
		super(columnInfo);
	}
	
	protected BaseColumn(String resourceBundleName, String headerKey)
	{
		this.resourceBundleName = resourceBundleName;
		m_headerKey = headerKey;
	}

	protected BaseColumn(ColumnInfo columnInfo,
			String[] infoObjectProperties, 
			String headerKey,
			IRepositoryExplorer repositoryExplorer,
			ILocalizable localizable,
			String resourceBundleName)
	{
		super(columnInfo);
		// Properties are added in order; the first one is what render reads and what
		// getSortCriteria sorts on.
		for (int i = 0; i < infoObjectProperties.length; i++)
		{
			addProperty(infoObjectProperties[i]);
		}
		this.repositoryExplorer = repositoryExplorer;
		m_headerKey = headerKey;
		this.resourceBundleName = resourceBundleName;
		this.localizable = localizable;
	}
	
	public IRepositoryExplorer getRepositoryExplorer()
	{
		return repositoryExplorer;
	}
	
	public void setRepositoryExplorer(IRepositoryExplorer repositoryExplorer)
	{
		this.repositoryExplorer = repositoryExplorer;
	}

	public ILocalizable getLocalizable()
	{
		return localizable;
	}
	
	public void setLocalizable(ILocalizable localizable)
	{
		this.localizable = localizable;
	}
	
	public CellValue renderHeader()
	{
		String value;
		// Precedence: an explicit header from ColumnInfo, then the key itself when there is no
		// bundle name, and otherwise the bundle string for the key, which needs a localizable.
		if(getHeader() != null)
			value = getHeader();
		else if(resourceBundleName == null)
		{
			value = m_headerKey;
		} else
		{
			ResourceBundle bundle = localizable.getBundle(resourceBundleName);
			value = bundle.getString(m_headerKey);
		}
		return new CellValue(value);
	}

	public List getSortCriteria(boolean direction)
	{
		// Returns null when the column is not sortable. Otherwise it returns one criterion on the
		// first property, so a sortable column needs at least one property.
		if (!isSortable())
		{
			return null;	
		} else
		{
			ArrayList sortCriteria = new ArrayList();
			sortCriteria.add(
				new BranchSortCriteria((String) getProperties().get(0),
				direction)
			);
			return Collections.unmodifiableList(sortCriteria); 
		}
	}
	
	public IColumn.IdCuidHolder getAdditionalInfoObjects(List primariesMatchingKind, List targetsMatchingKind)
	{
		// Contributes no extra objects, so AbstractPagingResult skips this column's extra tables
		// and properties.
		return null;
	}

	public CellValue render(UINode node)
	{
		Object prop = null;
		// A column with no properties, or a node without the property, renders an empty cell.
		if(getProperties().size() > 0)
			prop = node.getProperty(getProperties().get(0));
		
		CellValue value = null;
		if (null == prop)
		{
			value = CellValue.EMPTY_CELL;
		}
		else
		{
			if (prop instanceof String)
			{
				// Newlines become spaces and carriage returns are removed, so "a\r\nb" is shown as
				// "a b".
				String s = (String) prop;
				// Replace newlines with spaces.
				s = s.replace('\n', ' ');
				// Remove \r character.
				s = s.replaceAll("\r", "");
				value = new CellValue(s);
			} else if (prop instanceof Integer)
			{
				value = new CellValue(prop.toString());
			} else if (prop instanceof Boolean)
			{
				// Booleans are shown as the localized column.basic.yes and column.basic.no strings
				// from the column's bundle.
				ResourceBundle bundle = localizable.getBundle(resourceBundleName);
				if (Boolean.TRUE.equals(prop))
					value = new CellValue(bundle.getString("column.basic.yes"));
				else
					value = new CellValue(bundle.getString("column.basic.no"));
			} else if (prop instanceof Date)
			{
				// Uses medium date style and short time style in the viewer's preferred locale.
				DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, 
					DateFormat.SHORT, 
					localizable.getPreferredViewingLocale());
				value = new CellValue(dateFormat.format((Date) prop));
			}
			else {
				value = new CellValue(prop.toString());
			}
		}
		return value;
	}
	
	protected void addKindIcon(UINode node, CellValue value)
	{
		// A node's ICON property overrides the default, which is a Kind icon built from the node's
		// kind. Kind icons get a "kind/" prefix, so a Kind icon with path P becomes "kind/P";
		// other icon types use their path unchanged.
		if (shouldShowKindIcon())
		{
			// Set the icon type and path.
			RootNodeIcon icon = (RootNodeIcon) node.getProperty("ICON");
			if (icon == null)
			{
				icon = new RootNodeIcon(RootNodeIconTypeEnum.Kind, node.getKind());
			}
			value.setIconType(icon.getType());
			StringBuffer bufferLine = new StringBuffer();
			if (icon.getType().equals(RootNodeIconTypeEnum.Kind))
			{
				bufferLine.append("kind/");
			}
			bufferLine.append(icon.getPath());
			value.setKindIcon(bufferLine.toString());
		}
	}
	
	public void restoreState(StateInfo stateInfo)
	{
		super.restoreState(stateInfo);
		// The localizable is taken from the restored state, so header lookups and boolean and date
		// cells work again after a restore.
		localizable = stateInfo.getLocalizable();
	}

}
