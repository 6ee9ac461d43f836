/*
 * Builds query where clauses that select the objects linked to a parent node through one
 * relationship: one level down, or, when descendants are included, also everything whose ancestor
 * is the parent. Both constructors go through one setter that stores the edge end, the
 * relationship type and a list copy of the always-included kinds. createBranchDataSource rebuilds
 * an equal instance from those fields plus the current tables. After the relationship test, the
 * where clause takes the filter, search and additional subclauses in that order.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.ISAPInterface;
import com.torvevia.components.explorer.model.internal.IBranchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * This branch data source implementation 
 * can have one relationship type and multiple 
 * always included kinds.
 */
public class RelationshipBranchDataSource extends BaseBranchDataSource
{
    private static final long serialVersionUID = 8420539055150043406L;
    private String m_edgeEnd;
    private String m_relationshipType;
    private List m_alwaysIncludeKinds;

    /**
     * Constructs a predefined relationship branch data source.
     * @param edgeEnd the edge end to use
     * @param relationshipType the relationship type
     * @param alwaysIncludedKinds a list of kinds 
     * that should always be included in the branch data source
     */
    public RelationshipBranchDataSource(String edgeEnd, String relationshipType, 
                    String[] alwaysIncludedKinds)
    {
        super();
        setRelationshipBranchDataSource(edgeEnd, relationshipType, alwaysIncludedKinds);
    }
    
    public RelationshipBranchDataSource(String edgeEnd, String relationshipType, 
        String[] alwaysIncludedKinds, String[] tables)
    {
        super(tables);
        setRelationshipBranchDataSource(edgeEnd, relationshipType, alwaysIncludedKinds);
    }

    /**
     * Copies the array into a fresh list, so later changes to the caller's array do not reach this
     * instance; a null array throws NullPointerException when its length is read.
     */
    private void setRelationshipBranchDataSource(String edgeEnd, String relationshipType, String[] alwaysIncludedKinds)
    {
        m_edgeEnd = edgeEnd;
        m_relationshipType = relationshipType;
        m_alwaysIncludeKinds = new ArrayList();
        for (int i = 0; i < alwaysIncludedKinds.length; i++)
        {
            m_alwaysIncludeKinds.add(alwaysIncludedKinds[i]);
        }
    }
    
    public String getSQLWhereClause(DataNode parent)
    {
        StringBuffer sql = new StringBuffer();
        sql.append(" WHERE ");

        // With edge end END, type TYPE and parent ID 42 this yields ` WHERE (END("TYPE OR
        // SI_NAME='Folder Hierarchy'","SI_ID=42"))`.
        if (!doesIncludeDescendents())
        { // only show one level down 
            sql.append("(");
            sql.append(m_edgeEnd).append("(\"").append(m_relationshipType)
            	.append(" OR SI_NAME=\'Folder Hierarchy\'")
                    .append("\",\"SI_ID=").append(parent.getID()).append("\")");
            sql.append(")");
        }
        else
        {
            // With the same values this yields ` WHERE (END("TYPE","SI_ID=42 OR SI_ANCESTOR=42")
            // OR SI_ANCESTOR=42)`, so direct descendants match even without the relationship.
            sql.append("(");
            sql.append(m_edgeEnd).append("(\"").append(m_relationshipType)
            	.append("\",\"SI_ID=").append(parent.getID())
                    .append(" OR SI_ANCESTOR=").append(parent.getID()).append("\")");
            sql.append(" OR SI_ANCESTOR=").append(parent.getID()); 
            sql.append(")");
        }

        // The filter subclause is appended as returned, with no added AND; the search and
        // additional clauses are each wrapped as ` AND (...)` and skipped when empty.
        sql.append(getFilterWhereSubclause());
        String search = getSearchWhereSubclause();
        if (search.length() > 0)
        {
            sql.append(" AND (").append(search).append(")");
        }

        final String additionalWhereClause = getAdditionalWhereClause();
        if ((null != additionalWhereClause) && (additionalWhereClause.length() > 0))
        {
            sql.append(" AND (").append(additionalWhereClause).append(")");
        }

        return sql.toString();
    }

    /**
     * Same as base class.
     */
    public IBranchDataSource getBranchDataSource(String[] tables, IBranchFilter filter, List defaultSortCriteria, List sortCriteria,
                    List searchCriteria, String additionalWhereClause, boolean includeDescendents,ISAPInterface sap)
    {
        return super.getBranchDataSource(tables, filter, defaultSortCriteria, sortCriteria, searchCriteria, additionalWhereClause,
                            includeDescendents,sap);
    }

    /**
     * @see com.torvevia.components.explorer.model.impl.BaseBranchDataSource#createBranchDataSource()
     */
    protected IBranchDataSource createBranchDataSource()
    {
        // Uses the four-argument constructor so the copy keeps the current table list as well as
        // the relationship settings.
        String[] alwaysIncludeKindsArr = (String[]) m_alwaysIncludeKinds.toArray(new String[0]);
        String[] tables = (String[]) getTables().toArray(new String[0]);
        return new RelationshipBranchDataSource(m_edgeEnd, m_relationshipType, alwaysIncludeKindsArr,tables);
    }
}
