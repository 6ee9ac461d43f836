package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

import java.util.List;

/** 
 * Define a factory object used to create <code>BaseUREAction</code> objects.
 */
public interface IUREActionFactory
{
    /**
     * Register the rights required to execute the action on the specified node.
     * @param rights is the object that is used to register the rights required for
     * the action.
     * @param node is the node for which availability of the action is evaluated.
     * @throws UREActionExecutionException
     */
    public void registerRightsCheck(
        IBatchRightsChecker rights, 
        DataNode node) throws UREActionExecutionException;
    
    /**
     * Create a BaseUREAction based on rights and node data.
     * @param rightsChecker
     * @param parent
     * @return a new BaseUREAction instance that is executable on the 
     * specified node.
     */
    BaseUREAction createAction(IBatchRightsChecker rightsChecker, DataNode parent);
    
    /**
     * Get the selection cardinality.
     * @return one of the CARDINALITY_* values
     */
    public int getSelectionCardinality();
    
    /**
     * Get the applicable types.
     * @return a list of strings that identify the type or types upon which
     * the action is applicable.
     */
    public List getApplicableTypes();
}
