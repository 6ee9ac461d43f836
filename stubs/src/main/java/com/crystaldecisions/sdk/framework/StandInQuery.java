/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: the query language of
 * the in-memory server (see StandInSession), parsed here and evaluated over the objects it holds.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A parsed query:
 * <pre>
 * [query://{] SELECT item, ... FROM table, ... [WHERE condition] [ORDER BY sort, ...] [}] [PAGE n SIZE m]
 * item:      * | NAME | NAME.SUB... | NAME("argument", ...)
 * condition: condition OR condition | condition AND condition | ( condition )
 *            | NAME = value | NAME != value | NAME [NOT] IN (value, ...) | NAME [NOT] LIKE 'pattern'
 *            | CHILDREN("edge condition", "parent condition") | Orphans("edge condition")
 * sort:      NAME [ASC | DESC | CUSTOM('value', ...)]
 * </pre>
 * Values are numbers or 'strings' ('' is a quote); arguments may also be "strings". LIKE patterns
 * know %, _ and the escapes [%] [_] [[] []]. Keywords are case-insensitive, whitespace is free.
 * The PAGE clause is the stand-in's own page marker (see StandInInfoStore.getPagingQuery).
 */
final class StandInQuery {
    private static final String ENVELOPE = "query://{";

    /** The select items (Item), besides *. */
    final List m_items = new ArrayList();
    /** Whether * was selected. */
    boolean m_all;
    /** The table names. */
    final List m_tables = new ArrayList();
    /** The condition, or null for every object. */
    Condition m_where;
    /** The sort order (Sort). */
    final List m_orderBy = new ArrayList();
    /** The page index of a page query, else -1. */
    int m_page = -1;
    int m_pageSize;

    private StandInQuery() {
    }

    /**
     * Parses query text.
     */
    static StandInQuery parse(String text) throws SDKException {
        String sql = text.trim();
        if (sql.regionMatches(true, 0, ENVELOPE, 0, ENVELOPE.length())) {
            int end = sql.lastIndexOf('}');
            if (end < 0) {
                throw new SDKException("Query not understood, no closing }: " + text);
            }
            sql = sql.substring(ENVELOPE.length(), end) + " " + sql.substring(end + 1);
        }
        Parser p = new Parser(text, sql);
        StandInQuery q = new StandInQuery();
        p.keyword("SELECT");
        do {
            if (p.symbol("*")) {
                q.m_all = true;
            } else {
                String name = p.ident();
                List args = null;
                if (p.symbol("(")) {
                    args = new ArrayList();
                    do {
                        args.add(p.string());
                    } while (p.symbol(","));
                    p.expect(")");
                }
                q.m_items.add(new Item(name, args));
            }
        } while (p.symbol(","));
        p.keyword("FROM");
        do {
            q.m_tables.add(p.ident().toUpperCase());
        } while (p.symbol(","));
        if (p.accept("WHERE")) {
            q.m_where = p.condition();
        }
        if (p.accept("ORDER")) {
            p.keyword("BY");
            do {
                Sort s = new Sort(p.ident());
                if (p.accept("DESC")) {
                    s.m_ascending = false;
                } else if (p.accept("CUSTOM")) {
                    s.m_custom = new ArrayList();
                    p.expect("(");
                    do {
                        s.m_custom.add(p.literal().toString());
                    } while (p.symbol(","));
                    p.expect(")");
                } else {
                    p.accept("ASC");
                }
                q.m_orderBy.add(s);
            } while (p.symbol(","));
        }
        if (p.accept("PAGE")) {
            q.m_page = p.number();
            p.keyword("SIZE");
            q.m_pageSize = p.number();
        }
        p.end();
        return q;
    }

    /**
     * Parses a condition alone (the arguments of CHILDREN, Orphans and SI_HAS_CHILDREN).
     */
    static Condition parseCondition(String text) throws SDKException {
        Parser p = new Parser(text, text);
        Condition c = p.condition();
        p.end();
        return c;
    }

    /**
     * A select item: a property name (possibly dotted), or a computed item NAME("arg", ...).
     */
    static final class Item {
        final String m_name;
        /** The arguments (String) of a computed item, else null. */
        final List m_args;

        Item(String name, List args) {
            m_name = name;
            m_args = args;
        }
    }

    /**
     * A sort key: ascending, descending, or listed values first in the listed order.
     */
    static final class Sort {
        final String m_name;
        boolean m_ascending = true;
        /** The listed values (String) of CUSTOM, else null. */
        List m_custom;

        Sort(String name) {
            m_name = name;
        }
    }

    /**
     * A condition on an object of the server.
     */
    abstract static class Condition {
        abstract boolean matches(StandInInfoStore store, StandInInfoStore.Record r);
    }

    /** Conditions joined by AND or OR. */
    private static final class Junction extends Condition {
        private final boolean m_and;
        private final List m_parts;

        Junction(boolean and, List parts) {
            m_and = and;
            m_parts = parts;
        }

        boolean matches(StandInInfoStore store, StandInInfoStore.Record r) {
            for (Iterator it = m_parts.iterator(); it.hasNext();) {
                if (((Condition) it.next()).matches(store, r) != m_and) {
                    return !m_and;
                }
            }
            return m_and;
        }
    }

    /**
     * NAME = v, NAME IN (v, ...) or NAME LIKE 'p', or their negations (!=, NOT IN, NOT LIKE). A
     * property that is absent matches none of them, so it does match their negations. A property
     * with several values (SI_ANCESTOR) matches when one of them does.
     */
    private static final class Comparison extends Condition {
        private final String m_name;
        private final boolean m_negated;
        private final List m_values;
        private final Pattern m_pattern;

        Comparison(String name, boolean negated, List values, Pattern pattern) {
            m_name = name;
            m_negated = negated;
            m_values = values;
            m_pattern = pattern;
        }

        boolean matches(StandInInfoStore store, StandInInfoStore.Record r) {
            Object value = store.value(r, m_name);
            Collection values = value instanceof Collection ? (Collection) value
                    : value == null ? Collections.EMPTY_LIST : Collections.singletonList(value);
            boolean found = false;
            for (Iterator it = values.iterator(); it.hasNext() && !found;) {
                Object v = it.next();
                if (m_pattern != null) {
                    found = v != null && m_pattern.matcher(v.toString()).matches();
                } else {
                    for (Iterator l = m_values.iterator(); l.hasNext() && !found;) {
                        found = same(v, l.next());
                    }
                }
            }
            return found != m_negated;
        }

        /**
         * Whether a property value equals a literal (a Long or a String). Booleans count as 1
         * and 0; numbers and strings compare by their text.
         */
        private static boolean same(Object value, Object literal) {
            if (value == null) {
                return false;
            }
            if (value instanceof Boolean) {
                value = new Long(((Boolean) value).booleanValue() ? 1 : 0);
            }
            if (literal instanceof Long && value instanceof Number) {
                return ((Number) value).longValue() == ((Long) literal).longValue();
            }
            return value.toString().equals(literal.toString());
        }
    }

    /**
     * CHILDREN(edges, parents): the objects that are children, over a relationship whose name
     * matches edges, of an object that matches parents. Orphans(edges) (parents null): the
     * objects that are no child over such a relationship. Worked out once per query.
     */
    private static final class Related extends Condition {
        private final Condition m_edges;
        private final Condition m_parents;
        private Set m_children;

        Related(Condition edges, Condition parents) {
            m_edges = edges;
            m_parents = parents;
        }

        boolean matches(StandInInfoStore store, StandInInfoStore.Record r) {
            if (m_children == null) {
                m_children = store.children(m_edges, m_parents);
            }
            return m_children.contains(r.m_id) == (m_parents != null);
        }
    }

    /**
     * Turns a LIKE pattern into a regular expression (case-insensitive).
     */
    private static Pattern like(String pattern) {
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '%') {
                re.append(".*");
            } else if (c == '_') {
                re.append('.');
            } else if (c == '[' && i + 2 < pattern.length() && pattern.charAt(i + 2) == ']') {
                re.append(Pattern.quote(String.valueOf(pattern.charAt(i + 1))));
                i += 2;
            } else {
                re.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    /**
     * Splits the text into tokens and reads them. A token is a name (letters, digits, _ and .), a
     * number, a 'string', a "string" or one of ( ) , = != *.
     */
    private static final class Parser {
        private static final char NAME = 'n';
        private static final char NUMBER = '0';
        private static final char STRING = 's';
        private static final char SYMBOL = 'p';

        private final String m_text;
        private final List m_types = new ArrayList();
        private final List m_tokens = new ArrayList();
        private final List m_starts = new ArrayList();
        private final String m_sql;
        private int m_pos;

        Parser(String text, String sql) throws SDKException {
            m_text = text;
            m_sql = sql;
            int i = 0;
            int n = sql.length();
            while (i < n) {
                char c = sql.charAt(i);
                int start = i;
                if (Character.isWhitespace(c)) {
                    i++;
                    continue;
                }
                if (Character.isLetter(c) || c == '_') {
                    while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_'
                            || sql.charAt(i) == '.')) {
                        i++;
                    }
                    add(NAME, sql.substring(start, i), start);
                } else if (Character.isDigit(c) || c == '-' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))) {
                    i++;
                    while (i < n && Character.isDigit(sql.charAt(i))) {
                        i++;
                    }
                    add(NUMBER, sql.substring(start, i), start);
                } else if (c == '\'' || c == '"') {
                    StringBuffer s = new StringBuffer();
                    for (i++;; i++) {
                        if (i >= n) {
                            throw error(start);
                        }
                        if (sql.charAt(i) == c) {
                            if (i + 1 < n && sql.charAt(i + 1) == c) {
                                i++;
                            } else {
                                break;
                            }
                        }
                        s.append(sql.charAt(i));
                    }
                    i++;
                    add(STRING, s.toString(), start);
                } else if (sql.startsWith("!=", i)) {
                    i += 2;
                    add(SYMBOL, "!=", start);
                } else if ("(),=*".indexOf(c) >= 0) {
                    i++;
                    add(SYMBOL, String.valueOf(c), start);
                } else {
                    throw error(start);
                }
            }
        }

        private void add(char type, String token, int start) {
            m_types.add(new Character(type));
            m_tokens.add(token);
            m_starts.add(new Integer(start));
        }

        private SDKException error(int at) {
            String where = at < m_sql.length() ? "at '" + m_sql.substring(at) + "'" : "at the end";
            return new SDKException("Query not understood " + where + ": " + m_text);
        }

        private SDKException error() {
            return error(m_pos < m_starts.size() ? ((Integer) m_starts.get(m_pos)).intValue() : m_sql.length());
        }

        private boolean next(char type) {
            return m_pos < m_tokens.size() && ((Character) m_types.get(m_pos)).charValue() == type;
        }

        private String take() {
            return (String) m_tokens.get(m_pos++);
        }

        /** Takes the keyword if it comes next. */
        boolean accept(String keyword) {
            if (next(NAME) && keyword.equalsIgnoreCase((String) m_tokens.get(m_pos))) {
                m_pos++;
                return true;
            }
            return false;
        }

        void keyword(String keyword) throws SDKException {
            if (!accept(keyword)) {
                throw error();
            }
        }

        /** Takes the symbol if it comes next. */
        boolean symbol(String symbol) {
            if (next(SYMBOL) && symbol.equals(m_tokens.get(m_pos))) {
                m_pos++;
                return true;
            }
            return false;
        }

        void expect(String symbol) throws SDKException {
            if (!symbol(symbol)) {
                throw error();
            }
        }

        String ident() throws SDKException {
            if (!next(NAME)) {
                throw error();
            }
            return take();
        }

        String string() throws SDKException {
            if (!next(STRING)) {
                throw error();
            }
            return take();
        }

        int number() throws SDKException {
            if (!next(NUMBER)) {
                throw error();
            }
            return Integer.parseInt(take());
        }

        /** A number (as a Long) or a string. */
        Object literal() throws SDKException {
            if (next(NUMBER)) {
                return new Long(take());
            }
            return string();
        }

        void end() throws SDKException {
            if (m_pos < m_tokens.size()) {
                throw error();
            }
        }

        Condition condition() throws SDKException {
            List parts = new ArrayList();
            do {
                parts.add(conjunction());
            } while (accept("OR"));
            return parts.size() == 1 ? (Condition) parts.get(0) : new Junction(false, parts);
        }

        private Condition conjunction() throws SDKException {
            List parts = new ArrayList();
            do {
                parts.add(primary());
            } while (accept("AND"));
            return parts.size() == 1 ? (Condition) parts.get(0) : new Junction(true, parts);
        }

        private Condition primary() throws SDKException {
            if (symbol("(")) {
                Condition c = condition();
                expect(")");
                return c;
            }
            String name = ident();
            if (name.equalsIgnoreCase("CHILDREN") && symbol("(")) {
                Condition edges = parseCondition(string());
                expect(",");
                Condition parents = parseCondition(string());
                expect(")");
                return new Related(edges, parents);
            }
            if (name.equalsIgnoreCase("ORPHANS") && symbol("(")) {
                Condition edges = parseCondition(string());
                expect(")");
                return new Related(edges, null);
            }
            if (symbol("=")) {
                return new Comparison(name, false, Collections.singletonList(literal()), null);
            }
            if (symbol("!=")) {
                return new Comparison(name, true, Collections.singletonList(literal()), null);
            }
            boolean negated = accept("NOT");
            if (accept("IN")) {
                List values = new ArrayList();
                expect("(");
                do {
                    values.add(literal());
                } while (symbol(","));
                expect(")");
                return new Comparison(name, negated, values, null);
            }
            if (accept("LIKE")) {
                return new Comparison(name, negated, null, like(string()));
            }
            throw error();
        }
    }
}
