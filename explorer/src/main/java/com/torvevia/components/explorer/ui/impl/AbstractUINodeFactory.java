/*
 * Builds UI node actions for a stored repository explorer. The explorer is given once at
 * construction, and subclasses read it through getRepositoryExplorer. addActions delegates to
 * ComponentFactory and passes the explorer's data source.
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.UINodeFactory;

import java.io.Serializable;
import java.util.List;

/**
 * abstract implementation of UINodeFactory interface
 */
public abstract class AbstractUINodeFactory implements UINodeFactory, Serializable {

	private IRepositoryExplorer repositoryExplorer;

	/**
	 * creates a new factory
	 * @param repositoryExplorer the repository explorer
	 */
	protected AbstractUINodeFactory(IRepositoryExplorer repositoryExplorer) {
		this.repositoryExplorer = repositoryExplorer;
	}

	/**
	 * @return the repository explorer
	 */
	public IRepositoryExplorer getRepositoryExplorer() {
		return repositoryExplorer;
	}

    /*
     * (non-Javadoc)
     * @see com.torvevia.components.explorer.ui.UINodeFactory#addActions(java.util.List, com.torvevia.components.explorer.ui.impl.UINode, java.util.List)
     */
    public void addActions(List nodes, UINode optionalParent, List actions) throws UREActionExecutionException {
        // The data source is read from the explorer on every call, not cached, so a null explorer
        // fails here with a NullPointerException. UREActionExecutionException from the delegate
        // passes straight to the caller.
        ComponentFactory.addActions(nodes, optionalParent, getRepositoryExplorer().getDataSource(), actions); 
    }
}
