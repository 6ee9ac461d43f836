/*
 * Describes one branch of the explorer's data as a serializable query source: the tables, filters
 * and object kinds it selects, plus SQL from, where and order-by fragments built from them. Two
 * factory methods derive further sources from container kinds, a branch filter, kind lists, an
 * owner filter and a descendants flag, and restoreState reapplies saved state.
 */
package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.internal.IBranchFilter;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public interface IBranchDataSource extends Serializable {
    public Set getTables();

    public List getFilters();

    public Set getContainerKinds();

    public List getIncludeKinds();

    public List getExcludeKinds();

    public String getOwnerFilter();

    public InstanceFilterEnum getInstanceFilter();

    public String getKindFilterToApply();

    public boolean doesIncludeDescendents();

    public String getSQLFromClause();

    /**
     * Unlike the from and order-by fragments, the where clause depends on the parent node, so it
     * is requested for each parent.
     */
    public String getSQLWhereClause(DataNode parent);

    public String getSQLOrderByClause();

    public IBranchDataSource getBranchDataSource(
            String[] containerKinds, IBranchFilter branchFilter,
            List contentKinds, List additionalIncludeKinds,
            List additionalExcludeKinds, String ownerFilter,
            boolean includeDescendents, ISAPInterface sapInterface);

    public IBranchDataSource createBranchDataSource(
            String[] containerKinds, IBranchFilter branchFilter, List filters,
            List includeKinds, List excludeKinds, String ownerFilter,
            boolean includeDescendents, ISAPInterface sapInterface);

    public List getDefaultSortCriteria();

    public List getSortCriteria();

    public List getSearchCriteria();

    public String getAdditionalWhereClause();

    public void restoreState(StateInfo info);

    public String getHasChildrenProperty();
}
