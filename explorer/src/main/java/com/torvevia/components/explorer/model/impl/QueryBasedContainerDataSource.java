package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IContainerDataSource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QueryBasedContainerDataSource implements IContainerDataSource
{
    private static final long serialVersionUID = 4686041081956765084L;

    /**
     * Builds a SQL where clause selecting the containers of the children.
     * 
     * @param  children a List of child DataNode
     * @return a SQL where clause, or null if there are no children
     */
    public String getWhereClause(List children)
    {
        // Returns null rather than building an empty "IN ()" list.
        if (children.size() <= 0) return null;
        StringBuffer buffer = new StringBuffer();
        for (Iterator it = children.iterator(); it.hasNext();)
        {
            DataNode child = (DataNode) it.next();
            // Each entry is written with a leading comma, and the first comma is removed
            // afterwards. Two children with parent CUIDs a and b give " SI_CUID IN ('a','b')".
            buffer.append(",");
            buffer.append("'");
            buffer.append(child.getProperty("SI_PARENT_CUID"));
            buffer.append("'");
        }
        buffer.delete(0, 1);
        buffer.insert(0, " SI_CUID IN (");
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Sets container's progID on children DataNodes
     * 
     * @param  containers a Map of container DataNodes keyed by CUID
     * @param  children a List of child DataNode
     */
    public void setContainerProgId(Map containers, List children)
    {
        for (Iterator it = children.iterator(); it.hasNext();)
        {
            DataNode child = (DataNode) it.next();
            DataNode container = (DataNode) containers.get(child.getProperty("SI_PARENT_CUID"));
            // A child whose container is not in the map gets no ContainerProgId property.
            if (container != null)
            {
                child.addProperty("ContainerProgId", container.getProperty("SI_PROGID"));
            }
        }
    }
}
