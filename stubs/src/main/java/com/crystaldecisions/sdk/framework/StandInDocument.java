/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: an info object that
 * can be put into categories, as the in-memory server hands it out (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A document: the IDs of its corporate and personal categories are live sets, read from the
 * server object's SI_CORPORATE_CATEGORIES and SI_PERSONAL_CATEGORIES bags whatever the query
 * selected; commit writes a set back as its bag when it changed.
 */
class StandInDocument extends StandInInfoObject implements ICategoryContent {
    private final Set m_corporate;
    private final Set m_personal;
    private final Set m_corporateRead;
    private final Set m_personalRead;

    /**
     * @param stored the server object's properties (or, for a new object, its own)
     */
    StandInDocument(StandInInfoStore store, String table, StandInProperties props,
            StandInProperties stored, boolean isNew) {
        super(store, table, props, isNew);
        m_corporate = StandInInfoStore.categoryIds(stored, "SI_CORPORATE_CATEGORIES");
        m_personal = StandInInfoStore.categoryIds(stored, "SI_PERSONAL_CATEGORIES");
        m_corporateRead = new LinkedHashSet(m_corporate);
        m_personalRead = new LinkedHashSet(m_personal);
    }

    public Set getCorporateCategories() {
        return m_corporate;
    }

    public Set getPersonalCategories() {
        return m_personal;
    }

    boolean isCorporateChanged() {
        return !m_corporate.equals(m_corporateRead);
    }

    boolean isPersonalChanged() {
        return !m_personal.equals(m_personalRead);
    }

    void committed() {
        super.committed();
        m_corporateRead.clear();
        m_corporateRead.addAll(m_corporate);
        m_personalRead.clear();
        m_personalRead.addAll(m_personal);
    }
}
