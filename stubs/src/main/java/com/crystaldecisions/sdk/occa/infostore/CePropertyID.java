/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: only the members that
 * this code calls, answered by an in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

/**
 * Integer IDs of the properties of info objects.
 */
public final class CePropertyID {
    /**
     * Each value comes from PropertyIDs.id, which numbers a name when it is first asked for,
     * counting up from 0x100000, so the numbers depend on that order, unlike the SDK, whose
     * property IDs are fixed; compare these constants, never their numbers.
     */
    public static final Integer SI_ALERTS = PropertyIDs.id("SI_ALERTS");
    public static final Integer SI_ALERT_MESSAGE = PropertyIDs.id("SI_ALERT_MESSAGE");
    public static final Integer SI_CHILDREN = PropertyIDs.id("SI_CHILDREN");
    public static final Integer SI_CORPORATE_CATEGORIES = PropertyIDs.id("SI_CORPORATE_CATEGORIES");
    public static final Integer SI_CREATION_TIME = PropertyIDs.id("SI_CREATION_TIME");
    public static final Integer SI_DESCRIPTION = PropertyIDs.id("SI_DESCRIPTION");
    public static final Integer SI_ENDTIME = PropertyIDs.id("SI_ENDTIME");
    public static final Integer SI_ID = PropertyIDs.id("SI_ID");
    public static final Integer SI_KEYWORD = PropertyIDs.id("SI_KEYWORD");
    public static final Integer SI_KIND = PropertyIDs.id("SI_KIND");
    public static final Integer SI_LAST_RUN_TIME = PropertyIDs.id("SI_LAST_RUN_TIME");
    public static final Integer SI_LAST_SUCCESSFUL_INSTANCE_ID = PropertyIDs.id("SI_LAST_SUCCESSFUL_INSTANCE_ID");
    public static final Integer SI_MARKED_AS_READ = PropertyIDs.id("SI_MARKED_AS_READ");
    public static final Integer SI_ML_DESCRIPTION = PropertyIDs.id("SI_ML_DESCRIPTION");
    public static final Integer SI_ML_DISPLAY_NAME = PropertyIDs.id("SI_ML_DISPLAY_NAME");
    public static final Integer SI_NAME = PropertyIDs.id("SI_NAME");
    public static final Integer SI_NUM_ALERTS = PropertyIDs.id("SI_NUM_ALERTS");
    public static final Integer SI_NUM_FOLDERS = PropertyIDs.id("SI_NUM_FOLDERS");
    public static final Integer SI_OWNER = PropertyIDs.id("SI_OWNER");
    public static final Integer SI_PARENTID = PropertyIDs.id("SI_PARENTID");
    public static final Integer SI_PARENT_FOLDER = PropertyIDs.id("SI_PARENT_FOLDER");
    public static final Integer SI_PATH = PropertyIDs.id("SI_PATH");
    public static final Integer SI_PERSONAL_CATEGORIES = PropertyIDs.id("SI_PERSONAL_CATEGORIES");
    public static final Integer SI_RECURRING = PropertyIDs.id("SI_RECURRING");
    public static final Integer SI_REPLICATION_CONFLICT_DETECTED = PropertyIDs.id("SI_REPLICATION_CONFLICT_DETECTED");
    public static final Integer SI_SCHEDULE_STATUS = PropertyIDs.id("SI_SCHEDULE_STATUS");
    public static final Integer SI_SUBMITTER = PropertyIDs.id("SI_SUBMITTER");
    public static final Integer SI_UPDATE_TS = PropertyIDs.id("SI_UPDATE_TS");
    public static final Integer SI_USERFULLNAME = PropertyIDs.id("SI_USERFULLNAME");

    private CePropertyID() {
    }
}
