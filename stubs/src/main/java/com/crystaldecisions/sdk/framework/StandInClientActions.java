/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: part of the SDK
 * stand-in, the in-memory server's side of the client actions (see StandInSession): which client
 * actions are available for an object.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The client actions as the server keeps them: in CI_APPOBJECTS, in the client-action folder
 * (SI_CUID AR1Zth00HO5Bp8N4HfboAYg), the usages (kind ClientActionUsage, SI_NAME the usage name,
 * such as OBJ.LIST) and the actions (kind ClientAction, SI_NAME the title). A usage is related to
 * its actions by 'ActionUsage-Action', an application (SI_KIND the application kind) to its
 * actions by 'Application-Action'. An action's data is its SI_NAME, SI_DISPLAY_NAME, SI_TOOLTIP,
 * SI_ICON_URL and SI_CONTEXT_PATH, and its SI_APPLIED_PROPERTIES bag: SI_ACTION_TYPE, SI_URL,
 * SI_PAGE_TYPE, SI_BULK_ACTION_ALLOWED (Boolean), SI_PRIORITY (Integer), SI_FIRST_IN_CHAIN (the
 * SI_ID of the action its chain starts at) and SI_OBJECT_KINDS (a list bag, SI_TOTAL and the
 * ordinals 1..n, of the kinds or prog IDs it applies to; without it, to every kind).
 * <p>
 * The computed select items, each a list bag (SI_TOTAL and the ordinals 1..n) of the properties
 * of actions:
 * <pre>
 * SI_AVAILABLE_NEW_ACTIONS("applicationKind", "usage,usage,...")  the actions of those usages and
 * SI_AVAILABLE_OBJ_ACTIONS("applicationKind", "usage,usage,...")  application kind that apply to
 *                                                                 the object's kind or prog ID
 * SI_AVAILABLE_GEN_ACTIONS("applicationKind", "usage,usage,...")  the object itself, when it is
 *                                                                 one of those actions
 * </pre>
 */
final class StandInClientActions {
    static final String FOLDER_CUID = "AR1Zth00HO5Bp8N4HfboAYg";

    private StandInClientActions() {
    }

    /**
     * The bag of an SI_AVAILABLE_*_ACTIONS item for one object; null without the two arguments.
     *
     * @param generic whether the item is SI_AVAILABLE_GEN_ACTIONS
     */
    static IProperties available(IInfoStore store, IInfoObject object, List args, boolean generic)
            throws SDKException {
        if (args.size() < 2) {
            return null;
        }
        StandInProperties bag = new StandInProperties();
        bag.put("SI_TOTAL", new Integer(0));
        int n = 0;
        Iterator it = actions(store, (String) args.get(0), (String) args.get(1)).iterator();
        while (it.hasNext()) {
            IInfoObject action = (IInfoObject) it.next();
            if (generic ? action.getID() == object.getID() : appliesTo(action, object)) {
                bag.put(new Integer(++n), action.properties());
            }
        }
        bag.put("SI_TOTAL", new Integer(n));
        return bag;
    }

    /**
     * The actions of the folder that belong to one of the usages (comma-separated names) and to
     * an application of the kind.
     */
    private static IInfoObjects actions(IInfoStore store, String applicationKind, String usages)
            throws SDKException {
        StringBuffer names = new StringBuffer();
        StringTokenizer tokens = new StringTokenizer(usages, ",");
        while (tokens.hasMoreTokens()) {
            names.append(names.length() == 0 ? "" : ",").append(quoted(tokens.nextToken(), '\''));
        }
        if (names.length() == 0) {
            return store.newInfoObjectCollection();
        }
        String inFolder = "SI_PARENT_CUID = '" + FOLDER_CUID + "'";
        String usageCondition = inFolder + " AND SI_KIND = 'ClientActionUsage' AND SI_NAME IN (" + names + ")";
        String applicationCondition = "SI_KIND = " + quoted(applicationKind, '\'');
        return store.query("SELECT SI_ID, SI_NAME, SI_DISPLAY_NAME, SI_TOOLTIP, SI_ICON_URL, SI_CONTEXT_PATH,"
                + " SI_APPLIED_PROPERTIES FROM CI_APPOBJECTS WHERE " + inFolder + " AND SI_KIND = 'ClientAction'"
                + " AND CHILDREN(\"SI_NAME='ActionUsage-Action'\", " + quoted(usageCondition, '"') + ")"
                + " AND CHILDREN(\"SI_NAME='Application-Action'\", " + quoted(applicationCondition, '"') + ")");
    }

    /**
     * Whether the action applies to the object: it lists no kinds, or the object's kind or prog
     * ID among them.
     */
    private static boolean appliesTo(IInfoObject action, IInfoObject object) throws SDKException {
        IProperties applied = action.properties().getProperties("SI_APPLIED_PROPERTIES");
        Iterator kinds = new PropertyArrayHelper(applied == null ? null : applied.getProperties("SI_OBJECT_KINDS"),
                "SI_TOTAL").iterator();
        if (!kinds.hasNext()) {
            return true;
        }
        while (kinds.hasNext()) {
            Object kind = kinds.next();
            if (kind.equals(object.getKind()) || kind.equals(object.getProgID())) {
                return true;
            }
        }
        return false;
    }

    /** The text as a literal in the quote character, the quote doubled within. */
    private static String quoted(String text, char quote) {
        StringBuffer s = new StringBuffer().append(quote);
        String value = text == null ? "" : text;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == quote) {
                s.append(quote);
            }
            s.append(value.charAt(i));
        }
        return s.append(quote).toString();
    }
}
