/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: the computed select
 * items of the in-memory server's queries (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.List;

/**
 * THE PLACE where computed select items are worked out: a select item NAME("arg", ...), or a
 * bare NAME that is no property of the object, is answered by compute for each result object.
 * To add an item, add a case to compute that calls the class computing it.
 */
final class ComputedSelectItems {

    private ComputedSelectItems() {
    }

    /**
     * The value of a computed select item for one result object.
     *
     * @param store the server, to query
     * @param object the result object, with the properties every result carries (SI_ID, SI_CUID,
     *        SI_KIND, SI_NAME, SI_PROGID, SI_PARENTID, SI_INSTANCE, SI_PARENT_CUID and a shortcut's
     *        SI_ALIAS_TARGETID) and those selected before this item
     * @param name the item's name
     * @param args the item's arguments (String); empty for a bare name
     * @return a String, Integer, Boolean, Date, IProperties or java.util.Map (made a bag), kept
     *         as the object's property of that name; null when the item is not known here (the
     *         object then has no such property)
     */
    static Object compute(IInfoStore store, IInfoObject object, String name, List args) throws SDKException {
        if ("SI_HAS_CHILDREN".equals(name)) {
            return hasChildren(store, object, args.isEmpty() ? null : (String) args.get(0));
        }
        if ("SI_AVAILABLE_NEW_ACTIONS".equals(name) || "SI_AVAILABLE_OBJ_ACTIONS".equals(name)) {
            return StandInClientActions.available(store, object, args, false);
        }
        if ("SI_AVAILABLE_GEN_ACTIONS".equals(name)) {
            return StandInClientActions.available(store, object, args, true);
        }
        return null;
    }

    /**
     * SI_HAS_CHILDREN("condition"): whether the object has children (over 'Folder Hierarchy' or
     * 'Category-Document') that meet the condition; bare, whether it has any.
     */
    private static Boolean hasChildren(IInfoStore store, IInfoObject object, String condition) throws SDKException {
        StringBuffer q = new StringBuffer("SELECT SI_ID FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS");
        q.append(" WHERE CHILDREN(\"SI_NAME='Folder Hierarchy' OR SI_NAME='Category-Document'\", \"SI_ID=");
        q.append(object.getID()).append("\")");
        if (condition != null) {
            q.append(" AND (").append(condition).append(')');
        }
        return store.query(q.toString()).isEmpty() ? Boolean.FALSE : Boolean.TRUE;
    }
}
