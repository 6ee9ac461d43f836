/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: an info object as a
 * query or a collection of the in-memory server hands it out (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.occa.infostore.ICalendarDay;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.HashSet;
import java.util.Set;

/**
 * A copy of a server object with the properties its query selected (and the ones read through
 * getters), or a new object not yet written. The setters change the copy and note the change;
 * commit writes the noted changes to the server object of the same SI_ID.
 */
class StandInInfoObject implements IInfoObject {
    protected final StandInInfoStore m_store;
    private final String m_table;
    private final StandInProperties m_props;
    private final Set m_changed = new HashSet();
    private boolean m_new;
    private boolean m_deleted;

    StandInInfoObject(StandInInfoStore store, String table, StandInProperties props, boolean isNew) {
        m_store = store;
        m_table = table;
        m_props = props;
        m_new = isNew;
    }

    public IProperties properties() {
        return m_props;
    }

    public String getKind() {
        return m_props.getString("SI_KIND");
    }

    public int getID() {
        Integer id = (Integer) m_props.getValue("SI_ID");
        return id == null ? 0 : id.intValue();
    }

    public String getCUID() {
        return m_props.getString("SI_CUID");
    }

    public String getProgID() {
        return m_props.getString("SI_PROGID");
    }

    public String getParentCUID() {
        return m_props.getString("SI_PARENT_CUID");
    }

    public boolean isInstance() {
        return Boolean.TRUE.equals(m_props.getValue("SI_INSTANCE"));
    }

    public String getTitle() {
        return m_props.getString("SI_NAME");
    }

    public void setTitle(String title) {
        change("SI_NAME", title);
    }

    public void setParentID(int parentId) {
        change("SI_PARENTID", new Integer(parentId));
    }

    public void setMarkedAsRead(boolean read) {
        change("SI_MARKED_AS_READ", read ? Boolean.TRUE : Boolean.FALSE);
    }

    public IProcessingInfo getProcessingInfo() {
        final IProperties bag = m_props.getProperties("SI_PROCESSINFO");
        if (bag == null) {
            return null;
        }
        return new IProcessingInfo() {
            public IProperties properties() {
                return bag;
            }
        };
    }

    public ISchedulingInfo getSchedulingInfo() {
        IProperties bag = m_props.getProperties("SI_SCHEDULEINFO");
        return bag == null ? null : new SchedulingInfo((StandInProperties) bag);
    }

    public String toString() {
        return getKind() + " " + getID() + " '" + getTitle() + "'";
    }

    /**
     * Sets a property of the copy and notes it for commit.
     */
    protected void change(String name, Object value) {
        m_props.put(name, value);
        m_changed.add(name);
    }

    String getTable() {
        return m_table;
    }

    StandInProperties getProps() {
        return m_props;
    }

    /** The names of the properties changed since the object was read or last committed. */
    Set getChanged() {
        return m_changed;
    }

    boolean isNew() {
        return m_new;
    }

    boolean isDeleted() {
        return m_deleted;
    }

    void markDeleted() {
        m_deleted = true;
    }

    /**
     * After commit: the object now matches the server's.
     */
    void committed() {
        m_new = false;
        m_changed.clear();
    }

    /**
     * The SI_SCHEDULEINFO bag: SI_SCHEDULE_TYPE (Integer), SI_RUN_ON_TEMPLATE (Integer, the ID
     * of a calendar template), SI_RIGHT_NOW (Boolean) and SI_CALENDAR_RUN_DAYS (a list bag of
     * bags holding SI_DAY_OF_WEEK).
     */
    private static class SchedulingInfo implements ISchedulingInfo {
        private final StandInProperties m_bag;

        SchedulingInfo(StandInProperties bag) {
            m_bag = bag;
        }

        public int getType() {
            return intValue(m_bag, "SI_SCHEDULE_TYPE");
        }

        public int getCalendarTemplate() {
            return intValue(m_bag, "SI_RUN_ON_TEMPLATE");
        }

        public ICalendarRunDays getCalendarRunDays() {
            final StandInProperties days = (StandInProperties) m_bag.getProperties("SI_CALENDAR_RUN_DAYS");
            if (days == null) {
                return null;
            }
            return new ICalendarRunDays() {
                public int size() {
                    return intValue(days, "SI_TOTAL");
                }

                public Object get(int index) {
                    final StandInProperties day = (StandInProperties) days.getProperties(new Integer(index + 1));
                    return new ICalendarDay() {
                        public int getDayOfWeek() {
                            return intValue(day, "SI_DAY_OF_WEEK");
                        }
                    };
                }
            };
        }

        public boolean isRightNow() {
            return Boolean.TRUE.equals(m_bag.getValue("SI_RIGHT_NOW"));
        }

        public IProperties properties() {
            return m_bag;
        }

        private static int intValue(StandInProperties bag, String name) {
            Object value = bag == null ? null : bag.getValue(name);
            return value instanceof Integer ? ((Integer) value).intValue() : 0;
        }
    }
}
