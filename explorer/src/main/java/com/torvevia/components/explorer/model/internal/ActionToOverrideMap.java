/*
 * Stores client action overrides in two maps, one keyed by action name and one keyed by action
 * type. put sends each override to one map according to its isOverrideActionType flag, and uses
 * the override's own name as the key in both cases. A type override's name is therefore matched
 * later against action types. Every lookup tries the name map first and falls back to the type
 * map.
 */
package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.ui.toolbar.ClientActionOverride;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a map whose keys are either action names or action types, and
 * whose values are ActionOverride objects.
 */

public class ActionToOverrideMap implements Serializable
{

    private static final long serialVersionUID = -7895863573360967849L;

    private Map nameMap;
    private Map typeMap;

    public ActionToOverrideMap()
    {
        this.nameMap = new HashMap();
        this.typeMap = new HashMap();
    }

    /**
     * True when the action's name has a name override or its type has a type override; a name hit
     * returns at once without checking the type map.
     */
    public boolean containsKey(BaseClientAction action)
    {
        boolean result = nameMap.containsKey(action.getName());
        if (result)
        {
            return result;
        }
        return typeMap.containsKey(action.getType());
    }

    /**
     * Returns the override previously stored under the same key in the chosen map, or null if
     * there was none.
     */
    public Object put(ClientActionOverride override)
    {
        if (override.isOverrideActionType())
        {
            return typeMap.put(override.getName(), override);
        }
        else
        {
            return nameMap.put(override.getName(), override);
        }
    }

    /**
     * Entries copied from the other map replace entries here that have the same key, map by map.
     */
    public void putAll(ActionToOverrideMap map)
    {
        this.nameMap.putAll(map.nameMap);
        this.typeMap.putAll(map.typeMap);
    }

    /**
     * A name match wins over a type match; the result is null when neither map holds the action's
     * name or type.
     */
    public ClientActionOverride get(BaseClientAction action)
    {
        Object result = nameMap.get(action.getName());
        if (result == null)
        {
            result = typeMap.get(action.getType());
        }
        return (ClientActionOverride) result;
    }
}
