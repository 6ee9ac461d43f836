/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

/**
 * The processing properties of a schedulable object (SI_PROCESSINFO).
 */
public interface IProcessingInfo {

    public IProperties properties();
}
