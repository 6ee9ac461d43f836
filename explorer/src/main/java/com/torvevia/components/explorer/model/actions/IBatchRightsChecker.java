package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

/**
 * Interface for accessing batches of rights objects related to a set of tree nodes;
 * it is possible to request a number of rights checks which are collected for later 
 * batched resolution.
 */

public interface IBatchRightsChecker
{
    /**
     * Rights are indices 0 to 6. RIGHT_COUNT is the number of rights, not a right itself. A new
     * right would take 7 and raise the count to 8.
     */
    public static final Integer RIGHT_ADD             = new Integer(0);
    public static final Integer RIGHT_VIEW            = new Integer(1);
    public static final Integer RIGHT_VIEW_INSTANCE   = new Integer(2);
    public static final Integer RIGHT_EDIT            = new Integer(3);
    public static final Integer RIGHT_DELETE          = new Integer(4);
    public static final Integer RIGHT_DELETE_INSTANCE = new Integer(5);
    public static final Integer RIGHT_COPY            = new Integer(6);

    public static final Integer RIGHT_COUNT           = new Integer(7);
    
    /**
        Issue a rights check request for a particular set of rights.
    Not all requests will necessarily be honored in a given rights determination.
    
    @param node The node to which the rights apply
    @param parent Flag indicating that contextual (parent) rights should be considered
    @param rights Set of rights to check
    */
    public void requestRightsCheck(
        DataNode node,         
        boolean parent,         
        Integer[] rights) throws UREActionExecutionException;
    
    /**
     * Resolves all queued requests at once. Call it after every requestRightsCheck and before
     * reading any result.
     */
    public void executeBatch() throws UREActionExecutionException;
    
    
    
    /**
     * Looks up a resolved result for a node, a parent flag and a set of rights, like those passed
     * to requestRightsCheck.
     */
    public boolean getRightsResult(
        DataNode node, 
        boolean parent,
        Integer[] rights);
}
