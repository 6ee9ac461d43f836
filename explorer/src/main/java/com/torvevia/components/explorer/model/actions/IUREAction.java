package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

import java.util.List;

/**
 * Adds formal parameters and execution to IAction. BaseUREAction subclasses reject an argument
 * array whose length differs from getParameters().size().
 */
public interface IUREAction extends IAction
{
	/**
	 * Get the formal parameters.
	 * @return a list of UREActionParameter objects
	 */
	public List getParameters();

	/**
	 * Execute the action.
	 * @param parameters an array of Objects specifying the execution arguments
	 * @return true if successful
     * @throws UREActionExecutionException
	 */
	public boolean execute(Object[] parameters) throws UREActionExecutionException;

}
