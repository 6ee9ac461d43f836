package com.torvevia.components.explorer.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * IContainerDataSource makes dataSource aware of Containers
 */
public interface IContainerDataSource extends Serializable {

    /**
     * This is the parameter key name for the container prog id. Keep it identical wherever the
     * parameters map is read or written.
     */
    public static final String CONTAINER_PROG_ID = "ContainerProgId";

    public String getWhereClause(List containers);

	/**
	 * Sets the container prog id for the given containers.
	 */
	void setContainerProgId(Map parameters, List containers);
}
