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
 * A user's session on its own in-memory server. The server starts with the root folder (SI_ID
 * 4, kind Folder, under which the top-level folders go) and the user's favorites folder (kind
 * FavoritesFolder, titled with the user's name, outside the root folder). New objects get IDs
 * from 1000 on, SI_CUID "CUID" + ID, and SI_OWNER the user's name.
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

    /** The serialized sessions, to their sessions. */
    private static final Map s_sessions = new HashMap();
    private static int s_count;

    private final String m_user;
    private final String m_serialized;
    private final StandInInfoStore m_store;
    private final int m_favoritesFolderId;

    /**
     * Logs the user on to a new, empty server.
     */
    public StandInSession(String userName) {
        m_user = userName;
        m_store = new StandInInfoStore(userName);
        m_store.create(ROOT_FOLDER_ID, StandInInfoStore.INFOOBJECTS, "Folder", "Root Folder", 0);
        m_favoritesFolderId = m_store.create(0, StandInInfoStore.INFOOBJECTS, "FavoritesFolder", userName, 0);
        synchronized (s_sessions) {
            m_serialized = "standin-session-" + (++s_count) + "-" + userName;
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
        return "@StandInCluster";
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
     * Registers the plugin of a kind: its name, and its pictures (null for none): the default
     * one and the one of an expanded node ("SI_PLUGIN_ICON_2").
     */
    public void registerPlugin(String kind, String name, byte[] picture, byte[] expandedPicture) {
        m_store.getPluginMgr().register(kind, name, picture, expandedPicture);
    }
}
