/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import java.io.Serializable;

/**
 * The client actions of a cluster grouped by usage.
 */
public class ActionGrouping implements Serializable {
    private static final long serialVersionUID = 1L;
}
