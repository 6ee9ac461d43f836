/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The client actions of a cluster grouped by usage, as read from the server when made: the
 * usages of the client-action folder, the actions of each usage ('ActionUsage-Action') and the
 * actions of each application kind ('Application-Action', the applications being objects of
 * CI_APPOBJECTS).
 */
public class ActionGrouping implements Serializable {
    private static final long serialVersionUID = 1L;

    static final String FOLDER_CUID = "AR1Zth00HO5Bp8N4HfboAYg";
    /** The condition on the client actions of the folder. */
    static final String ACTIONS = "SI_PARENT_CUID = '" + FOLDER_CUID + "' AND SI_KIND = 'ClientAction'";

    /** Usage ID (Integer) to the Set of its action IDs (Integer). */
    private final Map m_usageToActions = new HashMap();
    /** Usage ID (Integer) to its name (String). */
    private final Map m_usageIdToName = new HashMap();
    /** Application kind (String) to the Set of its action IDs (Integer). */
    private final Map m_applicationToActions = new HashMap();

    public ActionGrouping(IInfoStore infoStore) throws SDKException {
        IInfoObjects usages = infoStore.query("SELECT SI_ID, SI_NAME FROM CI_APPOBJECTS WHERE SI_PARENT_CUID = '"
                + FOLDER_CUID + "' AND SI_KIND = 'ClientActionUsage'");
        for (Iterator it = usages.iterator(); it.hasNext();) {
            IInfoObject usage = (IInfoObject) it.next();
            Integer id = new Integer(usage.getID());
            m_usageIdToName.put(id, usage.getTitle());
            m_usageToActions.put(id, actionIds(infoStore, "ActionUsage-Action", "SI_ID=" + id));
        }
        IInfoObjects applications = infoStore.query("SELECT SI_ID, SI_KIND FROM CI_APPOBJECTS"
                + " WHERE SI_KIND NOT IN ('ClientAction', 'ClientActionUsage', 'Folder')");
        for (Iterator it = applications.iterator(); it.hasNext();) {
            String kind = ((IInfoObject) it.next()).getKind();
            if (!m_applicationToActions.containsKey(kind)) {
                m_applicationToActions.put(kind, actionIds(infoStore, "Application-Action", "SI_KIND=" + quoted(kind)));
            }
        }
    }

    /**
     * The IDs (Integer) of the folder's client actions that are children, over the relationship,
     * of an object that meets the condition.
     */
    private static Set actionIds(IInfoStore infoStore, String relationship, String parentCondition)
            throws SDKException {
        Set ids = new HashSet();
        IInfoObjects actions = infoStore.query("SELECT SI_ID FROM CI_APPOBJECTS WHERE " + ACTIONS + " AND CHILDREN("
                + quoted("SI_NAME=" + quoted(relationship)) + ", " + quoted(parentCondition) + ")");
        for (Iterator it = actions.iterator(); it.hasNext();) {
            ids.add(new Integer(((IInfoObject) it.next()).getID()));
        }
        return ids;
    }

    /** The text as a '...' literal, its quotes doubled. */
    static String quoted(String text) {
        StringBuffer s = new StringBuffer("'");
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\'') {
                s.append('\'');
            }
            s.append(text.charAt(i));
        }
        return s.append('\'').toString();
    }

    public Map getUsageToActionMap() {
        return m_usageToActions;
    }

    public Map getUsageIdToNameMap() {
        return m_usageIdToName;
    }

    /**
     * The IDs of the actions that belong to one of the usages (ClientActionKind, by their usage)
     * and to an application of the kind, ascending and comma-separated, such as "12,15"; null
     * when there are none.
     */
    public String getActionIdsString(List usages, String applicationKind, Object unused) {
        Set names = new HashSet();
        for (Iterator it = usages.iterator(); it.hasNext();) {
            names.add(((ClientActionKind) it.next()).getUsage());
        }
        Set ids = new TreeSet();
        for (Iterator it = m_usageIdToName.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (names.contains(e.getValue())) {
                ids.addAll((Set) m_usageToActions.get(e.getKey()));
            }
        }
        Set ofApplication = (Set) m_applicationToActions.get(applicationKind);
        if (ofApplication == null) {
            return null;
        }
        ids.retainAll(ofApplication);
        StringBuffer s = new StringBuffer();
        for (Iterator it = ids.iterator(); it.hasNext();) {
            s.append(s.length() == 0 ? "" : ",").append(it.next());
        }
        return s.length() == 0 ? null : s.toString();
    }
}
