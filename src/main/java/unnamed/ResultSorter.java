package unnamed;

import java.util.Vector;

import multime.MultiME;

/**
 * Orders filter results by a column: 0 title, 1 artist, 2 album, 3 year, 4 file name.
 */
public final class ResultSorter
{
	static
	{
		MultiME.classLoaded("n5");
	}

	/** Sorts the matches from position from on; those before it stay where they are. */
	public final void sort(ItemSource library, SearchResults results, int column, int from)
	{
		Vector v = results.matches;
		// Fewer than two items from `from` on, or `from` past the end, leaves the order as it is.
		int n = v.size() - from;
		if (n < 2) return;

		String[] keys = new String[n];
		Object[] items = new Object[n];
		for (int i = 0; i < n; i++)
		{
			items[i] = v.elementAt(from + i);
			int t = ((Integer) items[i]).intValue();
			String s = null;
			switch (column)
			{
				case 0: s = library.title(t); break;
				case 1: s = library.artist(t); break;
				case 2: s = library.album(t); break;
				case 3:
					// Years as four digits, so that the text order is the number order.
					s = "000" + library.year(t);
					s = s.substring(s.length() - 4);
					break;
				case 4:
					s = library.path(t);
					// Only the file name is compared; a path without '/' is used whole.
					s = s.substring(s.lastIndexOf('/') + 1);
					break;
			}
			keys[i] = s;
		}

		// order[i] is the index into keys of the item that goes at from + i.
		int[] order = new SortUtil().sortedIndices(keys);
		for (int i = 0; i < n; i++)
			v.setElementAt(items[order[i]], from + i);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("n5");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
