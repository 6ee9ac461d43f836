/*
 * Describes the read side of a branch filter, its relationship, container kinds and column, type,
 * exclude-type, owner, instance and kind filters, plus adding a container kind and a public clone.
 */
package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.model.InstanceFilterEnum;

import java.util.List;

/**
 * Branch filterinterface
 * 
 */

public interface IBranchFilter extends Cloneable {
    public String getEdgeEnd();

    public String getRelationshipType();

    public List getContainerKinds();

    public void addContainerKind(String containerKind);

    public List getColumnFilters();

    public boolean hasTypeFilter();

    public List getTypeFilter();

    public boolean hasExcludeTypeFilter();

    public List getExcludeTypeFilter();

    public boolean hasOwnerFilter();

    public String getOwnerFilter();

    public boolean hasInstanceFilter();

    public InstanceFilterEnum getInstanceFilter();

    public String getKindFilterToApply();

    /**
     * Declared public so callers holding only the interface can copy a filter, since Cloneable
     * alone does not expose clone.
     */
    public Object clone() throws CloneNotSupportedException;
}
