/*
 * Stand-in for the repository server's Java SDK, which cannot be had here: the plugins (kinds of
 * objects) of the in-memory server (see StandInSession).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every kind has a plugin (prog ID "CrystalEnterprise." + kind). Its name is the kind and it has
 * no pictures, unless the setup registered them.
 */
class StandInPlugins implements IPluginMgr {
    /** Kind to registered Plugin. */
    private final Map m_registered = new HashMap();

    public IPluginInfo getPluginInfo(String progIdOrKind) {
        String kind = StandInInfoStore.kindOf(progIdOrKind);
        Plugin p = (Plugin) m_registered.get(kind);
        return p != null ? p : new Plugin(kind, kind, null, null);
    }

    void register(String kind, String name, byte[] picture, byte[] expandedPicture) {
        m_registered.put(kind, new Plugin(kind, name, picture, expandedPicture));
    }

    /**
     * The plugin of a kind.
     */
    static final class Plugin implements IPluginInfo {
        private final String m_kind;
        private final String m_name;
        private final byte[] m_picture;
        private final byte[] m_expandedPicture;

        Plugin(String kind, String name, byte[] picture, byte[] expandedPicture) {
            m_kind = kind;
            m_name = name;
            m_picture = picture;
            m_expandedPicture = expandedPicture;
        }

        String getKind() {
            return m_kind;
        }

        public InputStream getPicture() {
            return m_picture == null ? null : new ByteArrayInputStream(m_picture);
        }

        /** "SI_PLUGIN_ICON_2" is the picture of an expanded node. */
        public InputStream getPicture(String name) {
            return "SI_PLUGIN_ICON_2".equals(name) && m_expandedPicture != null
                    ? new ByteArrayInputStream(m_expandedPicture) : null;
        }

        public String getName(Locale locale) {
            return m_name;
        }
    }
}
