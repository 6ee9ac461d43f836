package com.torvevia.components.explorer.model.filter;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.StateInfo;

/**
 * A convenience abstract subclass for implementing filter options
 * that rely on getting the localized label from a resource bundle.
 * 
 *
 */
public abstract class LocalizableFilterOption extends AbstractFilterOption 
{
	/**
	 * Neither constructor sets this, so it must be supplied by setLocalizable or restoreState
	 * before a subclass looks up a label through it.
	 */
	private ILocalizable localizable;
	
	protected LocalizableFilterOption(String value)
	{
	    super(value);
	}

	protected LocalizableFilterOption(String iconPath, String value)
	{
	    super(iconPath, value);
	}    
	/**
	 * @return the localizable
	 */
	public ILocalizable getLocalizable()
	{
	    return localizable;
	}

	/**
	 * @param localizable the localizable to set
	 */
	public void setLocalizable(ILocalizable localizable)
	{
	    this.localizable = localizable;
	}

	/**
	 * Sets the localizable object after re-create.
	 * 
	 * @param state
	 *            state for restoring session state after serialize.
	 */
	public void restoreState(StateInfo state)
	{
		// Re-attaches the localizable from the session state after deserialization, replacing any
		// current one.
		this.localizable = state.getLocalizable();
	}    
}
