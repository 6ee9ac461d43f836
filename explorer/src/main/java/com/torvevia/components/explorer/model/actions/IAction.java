package com.torvevia.components.explorer.model.actions;

import java.io.Serializable;
import java.util.List;

public interface IAction extends Serializable
{
	/**
	 * CARDINALITY_ANY is -1, so it cannot be confused with a count of nodes.
	 */
	public static final int CARDINALITY_ANY       =  -1;
	public static final int CARDINALITY_NONE      =  0;
	public static final int CARDINALITY_SINGLE    =  1;
    public static final int CARDINALITY_MULTIPLE  =  2;

	/**
	 * These are bit flags and may be combined. Client plus server gives 1 | 2 = 3.
	 */
	public static final int EXECUTION_LOCATION_MASK_CLIENT  =  1;
    public static final int EXECUTION_LOCATION_MASK_SERVER  =  2;

	/**
	 * Both BaseUREAction and DefaultUREAction always report SOURCE_URE.
	 */
	public static final int SOURCE_CLIENT_ACTION    =  0;
    public static final int SOURCE_URE              =  1;
    public static final int SOURCE_APPDEV           =  2;

    /**
     * These values are returned by getActionSet.
     */
    public static final int ACTION_SET_NULL         =  0;
	public static final int ACTION_SET_SINGLE       =  1;
    public static final int ACTION_SET_MULTIPLE     =  2;

	/**
	 * Get the selection cardinality.
	 * @return one of the CARDINALITY_* values
	 */
	public int getSelectionCardinality();

	/**
	 * Is this action enabled by the current rights settings
	 * @return flag indicating rights-based lockdown status
	 */
	public boolean isEnabledByRights();
	
	/**
	 * Is this action enabled by the current licensing settings
	 * @return flag indicating license-based lockdown status
	 */
	public boolean isEnabledByLicenses();

    /**
     * Get the internal type.
     * @return the action's internal type
     */
	public String getType();

	/**
	 * Get the usage.
	 * @return the action's internal usage
	 */
	public String getUsage();

	/**
	 * Get the canonical name.
	 * @return the action's name
	 */
	public String getName();

	/**
	 * Get the display name.
	 * @return the action's (possibly localized) display name
	 */
	public String getDisplayName();

	/**
	 * Get the icon.
	 * @return the URL for this action's icon
	 */
	public String getImage();

	/**
	 * @return A number indicating where the action should be located
	 */
	public int orderPreference();

    /**
     * Get the execution location (the mask).
     * @return one of the EXECUTION_LOCATION_MASK_* bit flags
     */
	public int getExecutionLocation();

	/**
	 * Returns one of the SOURCE_* values.
	 */
	public int getSource();
	
	public String getActionUrl();
	
	public int getId();
	
	public int getActionSet();
	
	/**
	 * null means the action applies to every type. Otherwise the list holds the kinds it applies
	 * to.
	 */
	public List getApplicableTypes();
	
	public String getTooltip();
	
	/**
	 * Indicates whether an action is executed from target object or the selected object
	 * @return true for target, false otherwise
	 */
	public boolean isInvokedOnTarget();

}
