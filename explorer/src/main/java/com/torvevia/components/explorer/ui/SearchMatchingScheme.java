package com.torvevia.components.explorer.ui;

/**
 * The search matching scheme enum used within the user interface advanced search and
 * the client action advanced search.
 */
public interface SearchMatchingScheme
{

	/** Matching scheme to match partial word or phrase. */
	public static final String PartialMatch = "Partial";
	/** Matching scheme to match word or phrase exactly. */
	public static final String ExactMatch = "Exact";
	/** Matching scheme to match if text does not contain partial word or phrase. */
	public static final String AnyNonPartialMatch = "AnyNonPartialMatch";
	/** Matching scheme to match if text does not contain word or phrase. */
	public static final String AnyNonExactMatch = "AnyNonExactMatch";
	
}
