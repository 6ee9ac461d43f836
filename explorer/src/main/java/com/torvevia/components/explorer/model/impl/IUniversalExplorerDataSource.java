package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.ISAPInterface;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.actions.IActionsProvider;
import com.torvevia.components.explorer.model.internal.IColumnFactory;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * IUniversalExplorerDataSource interface holds the dataproviding model functionality.
 */
public interface IUniversalExplorerDataSource extends Serializable {
	
	/**
	 * The default sort is by SI_NAME, then by SI_ID, both ascending. The second key orders objects
	 * that share a name. The array is a shared constant: a value written into any of its slots
	 * changes the default for every user of the interface.
	 */
	public final static BranchSortCriteria[] SORTING_CRITERIA_BASE = new BranchSortCriteria[] {
		new BranchSortCriteria("SI_NAME", true), //$NON-NLS-1$
		new BranchSortCriteria("SI_ID", true) //$NON-NLS-1$
	};

    /**
     * Returns the generic session object supplied by setEnterpriseSession method.
     *
     * @return the session object
     */
    public Object getEnterpriseSession();

    /**
     * A special method to supply the session object.
     *
     * @param enterpriseSession enterpriseSession
     *
     * @throws UREActionExecutionException Exception
     */
    public void setEnterpriseSession(Object enterpriseSession) throws UREActionExecutionException;

    /**
     * Returns the column factory implementation.
     *
     * @return the column factory
     */
    public IColumnFactory getColumnFactory();

    /**
     * Returns sub-nodes of the location specified as DataNode.
     *
     * @param node Instance of DataNode
     * @param branchDataSource Instance of IBranchDataSource
     * @param containerDataSource Instance of containerDataSource
     * @param sortCriteria List of sort criteria
     * @param numberOfNodesPerRetrieval Number of nodes per retrieval
     * @param getSubBranch Get subbranches
     * @return Paging result with the DataNodes
     * @throws UREActionExecutionException URE Action Exception
     */
    public IPagingResult getChildren( DataNode node, 
            						  IBranchDataSource branchDataSource,
            						  IContainerDataSource containerDataSource,
            						  List sortCriteria,
            						  int numberOfNodesPerRetrieval,
            						  boolean getSubBranch)
    					throws UREActionExecutionException;

    /**
     * Retrieves DataNode(s) by their ID.
     *
     * @param IDs List of IDs.
     * @param columns List of columns requested
     * @param containerKinds Set of container kinds
     * @param useHasChildren Generate the HasChildren values
     * @return List of DataNodes
     * @throws UREActionExecutionException URE Action Exception
     */
    public List getDataNodesFromID(List IDs, List columns, Set containerKinds, boolean useHasChildren)
        throws UREActionExecutionException;

    /**
     * Retrieves DataNode(s) by their CUID.
     *
     * @param CUIDs List of CUIDs.
     * @param columns List of columns requested
     * @param containerKinds Set of container kinds
     * @param useHasChildren Generate the HasChildren values
     * @return List of DataNodes
     * @throws UREActionExecutionException URE Action Exception
     */
    public List getDataNodesFromCUID(List CUIDs, List columns, Set containerKinds, boolean useHasChildren)
        throws UREActionExecutionException;
    
    /**
     * Gets DataNode(s) from both ID's and CUID's
     * 
     * @param IDs List of IDs
     * @param CUIDs List of CUIDs
     * @param columns List of columns requested
     * @param containerKinds Set of container kinds
     * @param useHasChildren Generate the HasChildren values
     * @return A Hashtable with the requested nodes.
     * @throws UREActionExecutionException URE Action Exception
     */
    public Hashtable getDataNodesFromIDAndCUID( List IDs, 
    											List CUIDs, 
                                                List columns, 
                                                Set containerKinds,
                                                boolean useHasChildren) throws UREActionExecutionException;

    /**
     * Gets the objects full path in a DataNode List.
     *
     * @param id The ID of the object.
     * @param columns List of columns requested
     * @return List of DataNodes
     * @throws UREActionExecutionException URE Action Exception
     */
    public List getFullPathByID(Integer id, List columns) throws UREActionExecutionException;

    /**
     * Gets the objects full path in a DataNode List.
     *
     * @param cuid The CUID of the object.
     * @param columns List of columns requested
     * @return List of DataNodes
     * @throws UREActionExecutionException URE Action Exception
     */
    public List getFullPathByCUID(String cuid, List columns) throws UREActionExecutionException;

    /**
     * Returns an ILocalizable instance associated with this DataSource.
     *
     * @return ILocalizable instance associated with this DataSource.
     */
    public ILocalizable getLocalizable();

    /**
     * Sets the ILocalizable instance associated with this DataSource
     *
     * @param loc The new ILocalizable instance associated with this DataSource.
     */
    public void setLocalizable(ILocalizable loc);

    /**
     * Returns an ISAPInterface instance associated with this DataSource.
     *
     * @return an ISAPInterface instance associated with this DataSource.
     */
    public ISAPInterface getSapInterface();

    /**
     * Sets the ISAPInterface instance associated with this DataSource.
     *
     * @param _sap an ISAPInterface instance associated with this DataSource.
     */
    public void setSapInterface(ISAPInterface _sap);

    /**
     * Returns the IActionsProvider instance associated with this DataSource.
     *
     * @return the IActionsProvider instance associated with this DataSource.
     */
    public IActionsProvider getActionsProvider();

    /**
     * Returns the image's content of the specified type.
     *
     * @param imageName Image Name
     * @param iconType Icon type flag
     * @return byte[]
     * @throws UREActionExecutionException URE Action Exception
     */
    public byte[] getImage(String imageName, boolean iconType) throws UREActionExecutionException;

    /**
     * Returns the plugin's name.
     *
     * @param pluginID The plug-in's ID.
     *
     * @return The plug-in's name.
     * @throws UREActionExecutionException If an error occurs.
     */
    public String getPluginName(String pluginID) throws UREActionExecutionException;
    
	/**
	 * @param state state to restore
	 */
	public void restoreState(StateInfo state);
}
