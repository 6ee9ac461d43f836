/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: a logged-on user's
 * session on a fresh in-memory server, with the few setup members that put content on it. No
 * logon, no network.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * A user's session on its own in-memory server, with a cluster name of its own. The server
 * starts with the root folder (SI_ID 4, kind Folder, under which the top-level folders go), the
 * Categories root folder (SI_ID 45, kind Folder, titled "Categories", under which the top-level
 * categories go) and the user's favorites folder (kind FavoritesFolder, titled with the user's
 * name, outside the root folder). New objects get IDs from 1000 on, SI_CUID "CUID" + ID, and
 * SI_OWNER the user's name.
 * <p>
 * Setup example:
 * <pre>
 * StandInSession s = new StandInSession("alice");
 * int sales = s.createObject("CI_INFOOBJECTS", "Folder", "Sales", StandInSession.ROOT_FOLDER_ID);
 * int report = s.createObject("CI_INFOOBJECTS", "CrystalReport", "Q1", sales);
 * s.setProperty(report, "SI_SCHEDULEINFO.SI_SUBMITTER", "bob");
 * s.setRight(report, 6, false);
 * </pre>
 */
public class StandInSession implements IEnterpriseSession {
    /** The SI_ID of the root folder. */
    public static final int ROOT_FOLDER_ID = 4;

    /** The SI_ID of the Categories root folder. */
    public static final int CATEGORIES_FOLDER_ID = 45;

    /** The serialized sessions, to their sessions. */
    private static final Map s_sessions = new HashMap();
    private static int s_count;

    private final String m_user;
    private final String m_serialized;
    private final String m_clusterName;
    private final StandInInfoStore m_store;
    private final int m_favoritesFolderId;
    /** What registerClientAction made: the client-action folder (0 before), the usages (name to
     * Integer ID) and the applications (kind to Integer ID). */
    private int m_clientActionFolderId;
    private final Map m_usageIds = new HashMap();
    private final Map m_applicationIds = new HashMap();

    /**
     * Logs the user on to a new, empty server.
     */
    public StandInSession(String userName) {
        m_user = userName;
        m_store = new StandInInfoStore(userName);
        m_store.create(ROOT_FOLDER_ID, StandInInfoStore.INFOOBJECTS, "Folder", "Root Folder", 0);
        m_store.create(CATEGORIES_FOLDER_ID, StandInInfoStore.INFOOBJECTS, "Folder", "Categories", 0);
        m_favoritesFolderId = m_store.create(0, StandInInfoStore.INFOOBJECTS, "FavoritesFolder", userName, 0);
        synchronized (s_sessions) {
            m_serialized = "standin-session-" + (++s_count) + "-" + userName;
            m_clusterName = "@StandInCluster" + s_count;
            s_sessions.put(m_serialized, this);
        }
    }

    /**
     * The named service; "InfoStore" gives the server's IInfoStore.
     */
    public Object getService(String server, String name) throws SDKException {
        if (!"InfoStore".equals(name)) {
            throw new SDKException("No service " + name + ".");
        }
        return m_store;
    }

    public IPluginMgr getPluginManager() {
        return m_store.getPluginMgr();
    }

    public String getSerializedSession() {
        return m_serialized;
    }

    /**
     * The user's personal FavoritesFolder, and the time zone UTC.
     */
    public IUserInfo getUserInfo() {
        return new IUserInfo() {
            public int getPersonalObjectID(String kind) {
                return "FavoritesFolder".equals(kind) ? m_favoritesFolderId : 0;
            }

            public TimeZone getTimeZone() {
                return TimeZone.getTimeZone("UTC");
            }
        };
    }

    public String getClusterName() {
        return m_clusterName;
    }

    /**
     * The security session of a serialized session of this process (for SecurityFactory).
     */
    public static ISecuritySession getSecuritySession(String serializedSession) throws SDKException {
        StandInSession session;
        synchronized (s_sessions) {
            session = (StandInSession) s_sessions.get(serializedSession);
        }
        if (session == null) {
            throw new SDKException("No session " + serializedSession + ".");
        }
        return session.m_store.getRights();
    }

    // ---------------------------------------------------------------- setup

    /**
     * Creates an object on the server.
     *
     * @param table CI_INFOOBJECTS, CI_APPOBJECTS or CI_SYSTEMOBJECTS
     * @param kind the kind, such as "Folder", "Category", "CrystalReport" or "ClientActionUsage";
     *        the prog ID is "CrystalEnterprise." + kind
     * @param title SI_NAME
     * @param parentId SI_PARENTID, 0 for none
     * @return the new object's SI_ID
     */
    public int createObject(String table, String kind, String title, int parentId) {
        return m_store.create(0, table, kind, title, parentId);
    }

    /**
     * Sets a property of an object; null removes it. The value is a String, Integer, Boolean or
     * Date, or a java.util.Map (keys: names, or Integer ordinals for list bags), which becomes a
     * nested bag. A dotted name ("SI_SCHEDULEINFO.SI_SUBMITTER") sets a property within nested
     * bags, made where missing; digits in it are ordinals ("SI_CORPORATE_CATEGORIES.1").
     */
    public void setProperty(int objectId, String name, Object value) {
        m_store.setProperty(objectId, name, value);
    }

    /**
     * Relates two objects under a named relationship, such as 'Application-Action',
     * 'ActionUsage-Action' or 'CrystalReport-CrystalReport(Loc)'. 'Folder Hierarchy' sets the
     * child's parent; 'Category-Document' puts the child into the category (its corporate or,
     * under a PersonalCategory, personal categories).
     */
    public void relate(String relationship, int parentId, int childId) {
        m_store.relate(relationship, parentId, childId);
    }

    /**
     * Grants or denies the user a right (by number, e.g. 6 = edit) on an object. Every right is
     * granted until denied.
     */
    public void setRight(int objectId, int right, boolean granted) {
        m_store.getRights().setRight(objectId, right, granted);
    }

    /**
     * Registers a client action (setup). Makes on first use the client-action folder (in
     * CI_APPOBJECTS, SI_CUID AR1Zth00HO5Bp8N4HfboAYg), the usage of that name in it (kind
     * ClientActionUsage) and the application of that kind (in CI_APPOBJECTS); then a new action
     * (kind ClientAction) with that title in the folder, with SI_APPLIED_PROPERTIES SI_ACTION_TYPE,
     * SI_URL and SI_OBJECT_KINDS (the kinds or prog IDs it applies to; none for null: every
     * kind), related to the usage by 'ActionUsage-Action' and to the application by
     * 'Application-Action'. The action's other data (SI_DISPLAY_NAME, SI_TOOLTIP, SI_ICON_URL,
     * SI_CONTEXT_PATH, and in SI_APPLIED_PROPERTIES SI_PAGE_TYPE, SI_BULK_ACTION_ALLOWED,
     * SI_PRIORITY, SI_FIRST_IN_CHAIN) is set with setProperty. With a null title, only the usage
     * is made.
     *
     * @return the action's SI_ID; with a null title, the usage's
     */
    public int registerClientAction(String applicationKind, String usage, String title, String type, String url,
            String[] kinds) {
        if (m_clientActionFolderId == 0) {
            m_clientActionFolderId = m_store.create(0, StandInInfoStore.APPOBJECTS, "Folder", "Client Actions", 0);
            m_store.setProperty(m_clientActionFolderId, "SI_CUID", StandInClientActions.FOLDER_CUID);
        }
        Integer usageId = (Integer) m_usageIds.get(usage);
        if (usageId == null) {
            usageId = new Integer(m_store.create(0, StandInInfoStore.APPOBJECTS, "ClientActionUsage", usage,
                    m_clientActionFolderId));
            m_usageIds.put(usage, usageId);
        }
        if (title == null) {
            return usageId.intValue();
        }
        Integer applicationId = (Integer) m_applicationIds.get(applicationKind);
        if (applicationId == null) {
            applicationId = new Integer(m_store.create(0, StandInInfoStore.APPOBJECTS, applicationKind,
                    applicationKind, 0));
            m_applicationIds.put(applicationKind, applicationId);
        }
        int action = m_store.create(0, StandInInfoStore.APPOBJECTS, "ClientAction", title, m_clientActionFolderId);
        m_store.setProperty(action, "SI_APPLIED_PROPERTIES.SI_ACTION_TYPE", type);
        m_store.setProperty(action, "SI_APPLIED_PROPERTIES.SI_URL", url);
        if (kinds != null) {
            m_store.setProperty(action, "SI_APPLIED_PROPERTIES.SI_OBJECT_KINDS.SI_TOTAL", new Integer(kinds.length));
            for (int i = 0; i < kinds.length; i++) {
                m_store.setProperty(action, "SI_APPLIED_PROPERTIES.SI_OBJECT_KINDS." + (i + 1), kinds[i]);
            }
        }
        m_store.relate("ActionUsage-Action", usageId.intValue(), action);
        m_store.relate("Application-Action", applicationId.intValue(), action);
        return action;
    }

    /**
     * Registers the plugin of a kind: its name, and its pictures (null for none): the default
     * one and the one of an expanded node ("SI_PLUGIN_ICON_2").
     */
    public void registerPlugin(String kind, String name, byte[] picture, byte[] expandedPicture) {
        m_store.getPluginMgr().register(kind, name, picture, expandedPicture);
    }
}
