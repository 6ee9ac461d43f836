package com.torvevia.components.explorer.model.impl;

/**
 * IMarkedAsReadColumn
 * 
 * The marker interface for columns displaying Marked As Read specific 
 * notification count.
 */
public interface IMarkedAsReadColumn {

}
