package unnamed;

import java.util.Vector;

import multime.MultiME;

/**
 * Filter rules over the library and what they matched.
 */
public final class SearchQuery
{
	/** One PlaylistStore per rule: comparisons, fields (Bytes) and patterns. */
	public Vector rules;
	/** The matching track positions. */
	public SearchResults results;
	/** -1 unsorted, else the ResultSorter column 0..4. */
	public int sortColumn;

	static
	{
		MultiME.classLoaded("n4");
	}

	public SearchQuery()
	{
		rules      = new Vector();
		results    = new SearchResults();
		// A new query has no rules, empty results and no sort column.
		sortColumn = -1;
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("n4");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
