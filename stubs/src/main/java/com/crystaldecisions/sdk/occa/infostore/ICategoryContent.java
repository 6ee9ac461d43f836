/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Set;

/**
 * An object that can be put into categories. The sets are live: what is added or removed is
 * written by commit.
 */
public interface ICategoryContent {

    /** The IDs (Integer) of the corporate categories. */
    public Set getCorporateCategories();

    /** The IDs (Integer) of the personal categories. */
    public Set getPersonalCategories();
}
