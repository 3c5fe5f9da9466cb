package unnamed;

import java.util.Vector;

import multime.MultiME;

/**
 * What a SearchQuery matched.
 */
public final class SearchResults
{
	/** Track positions in the library (Integer). */
	public Vector matches;

	static
	{
		MultiME.classLoaded("n7");
	}

	public SearchResults()
	{
		// A new result starts with no matches.
		matches = new Vector();
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("n7");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
