package com.torvevia.components.explorer.ui;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.List;

/**
 * Builds UI nodes, their columns and their actions from info objects, working for a single
 * repository explorer. addActions adds to the list the caller passes in, rather than returning a
 * new one.
 */
public interface UINodeFactory
{
	/**
	 * Returns the repository explorer with the context for which
	 * this model builder is being used.
	 * 
	 * @return Repository Explorer
	 */
	IRepositoryExplorer getRepositoryExplorer();
	
	/**
	 * Creates the UI Nodes for the given info objects and their associated parent node.
	 * @param parent	UINode parent(s) of the nodes being created
	 * @param infoObjects	Info Objects for which model data is being created
	 * @param createChildren	Indicates whether to create the children of the given
	 * 							info objects.
     * @param showHidden Indicates whether hidden nodes should be shown or not
	 * @param showHierarchy Indicates whether the hierarchy should be shown or not
	 * @return the created UI nodes
	 * @throws UREActionExecutionException 
	 */
	List createUINodes( UINode parent, List infoObjects, boolean createChildren, boolean showHidden, boolean showHierarchy) throws UREActionExecutionException;
    
	/**
	 * Creates the list of ColumnItems for the given UINode's info object(s).
	 */
	List createColumns( Object infoObjects, ColumnList columnList, boolean showHierarchy );
	
	/**
	 * Adds actions to the uiNode action list.
	 */
	void addActions( List actions, UINode uiNode, List infoObjects ) throws UREActionExecutionException;
}
