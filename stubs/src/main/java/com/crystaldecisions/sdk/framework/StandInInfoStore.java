/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: the in-memory server
 * behind IInfoStore (see StandInSession). It holds the objects, their relationships and rights,
 * and answers queries, paging and commits.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.uri.IPageResult;
import com.crystaldecisions.sdk.uri.IStatelessPageInfo;
import com.crystaldecisions.sdk.uri.PagingQueryOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * The server's objects, each in one of the tables CI_INFOOBJECTS, CI_APPOBJECTS and
 * CI_SYSTEMOBJECTS, with its properties. Besides the stored properties, an object has the derived
 * ones SI_PATH (a bag of its parent chain, nearest parent first), SI_PARENT_FOLDER (the nearest
 * container above it, or 0), SI_PARENT_CUID and, for conditions only, SI_ANCESTOR (the IDs above
 * it). Relationships: 'Folder Hierarchy' (parent to child by SI_PARENTID), 'Category-Document'
 * (category to the objects that list it in their SI_CORPORATE_CATEGORIES or
 * SI_PERSONAL_CATEGORIES bag) and any other name that the setup related two objects under.
 */
class StandInInfoStore implements IInfoStore {
    static final String INFOOBJECTS = "CI_INFOOBJECTS";
    static final String APPOBJECTS = "CI_APPOBJECTS";
    static final String SYSTEMOBJECTS = "CI_SYSTEMOBJECTS";
    static final List TABLES = Arrays.asList(new String[] {INFOOBJECTS, APPOBJECTS, SYSTEMOBJECTS});
    static final String FOLDER_HIERARCHY = "Folder Hierarchy";
    static final String CATEGORY_DOCUMENT = "Category-Document";
    private static final String PROGID_PREFIX = "CrystalEnterprise.";
    private static final String CORPORATE = "SI_CORPORATE_CATEGORIES";
    private static final String PERSONAL = "SI_PERSONAL_CATEGORIES";

    /** The kinds that hold other objects; the other kinds of CI_INFOOBJECTS can be in categories. */
    private static final List CONTAINERS = Arrays.asList(new String[] {
        "Folder", "FavoritesFolder", "Inbox", "Category", "PersonalCategory", "Shortcut"});
    /** The properties every query result carries, as the SDK's getters read them. */
    private static final String[] CORE = {"SI_ID", "SI_CUID", "SI_KIND", "SI_NAME", "SI_PROGID", "SI_PARENTID",
        "SI_INSTANCE", "SI_PARENT_CUID", "SI_ALIAS_TARGETID"};
    /** The derived properties that * selects. */
    private static final String[] DERIVED = {"SI_PATH", "SI_PARENT_FOLDER", "SI_PARENT_CUID"};

    private final String m_user;
    /** Integer SI_ID to Record, in ID order. */
    private final TreeMap m_records = new TreeMap();
    /** The relationships named by the setup (Relation). */
    private final List m_relations = new ArrayList();
    private final StandInRights m_rights = new StandInRights(this);
    private final StandInPlugins m_plugins = new StandInPlugins();
    private int m_nextId = 1000;

    StandInInfoStore(String user) {
        m_user = user;
    }

    /**
     * An object as the server keeps it.
     */
    static final class Record {
        final Integer m_id;
        final String m_table;
        final StandInProperties m_props;

        Record(Integer id, String table, StandInProperties props) {
            m_id = id;
            m_table = table;
            m_props = props;
        }
    }

    /** A relationship between two objects, named by the setup. */
    private static final class Relation {
        final String m_name;
        final Integer m_parent;
        final Integer m_child;

        Relation(String name, Integer parent, Integer child) {
            m_name = name;
            m_parent = parent;
            m_child = child;
        }
    }

    // ---------------------------------------------------------------- IInfoStore

    public IInfoObjects query(String query) throws SDKException {
        StandInQuery q = StandInQuery.parse(query);
        List rows = select(q);
        if (q.m_page >= 0) {
            long from = (long) q.m_page * q.m_pageSize;
            long to = Math.min(from + q.m_pageSize, rows.size());
            rows = from >= rows.size() ? Collections.EMPTY_LIST : rows.subList((int) from, (int) to);
        }
        StandInInfoObjects result = new StandInInfoObjects(this);
        for (Iterator it = rows.iterator(); it.hasNext();) {
            result.add(resultObject((Record) it.next(), q));
        }
        return result;
    }

    public IInfoObjects[] query(String[] queries) throws SDKException {
        IInfoObjects[] results = new IInfoObjects[queries.length];
        for (int i = 0; i < queries.length; i++) {
            results[i] = query(queries[i]);
        }
        return results;
    }

    /**
     * Runs the query now for its size. A page's URI is its page SQL: the query text followed by
     * the stand-in's page marker " PAGE index SIZE pageSize", which query() answers with that
     * page of the sorted result, evaluated when it is asked for.
     */
    public IPageResult getPagingQuery(final String query, PagingQueryOptions options) throws SDKException {
        final int size = select(StandInQuery.parse(query)).size();
        final int pageSize = options == null ? Integer.MAX_VALUE : Math.max(1, options.getPageSize());
        return new IPageResult() {
            public int getEstimatedTotalResultSize() {
                return size;
            }

            public int getResultSize() {
                return size;
            }

            public int getPageCount() {
                return size == 0 ? 1 : (size - 1) / pageSize + 1;
            }

            public boolean hasMorePage(int pageIndex) {
                return pageIndex < getPageCount() - 1;
            }

            public String getPageURI(int pageIndex) {
                return query + " PAGE " + pageIndex + " SIZE " + pageSize;
            }

            public String getLastPageURI() {
                return getPageURI(getPageCount() - 1);
            }
        };
    }

    public IStatelessPageInfo getStatelessPageInfo(final String pageURI, PagingQueryOptions options) {
        return new IStatelessPageInfo() {
            public String getPageSQL() {
                return pageURI;
            }
        };
    }

    public IInfoObjects newInfoObjectCollection() {
        return new StandInInfoObjects(this);
    }

    /**
     * Writes the objects of the collection in order: removes those marked for removal (with
     * their descendants), adds the new ones, and writes to the others what was changed on them
     * (title, parent, marked-as-read flag, shortcut target, category sets).
     */
    public void commit(IInfoObjects objects) throws SDKException {
        Date now = new Date();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            StandInInfoObject o = (StandInInfoObject) it.next();
            Integer id = new Integer(o.getID());
            if (o.isDeleted()) {
                if (!o.isNew() && m_records.containsKey(id)) {
                    remove(id);
                }
                continue;
            }
            StandInProperties stored;
            Set changed;
            if (o.isNew()) {
                stored = o.getProps().deepCopy();
                changed = Collections.EMPTY_SET;
                m_records.put(id, new Record(id, o.getTable(), stored));
            } else {
                Record r = record(id.intValue());
                if (r == null) {
                    throw new SDKException("The object with ID " + id + " does not exist.");
                }
                stored = r.m_props;
                changed = o.getChanged();
            }
            if (changed.contains("SI_PARENTID")) {
                Integer parent = (Integer) o.getProps().getValue("SI_PARENTID");
                Record p = parent == null ? null : record(parent.intValue());
                if (id.equals(parent) || p != null && ancestors(p).contains(id)) {
                    throw new SDKException("The object with ID " + id + " cannot go under itself.");
                }
            }
            for (Iterator c = changed.iterator(); c.hasNext();) {
                String name = (String) c.next();
                stored.put(name, StandInProperties.copyValue(o.getProps().getValue(name)));
            }
            boolean categories = false;
            if (o instanceof StandInDocument) {
                StandInDocument d = (StandInDocument) o;
                if (o.isNew() || d.isCorporateChanged()) {
                    putCategories(stored, CORPORATE, d.getCorporateCategories());
                }
                if (o.isNew() || d.isPersonalChanged()) {
                    putCategories(stored, PERSONAL, d.getPersonalCategories());
                }
                categories = d.isCorporateChanged() || d.isPersonalChanged();
            }
            if (!o.isNew() && (categories || !changed.isEmpty())) {
                stored.put("SI_UPDATE_TS", now);
            }
            o.committed();
        }
    }

    public StandInPlugins getPluginMgr() {
        return m_plugins;
    }

    // ---------------------------------------------------------------- queries

    /**
     * The objects of the query's tables that meet its condition, sorted.
     */
    private List select(StandInQuery q) throws SDKException {
        for (Iterator it = q.m_tables.iterator(); it.hasNext();) {
            String table = (String) it.next();
            if (!TABLES.contains(table)) {
                throw new SDKException("No table " + table + ".");
            }
        }
        final List rows = new ArrayList();
        for (Iterator it = m_records.values().iterator(); it.hasNext();) {
            Record r = (Record) it.next();
            if (q.m_tables.contains(r.m_table) && (q.m_where == null || q.m_where.matches(this, r))) {
                rows.add(r);
            }
        }
        if (q.m_orderBy.isEmpty()) {
            return rows;
        }
        // Sorts the rows' sort keys, row i at index i of each key array; stable, so ties keep ID order.
        final StandInQuery.Sort[] sorts =
                (StandInQuery.Sort[]) q.m_orderBy.toArray(new StandInQuery.Sort[q.m_orderBy.size()]);
        final Object[][] keys = new Object[rows.size()][];
        List order = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            keys[i] = new Object[sorts.length];
            for (int k = 0; k < sorts.length; k++) {
                keys[i][k] = value((Record) rows.get(i), sorts[k].m_name);
            }
            order.add(new Integer(i));
        }
        Collections.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                Object[] ka = keys[((Integer) a).intValue()];
                Object[] kb = keys[((Integer) b).intValue()];
                for (int k = 0; k < sorts.length; k++) {
                    int c;
                    if (sorts[k].m_custom != null) {
                        c = rank(sorts[k].m_custom, ka[k]) - rank(sorts[k].m_custom, kb[k]);
                    } else {
                        c = compareValues(ka[k], kb[k]);
                        c = sorts[k].m_ascending ? c : -c;
                    }
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        });
        List sorted = new ArrayList();
        for (Iterator it = order.iterator(); it.hasNext();) {
            sorted.add(rows.get(((Integer) it.next()).intValue()));
        }
        return sorted;
    }

    /** The place of a value in a CUSTOM list; values not listed come after. */
    private static int rank(List custom, Object value) {
        int i = value == null ? -1 : custom.indexOf(value.toString());
        return i < 0 ? custom.size() : i;
    }

    /**
     * Compares by natural type: numbers, strings (case-insensitively first), booleans, dates,
     * else the texts. An absent value comes before any other.
     */
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return (((Boolean) a).booleanValue() ? 1 : 0) - (((Boolean) b).booleanValue() ? 1 : 0);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        int c = a.toString().compareToIgnoreCase(b.toString());
        return c != 0 ? c : a.toString().compareTo(b.toString());
    }

    /**
     * A result object: a copy of the server object with the properties every result carries,
     * what the query selected, and its computed select items.
     */
    private StandInInfoObject resultObject(Record r, StandInQuery q) throws SDKException {
        StandInProperties props = new StandInProperties();
        for (int i = 0; i < CORE.length; i++) {
            put(props, CORE[i], value(r, CORE[i]));
        }
        if (q.m_all) {
            for (Iterator it = r.m_props.keySet().iterator(); it.hasNext();) {
                Object key = it.next();
                put(props, key, r.m_props.getValue(key));
            }
            for (int i = 0; i < DERIVED.length; i++) {
                put(props, DERIVED[i], value(r, DERIVED[i]));
            }
        }
        StandInInfoObject o = wrap(r.m_table, props, r.m_props, false);
        for (Iterator it = q.m_items.iterator(); it.hasNext();) {
            StandInQuery.Item item = (StandInQuery.Item) it.next();
            Object value;
            if (item.m_args != null) {
                value = ComputedSelectItems.compute(this, o, item.m_name, item.m_args);
            } else {
                value = value(r, item.m_name);
                if (value == null && item.m_name.indexOf('.') < 0) {
                    value = ComputedSelectItems.compute(this, o, item.m_name, Collections.EMPTY_LIST);
                }
            }
            if (value != null) {
                // A dotted name goes into the nested bags of its path.
                String[] path = item.m_name.split("\\.");
                StandInProperties bag = props;
                for (int i = 0; i < path.length - 1; i++) {
                    Object inner = bag.getValue(key(path[i]));
                    if (!(inner instanceof StandInProperties)) {
                        inner = new StandInProperties();
                        bag.put(key(path[i]), inner);
                    }
                    bag = (StandInProperties) inner;
                }
                put(bag, key(path[path.length - 1]), value);
            }
        }
        return o;
    }

    private static void put(StandInProperties props, Object key, Object value) {
        if (value != null) {
            props.put(key, StandInProperties.copyValue(value));
        }
    }

    /** A part of a dotted name: digits are an ordinal of a list bag. */
    private static Object key(String part) {
        for (int i = 0; i < part.length(); i++) {
            if (!Character.isDigit(part.charAt(i))) {
                return part;
            }
        }
        return new Integer(part);
    }

    /**
     * The value of a property of an object: stored, derived, or (dotted) within nested bags;
     * null when absent. SI_ANCESTOR gives a list of IDs.
     */
    Object value(Record r, String name) {
        String[] path = name.indexOf('.') < 0 ? new String[] {name} : name.split("\\.");
        Object v = r.m_props.getValue(path[0]);
        if (v == null) {
            if ("SI_PATH".equals(path[0])) {
                v = path(r);
            } else if ("SI_PARENT_FOLDER".equals(path[0])) {
                v = parentFolder(r);
            } else if ("SI_PARENT_CUID".equals(path[0])) {
                Record p = parent(r);
                v = p == null ? null : p.m_props.getValue("SI_CUID");
            } else if ("SI_ANCESTOR".equals(path[0])) {
                v = ancestors(r);
            }
        }
        for (int i = 1; i < path.length && v != null; i++) {
            v = v instanceof StandInProperties ? ((StandInProperties) v).getValue(key(path[i])) : null;
        }
        return v;
    }

    private Record parent(Record r) {
        Object id = r.m_props.getValue("SI_PARENTID");
        return id instanceof Integer && !id.equals(r.m_id) ? (Record) m_records.get(id) : null;
    }

    /** The IDs of the objects above one, nearest first. */
    List ancestors(Record r) {
        List ids = new ArrayList();
        for (Record p = parent(r); p != null && !ids.contains(p.m_id) && !p.m_id.equals(r.m_id); p = parent(p)) {
            ids.add(p.m_id);
        }
        return ids;
    }

    /** SI_PATH: SI_NUM_FOLDERS, and SI_FOLDER_ID/NAME/OBTYPE i for the parent chain, nearest first. */
    private StandInProperties path(Record r) {
        StandInProperties path = new StandInProperties();
        List ids = ancestors(r);
        path.put("SI_NUM_FOLDERS", new Integer(ids.size()));
        for (int i = 1; i <= ids.size(); i++) {
            Record p = (Record) m_records.get(ids.get(i - 1));
            path.put("SI_FOLDER_ID" + i, p.m_id);
            path.put("SI_FOLDER_NAME" + i, p.m_props.getValue("SI_NAME"));
            path.put("SI_FOLDER_OBTYPE" + i, new Integer(objectType(p.m_props.getString("SI_KIND"))));
        }
        return path;
    }

    /** The object type number of a container kind, as the path formatting knows them; else 0. */
    private static int objectType(String kind) {
        int i = Arrays.asList(new String[] {"Folder", "FavoritesFolder", "Category", "PersonalCategory", "Inbox"})
                .indexOf(kind);
        return i < 0 ? 0 : new int[] {1, 18, 45, 47, 48}[i];
    }

    private Integer parentFolder(Record r) {
        for (Iterator it = ancestors(r).iterator(); it.hasNext();) {
            Integer id = (Integer) it.next();
            String kind = ((Record) m_records.get(id)).m_props.getString("SI_KIND");
            if (objectType(kind) != 0) {
                return id;
            }
        }
        return new Integer(0);
    }

    /**
     * For CHILDREN (parents not null): the IDs of the objects that are children, over a
     * relationship whose name meets edges, of an object that meets parents. For Orphans
     * (parents null): the IDs of the objects that have a parent over such a relationship.
     */
    Set children(StandInQuery.Condition edges, StandInQuery.Condition parents) {
        Set names = new LinkedHashSet();
        names.add(FOLDER_HIERARCHY);
        names.add(CATEGORY_DOCUMENT);
        for (Iterator it = m_relations.iterator(); it.hasNext();) {
            names.add(((Relation) it.next()).m_name);
        }
        for (Iterator it = names.iterator(); it.hasNext();) {
            StandInProperties relationship = new StandInProperties();
            relationship.put("SI_NAME", it.next());
            if (!edges.matches(this, new Record(null, null, relationship))) {
                it.remove();
            }
        }
        Set parentIds = null;
        if (parents != null) {
            parentIds = new HashSet();
            for (Iterator it = m_records.values().iterator(); it.hasNext();) {
                Record r = (Record) it.next();
                if (parents.matches(this, r)) {
                    parentIds.add(r.m_id);
                }
            }
        }
        Set result = new HashSet();
        for (Iterator it = m_records.values().iterator(); it.hasNext();) {
            Record r = (Record) it.next();
            for (Iterator n = names.iterator(); n.hasNext();) {
                for (Iterator p = parents(r, (String) n.next()).iterator(); p.hasNext();) {
                    Object id = p.next();
                    if (m_records.containsKey(id) && (parentIds == null || parentIds.contains(id))) {
                        result.add(r.m_id);
                    }
                }
            }
        }
        return result;
    }

    /** The IDs of an object's parents over a relationship. */
    private Collection parents(Record r, String relationship) {
        if (FOLDER_HIERARCHY.equals(relationship)) {
            Object id = r.m_props.getValue("SI_PARENTID");
            return id == null ? Collections.EMPTY_LIST : Collections.singletonList(id);
        }
        if (CATEGORY_DOCUMENT.equals(relationship)) {
            Set ids = categoryIds(r.m_props, CORPORATE);
            ids.addAll(categoryIds(r.m_props, PERSONAL));
            return ids;
        }
        List ids = new ArrayList();
        for (Iterator it = m_relations.iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            if (rel.m_name.equals(relationship) && rel.m_child.equals(r.m_id)) {
                ids.add(rel.m_parent);
            }
        }
        return ids;
    }

    /** The category IDs (Integer) of a category bag (SI_TOTAL and the ordinals 1..n). */
    static Set categoryIds(StandInProperties props, String name) {
        Set ids = new LinkedHashSet();
        for (Iterator it = new PropertyArrayHelper(props.getProperties(name), "SI_TOTAL").iterator(); it.hasNext();) {
            ids.add(it.next());
        }
        return ids;
    }

    /** Writes a category set as its bag; an empty set leaves no bag. */
    private static void putCategories(StandInProperties props, String name, Set ids) {
        if (ids.isEmpty()) {
            props.remove(name);
        } else {
            props.put(name, categoryBag(ids));
        }
    }

    private static StandInProperties categoryBag(Set ids) {
        StandInProperties bag = new StandInProperties();
        bag.put("SI_TOTAL", new Integer(ids.size()));
        int i = 1;
        for (Iterator it = ids.iterator(); it.hasNext(); i++) {
            bag.put(new Integer(i), it.next());
        }
        return bag;
    }

    /**
     * Removes objects with their descendants, their named relationships, and their IDs from the
     * category bags of the others.
     */
    private void remove(Integer id) {
        Set gone = new HashSet();
        gone.add(id);
        for (Iterator it = m_records.values().iterator(); it.hasNext();) {
            Record r = (Record) it.next();
            if (ancestors(r).contains(id)) {
                gone.add(r.m_id);
            }
        }
        m_records.keySet().removeAll(gone);
        for (Iterator it = m_relations.iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            if (gone.contains(rel.m_parent) || gone.contains(rel.m_child)) {
                it.remove();
            }
        }
        for (Iterator it = m_records.values().iterator(); it.hasNext();) {
            Record r = (Record) it.next();
            String[] bags = {CORPORATE, PERSONAL};
            for (int i = 0; i < bags.length; i++) {
                Set ids = categoryIds(r.m_props, bags[i]);
                if (ids.removeAll(gone)) {
                    putCategories(r.m_props, bags[i], ids);
                }
            }
        }
    }

    // ---------------------------------------------------------------- objects

    Record record(int id) {
        return (Record) m_records.get(new Integer(id));
    }

    StandInRights getRights() {
        return m_rights;
    }

    static String kindOf(String progIdOrKind) {
        return progIdOrKind.startsWith(PROGID_PREFIX) ? progIdOrKind.substring(PROGID_PREFIX.length()) : progIdOrKind;
    }

    /** The table of the new objects of a kind. */
    private static String tableOf(String kind) {
        if ("ClientAction".equals(kind) || "ClientActionUsage".equals(kind)) {
            return APPOBJECTS;
        }
        return "Calendar".equals(kind) ? SYSTEMOBJECTS : INFOOBJECTS;
    }

    /**
     * The properties of a new object.
     */
    private StandInProperties newProperties(int id, String kind, String title, int parentId) {
        Date now = new Date();
        StandInProperties props = new StandInProperties();
        props.put("SI_ID", new Integer(id));
        props.put("SI_CUID", "CUID" + id);
        props.put("SI_KIND", kind);
        props.put("SI_PROGID", PROGID_PREFIX + kind);
        props.put("SI_NAME", title);
        props.put("SI_PARENTID", new Integer(parentId));
        props.put("SI_INSTANCE", Boolean.FALSE);
        props.put("SI_IS_SCHEDULABLE", Boolean.FALSE);
        props.put("SI_OWNER", m_user);
        props.put("SI_CREATION_TIME", now);
        props.put("SI_UPDATE_TS", now);
        return props;
    }

    /**
     * Creates an object on the server (setup). An id of 0 takes the next free ID.
     */
    int create(int id, String table, String kind, String title, int parentId) {
        if (!TABLES.contains(table)) {
            throw new IllegalArgumentException("No table " + table);
        }
        id = id == 0 ? m_nextId++ : id;
        m_records.put(new Integer(id), new Record(new Integer(id), table, newProperties(id, kind, title, parentId)));
        return id;
    }

    private Record existing(int id) {
        Record r = record(id);
        if (r == null) {
            throw new IllegalArgumentException("No object with ID " + id);
        }
        return r;
    }

    /**
     * Sets a property of an object on the server (setup); null removes it. A dotted name reaches
     * into nested bags, made where missing; digits in it are ordinals.
     */
    void setProperty(int id, String name, Object value) {
        if ("SI_ID".equals(name)) {
            throw new IllegalArgumentException("SI_ID cannot change");
        }
        String[] path = name.split("\\.");
        StandInProperties bag = existing(id).m_props;
        for (int i = 0; i < path.length - 1; i++) {
            Object inner = bag.getValue(key(path[i]));
            if (!(inner instanceof StandInProperties)) {
                inner = new StandInProperties();
                bag.put(key(path[i]), inner);
            }
            bag = (StandInProperties) inner;
        }
        if (value == null) {
            bag.remove(key(path[path.length - 1]));
        } else {
            bag.put(key(path[path.length - 1]), StandInProperties.copyValue(value));
        }
    }

    /**
     * Relates two objects (setup): 'Folder Hierarchy' sets the child's SI_PARENTID,
     * 'Category-Document' adds the category to the child's corporate (or, for a PersonalCategory,
     * personal) category bag, any other name is kept as a relationship of that name.
     */
    void relate(String relationship, int parentId, int childId) {
        Record parent = existing(parentId);
        Record child = existing(childId);
        if (FOLDER_HIERARCHY.equals(relationship)) {
            child.m_props.put("SI_PARENTID", parent.m_id);
        } else if (CATEGORY_DOCUMENT.equals(relationship)) {
            String bag = "PersonalCategory".equals(parent.m_props.getString("SI_KIND")) ? PERSONAL : CORPORATE;
            Set ids = categoryIds(child.m_props, bag);
            ids.add(parent.m_id);
            putCategories(child.m_props, bag, ids);
        } else {
            m_relations.add(new Relation(relationship, parent.m_id, child.m_id));
        }
    }

    /**
     * A new object of a plugin's kind, not yet written.
     */
    StandInInfoObject newObject(IPluginInfo plugin) {
        String kind = ((StandInPlugins.Plugin) plugin).getKind();
        StandInProperties props = newProperties(m_nextId++, kind, null, 0);
        return wrap(tableOf(kind), props, props, true);
    }

    /**
     * A copy of an object (of all its properties on the server) under a new SI_ID and SI_CUID,
     * not yet written.
     */
    StandInInfoObject copyObject(IInfoObject source) {
        StandInInfoObject src = (StandInInfoObject) source;
        Record r = record(src.getID());
        StandInProperties props = (r != null ? r.m_props : src.getProps()).deepCopy();
        for (int i = 0; i < DERIVED.length; i++) {
            props.remove(DERIVED[i]);
        }
        StandInProperties fresh = newProperties(m_nextId++, src.getKind(), null, 0);
        String[] own = {"SI_ID", "SI_CUID", "SI_OWNER", "SI_CREATION_TIME", "SI_UPDATE_TS"};
        for (int i = 0; i < own.length; i++) {
            props.put(own[i], fresh.getValue(own[i]));
        }
        return wrap(r != null ? r.m_table : src.getTable(), props, props, true);
    }

    /**
     * The info object class for an object: a shortcut, a client-action usage, a document (an
     * object of CI_INFOOBJECTS that holds no others) or a plain info object.
     *
     * @param stored the properties kept on the server, for the category sets of a document
     */
    private StandInInfoObject wrap(String table, StandInProperties props, StandInProperties stored, boolean isNew) {
        String kind = props.getString("SI_KIND");
        if ("Shortcut".equals(kind)) {
            return new StandInShortcut(this, table, props, isNew);
        }
        if ("ClientActionUsage".equals(kind)) {
            return new StandInClientActionUsage(this, table, props, isNew);
        }
        if (INFOOBJECTS.equals(table) && !CONTAINERS.contains(kind)) {
            return new StandInDocument(this, table, props, stored, isNew);
        }
        return new StandInInfoObject(this, table, props, isNew);
    }
}
