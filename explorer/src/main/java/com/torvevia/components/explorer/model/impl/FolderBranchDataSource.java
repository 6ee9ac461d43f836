package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;

/**
 * A specific IBranchDatasource for folders
 */
public class FolderBranchDataSource extends BaseBranchDataSource implements Cloneable {

	/**
	 * Generated serial version UID
	 */
	private static final long serialVersionUID = -7765024358846200495L;
    
    /**
     * Where clause string constant
     */
    protected final static String _WHERE_ = " WHERE "; //$NON-NLS-1$

    /**
     * Simple constructor
	 */
	public FolderBranchDataSource() {
		super();
	}

	/**
     * A constructor that sets the initial tables value
     * 
     * @param tables
     */
	public FolderBranchDataSource(String[] tables) {
		super(tables);
	}
	
	/**
	 * @see BaseBranchDataSource#createBranchDataSource()
     * @return Newly create IBranchDataSource
	 */
	protected IBranchDataSource createBranchDataSource() {
		// The new instance is built from this one's current table names only.
		return new FolderBranchDataSource( (String[])getTables().toArray( new String[0]) );
	}
    
    /**
     * Returns the SQL where clause necessary to show only objects whose
     * parent is <code>parent</code>.
     * 
     * @param parent DataNode
     * 
     * @return String containing the SQL where condition
     */
    public String getSQLWhereClause( DataNode parent )
    {
    	// The result is " WHERE " followed by the parent restriction, the filters, the search, the
    	// additional clause and the localization clause, in that order. Each part after the first
    	// is joined with " AND ". If every part is empty, the result is just " WHERE ".
    	StringBuffer whereCond = new StringBuffer();
    	
        // basic where configuration if there is something to match
        // from the parents ID
        final int whereLength = _WHERE_.length(); 
        whereCond.append( _WHERE_ );
        
        String s = getParentChildRestriction( parent );
        whereCond.append( s );
        
        // go thru each of the filters and add them to
        // the where clause
        final int whereClauseLength = whereCond.length();
        s = getFilterWhereSubclause();
        // The filter subclause is expected to begin with " AND ". If no parent restriction came
        // before it, that prefix is dropped. For example, " AND X" becomes " WHERE X" instead of "
        // WHERE  AND X". The filter and search subclauses must not be null.
        if( whereClauseLength == whereLength && s.startsWith( " AND " ) ) {//$NON-NLS-1$
        	// Remove the 'AND '
        	s = s.substring(  " AND ".length() ); //$NON-NLS-1$
        }
        if( s.length() > 0 )
        	whereCond.append( s );
        
        s = getSearchWhereSubclause();
        if( s.length() > 0 ){
        	// Anything longer than " WHERE " means an earlier condition exists and needs a joining
        	// AND.
        	if( whereCond.length() > whereLength )
    			whereCond.append( " AND " ); //$NON-NLS-1$
        	whereCond.append( "(" ) //$NON-NLS-1$
        		.append( s ) 
        		.append( ")" );//$NON-NLS-1$
        }

        s = getAdditionalWhereClause();
        if( null != s && s.length() > 0 ){
        	if( whereCond.length() > whereLength )
    			whereCond.append( " AND " ); //$NON-NLS-1$
        	whereCond.append( "(" ) //$NON-NLS-1$
        		.append( s ) 
        		.append( ")" );//$NON-NLS-1$
        }
        
        // Does that SDK support Localization?
        if( getSap() != null && getSap().isSupportLocalizedObjects() ){
        	if( whereCond.length() > whereLength )
    			whereCond.append( " AND " ); //$NON-NLS-1$

        	whereCond.append( "Orphans(" ) //$NON-NLS-1$
        		.append( '\"' ).append( "SI_NAME='CrystalReport-CrystalReport(Loc)'" ).append( '\"' )//$NON-NLS-1$
        		.append( ")" );		//$NON-NLS-1$
        }
        
        return whereCond.toString();
    }

    /**
     * Retrieves the string that will be used for restricting the query
     * to only retrieve children of a particular object.
     * 
     * @param parent DataNode
     * 
     * @return The parent / child restriction
     */
    protected String getParentChildRestriction( DataNode parent )
    {
    	StringBuffer parentChildRestriction = new StringBuffer();
        // parent must not be null. An ID that is null, 0 or negative, such as a custom, search or
        // super-root node, adds no restriction.
        Integer id = parent.getID();
        if( id != null && id.intValue() > 0 )
        {
            // When descendants are included, the match is on SI_ANCESTOR instead of the direct
            // SI_PARENTID.
            if ( !doesIncludeDescendents() )
            {
            	// specify the ID of the parent and fill in the 
            	// where clause
            	parentChildRestriction.append("SI_PARENTID="); //$NON-NLS-1$
            	parentChildRestriction.append( id );
            }
            else
            {
    	        // specify the ID of the ancestor and fill in the 
    	        // where clause
                parentChildRestriction.append("SI_ANCESTOR="); //$NON-NLS-1$
                parentChildRestriction.append( id );
            }
        }
        return parentChildRestriction.toString();
    }
    
    /**
     * @return Name of Hasanychildren property.
     */
    public String getHasChildrenProperty() {
    	return DataNode.SI_HAS_CHILDREN;
    }    
}
