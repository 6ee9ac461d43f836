package com.torvevia.components.explorer.ui.toolbar;

import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.internal.ActionToOverrideMap;
import com.torvevia.components.explorer.model.internal.WildCardHashMap;

import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashSet;

import junit.framework.TestCase;

/**
 * The rules by which the toolbar and context menu configuration is matched to actions.
 */
public class ToolbarConfigurationTest extends TestCase {

    private static BaseClientAction action(String name, String type) {
        return new BaseClientAction(name, name, type, "OBJ.LIST", null, 1, null, 1, "/app", null, 10,
                true, "/act.do", 7, 0, null, true);
    }

    public void testOverrideByNameWinsOverType() {
        ActionToOverrideMap map = new ActionToOverrideMap();
        ClientActionOverride byType = new ClientActionOverride("delete", true, true);
        ClientActionOverride byName = new ClientActionOverride("Shared_Delete", false, false);
        map.put(byType);
        map.put(byName);

        assertSame(byName, map.get(action("Shared_Delete", "delete")));
        assertSame(byType, map.get(action("Other_Delete", "delete")));
        assertTrue(map.containsKey(action("Other_Delete", "delete")));
        // a type override is found by type only, not by an action of that name
        assertNull(map.get(action("delete", "rename")));
        assertFalse(map.containsKey(action("View", "view")));
    }

    public void testWildCardKeysMatchByPrefix() {
        WildCardHashMap map = new WildCardHashMap();
        map.put("OBJ.%", "any object usage");
        map.put("OBJ.LIST", "list");

        assertEquals("list", map.get("OBJ.LIST"));
        assertEquals("any object usage", map.get("OBJ.QUERY"));
        assertNull(map.get("NEW.FOLDER"));
        assertNull(map.get(new Integer(1)));
        // a key resolved through the wildcard does not become an entry
        assertEquals(2, map.size());
    }

    /** A root node's view tag and icon type and a label type, as a host's stored session brings them back. */
    public void testDeserializedSettingsFindTheirConstantsInHashSets() throws Exception {
        Object[] constants = { RootNode.ViewTagEnum.Category, RootNodeIconTypeEnum.Custom, LabelType.Tooltip };
        for (int i = 0; i < constants.length; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(constants[i]);
            out.close();
            Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            assertTrue(constants[i].toString(), new HashSet(Collections.singleton(constants[i])).contains(copy));
        }
    }
}
