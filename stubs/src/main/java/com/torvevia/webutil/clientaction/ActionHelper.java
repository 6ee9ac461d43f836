/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the queries for the client actions available on objects. The server answers a query
 * with the requested objects, each carrying the computed item it asks for:
 * <pre>
 * SELECT SI_ID, SI_AVAILABLE_NEW_ACTIONS("kind", "NEW.A,NEW.B"), SI_AVAILABLE_OBJ_ACTIONS("kind", "OBJ.A")
 *     FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_ID IN (12,15)
 * SELECT SI_ID, SI_AVAILABLE_GEN_ACTIONS("kind", "GEN.A") FROM CI_APPOBJECTS
 *     WHERE SI_PARENT_CUID = 'AR1Zth00HO5Bp8N4HfboAYg' AND SI_KIND = 'ClientAction'
 * </pre>
 * that is, a bag of the client actions of those usages (the usages of the ClientActionKind
 * lists) and that application kind that apply to the object's kind or prog ID (which the server
 * knows, so the prog IDs given are not sent); for GEN, the client actions themselves, each
 * carrying itself when it is one of them. Given an ActionGrouping, a NEW or OBJ item whose usages
 * have no action for the application kind is left out, and no query is made (null) when none is
 * left.
 */
public final class ActionHelper {
    private static final String NEW = "SI_AVAILABLE_NEW_ACTIONS";
    private static final String OBJ = "SI_AVAILABLE_OBJ_ACTIONS";
    private static final String GEN = "SI_AVAILABLE_GEN_ACTIONS";

    private ActionHelper() {
    }

    public static String generateNewAndObjCDPQuery(int id, boolean unused, String applicationKind,
            List newUsages, List objUsages, String progId, String containerProgId, Object unused2,
            Object unused3, ActionGrouping grouping) throws SDKException {
        return objectsQuery(new int[] {id}, item(NEW, applicationKind, newUsages, grouping),
                item(OBJ, applicationKind, objUsages, grouping));
    }

    public static String generateQueryForNewUsage(int id, boolean unused, String applicationKind,
            String usage, String progId, Object unused2, ActionGrouping grouping) throws SDKException {
        return objectsQuery(new int[] {id}, item(NEW, applicationKind, usageList(usage), grouping), null);
    }

    public static String generateNewCDPQuery(int id, boolean unused, String applicationKind,
            List usages, String progId, Object unused2, Object unused3, ActionGrouping grouping)
            throws SDKException {
        return objectsQuery(new int[] {id}, item(NEW, applicationKind, usages, grouping), null);
    }

    public static String generateQueryForObjUsage(int[] ids, boolean unused, String applicationKind,
            String usage, String containerProgId, Object unused2, ActionGrouping grouping)
            throws SDKException {
        return objectsQuery(ids, null, item(OBJ, applicationKind, usageList(usage), grouping));
    }

    public static String generateObjCDPQuery(int[] ids, boolean unused, String applicationKind,
            List usages, String containerProgId, Object unused2, Object unused3, ActionGrouping grouping)
            throws SDKException {
        return objectsQuery(ids, null, item(OBJ, applicationKind, usages, grouping));
    }

    /**
     * The query of the client actions of the usages, each carrying itself; null for no usage.
     * The grouping is not needed: the server finds the actions itself.
     */
    public static String generateGenCDPQuery(Object unused, boolean unused1, String applicationKind,
            List usages, Object unused2, Object unused3, Object unused4, ActionGrouping grouping)
            throws SDKException {
        String item = item(GEN, applicationKind, usages, null);
        if (item == null) {
            return null;
        }
        return "SELECT SI_ID, " + item + " FROM CI_APPOBJECTS WHERE " + ActionGrouping.ACTIONS;
    }

    /**
     * For each action (ActionData) whose chain starts at another action, its ID (Integer) to the
     * context path and URL of that first action.
     */
    public static Map getFirstInChainActionUrls(IInfoStore infoStore, List actionData) throws SDKException {
        Map result = new HashMap();
        Map firstToActions = new HashMap();
        for (Iterator it = actionData.iterator(); it.hasNext();) {
            ActionData data = (ActionData) it.next();
            int first = data.getFirstInChainID();
            if (first != 0 && first != data.getID()) {
                Integer key = new Integer(first);
                List actions = (List) firstToActions.get(key);
                if (actions == null) {
                    actions = new ArrayList();
                    firstToActions.put(key, actions);
                }
                actions.add(new Integer(data.getID()));
            }
        }
        if (firstToActions.isEmpty()) {
            return result;
        }
        IInfoObjects firsts = infoStore.query("SELECT SI_ID, SI_CONTEXT_PATH, SI_APPLIED_PROPERTIES FROM CI_APPOBJECTS"
                + " WHERE SI_ID IN (" + join(firstToActions.keySet()) + ")");
        for (Iterator it = firsts.iterator(); it.hasNext();) {
            IInfoObject o = (IInfoObject) it.next();
            ActionData first = new ActionData(o.properties());
            String contextPath = first.getContextPath();
            String url = first.getUrl();
            String value = (contextPath == null ? "" : contextPath) + (url == null ? "" : url);
            for (Iterator a = ((List) firstToActions.get(new Integer(o.getID()))).iterator(); a.hasNext();) {
                result.put(a.next(), value);
            }
        }
        return result;
    }

    /**
     * SELECT of the objects with their NEW and/or OBJ item (null: left out); null for no item.
     */
    private static String objectsQuery(int[] ids, String newItem, String objItem) {
        if (newItem == null && objItem == null) {
            return null;
        }
        StringBuffer q = new StringBuffer("SELECT SI_ID");
        if (newItem != null) {
            q.append(", ").append(newItem);
        }
        if (objItem != null) {
            q.append(", ").append(objItem);
        }
        q.append(" FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_ID IN (");
        for (int i = 0; i < ids.length; i++) {
            q.append(i == 0 ? "" : ",").append(ids[i]);
        }
        return q.append(')').toString();
    }

    /**
     * The computed item NAME("applicationKind", "usage,usage") of the usages of the
     * ClientActionKind list; null when the list names no usage, or when the grouping (if any)
     * knows no action of them for the application kind.
     */
    private static String item(String name, String applicationKind, List usages, ActionGrouping grouping) {
        Set names = new LinkedHashSet();
        if (usages != null) {
            for (Iterator it = usages.iterator(); it.hasNext();) {
                String usage = ((ClientActionKind) it.next()).getUsage();
                if (usage.length() > 0) {
                    names.add(usage);
                }
            }
        }
        if (names.isEmpty()
                || grouping != null && grouping.getActionIdsString(usages, applicationKind, null) == null) {
            return null;
        }
        return name + "(" + quoted(applicationKind) + ", " + quoted(join(names)) + ")";
    }

    /** A list of the one usage. */
    private static List usageList(String usage) {
        List list = new ArrayList(1);
        list.add(new ClientActionKind(usage, 0));
        return list;
    }

    /** The values, comma-separated. */
    private static String join(Set values) {
        StringBuffer s = new StringBuffer();
        for (Iterator it = values.iterator(); it.hasNext();) {
            s.append(s.length() == 0 ? "" : ",").append(it.next());
        }
        return s.toString();
    }

    /** The text as a "..." literal, its double quotes doubled; null as "". */
    private static String quoted(String text) {
        StringBuffer s = new StringBuffer("\"");
        String value = text == null ? "" : text;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == '"') {
                s.append('"');
            }
            s.append(value.charAt(i));
        }
        return s.append('"').toString();
    }
}
