package com.torvevia.components.explorer.model.sdk;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseRenameAction;
import com.torvevia.components.explorer.model.actions.BaseUREAction;
import com.torvevia.components.explorer.model.actions.IBatchRightsChecker;
import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.LogActionSerializer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;

/**
 * SDK-specific implementation of rename action.
 */
class SDKRenameAction extends BaseRenameAction
{
	// Generated serialVersionUID
	private static final long serialVersionUID = -8241843339752913537L;

	private static final ILogger m_log = LoggerManager.getLogger(SDKRenameAction.class);

	/**
	 * Reference to the explorer data source, used for queries and locale information.
	 */
	private SDKUniversalExplorerDataSource m_explorer;

	/**
	 * Instantiate a new rename action.
	 * @param enabledByRights  Whether the rights for this action are satisfied.
	 * @param explorer  Used for queries and obtaining locale information
	 */
	public SDKRenameAction(boolean enabledByRights, SDKUniversalExplorerDataSource explorer)
	{
		super(enabledByRights);
		m_explorer = explorer;
	}

	/** {@inheritDoc} */
	public boolean execute(Object[] values)
		throws UREActionExecutionException
	{
		if (m_log.isDebugEnabled())
		{
			m_log.debug(LogActionSerializer.renderActionInvocation(SDKRenameAction.class));
		}

		// Perform validation
		if (!validateExecute(values))
		{
			return false;
		}

		// The casts rely on validateExecute having accepted the array: values[0] must be the node
		// wrapper and values[1] the new name.
		UREActionParameter.BranchDataSourceDataNode node = (UREActionParameter.BranchDataSourceDataNode) values[0];
		String newName = (String) values[1];

		try
		{
			// Only the CUID is used for the lookup (the ID list is null), so the object is matched
			// by SI_CUID alone. Only SI_ID is fetched, because only the title is changed.
			ArrayList cuids = new ArrayList(1);
			cuids.add(node.m_dataNode.getSourceCUID());
			final String properties = "SI_ID";

			IInfoObjects objs = m_explorer.getInfoObjects(null, cuids, node.m_branchDataSource.getSQLFromClause(), properties);

			// No match, or more than one, returns false without committing, so nothing is renamed.
			if (objs.size() != 1)
			{
				return false;
			}

			// rename now
			((IInfoObject) objs.get(0)).setTitle(newName);
			// setTitle changes only the fetched copy. The new name reaches the InfoStore through
			// this commit.
			m_explorer.getInfoStore().commit(objs);
			return true;
		}
		catch (SDKException e)
		{
			// SDK failures are rethrown with their message rendered in the product locale.
			throw new SDKUniversalExplorerDataSource.SDKUREException(e, getLocalizable().getProductLocale());
		}
	}

	/** {@inheritDoc} */
	public BaseUREAction createAction(IBatchRightsChecker rights, DataNode node)
	{
		// Should we include this action for a the given nodes?
		if (satisfiesRequirements(node))
		{
			// Each qualifying node gets its own action, enabled by that node's rights result.
			// Nodes that fail satisfiesRequirements get null.
			return new SDKRenameAction(rights.getRightsResult(node, true, RIGHTS), m_explorer);
		}

		return null;
	}

	/** {@inheritDoc} */
	protected ILocalizable getLocalizable()
	{
		return m_explorer.getLocalizable();
	}
}
