/*
 * Replacement for the maker's client-action utility library (com.torvevia.webutil.clientaction),
 * which cannot be had: written from how this code calls it.
 */
package com.torvevia.webutil.clientaction;

import java.io.Serializable;

/**
 * Names a client action or a group of them: by usage (kind 0, such as "OBJ.LIST"), by action
 * type (kind 1, such as "delete") or by action name (kind 2). A usage made with the two-argument
 * constructor is its own usage.
 */
public class ClientActionKind implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String m_usage;
    private final String m_id;
    private final int m_kind;

    public ClientActionKind(String id, int kind) {
        this(kind == 0 ? id : "", id, kind);
    }

    public ClientActionKind(String usage, String id, int kind) {
        m_usage = usage == null ? "" : usage;
        m_id = id;
        m_kind = kind;
    }

    public String getUsage() {
        return m_usage;
    }

    public String getId() {
        return m_id;
    }

    public int getKind() {
        return m_kind;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClientActionKind)) {
            return false;
        }
        ClientActionKind that = (ClientActionKind) o;
        return m_kind == that.m_kind && m_usage.equals(that.m_usage)
                && (m_id == null ? that.m_id == null : m_id.equals(that.m_id));
    }

    public int hashCode() {
        return (m_usage.hashCode() * 31 + (m_id == null ? 0 : m_id.hashCode())) * 31 + m_kind;
    }

    public String toString() {
        return m_usage + ":" + m_id + ":" + m_kind;
    }
}
