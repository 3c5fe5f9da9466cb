package unnamed;

import multime.MultiME;

/**
 * A text shown on a screen, kept as its lines: the status line, the tag text of the track.
 */
public final class TextBlock
{
	/** The lines of the text; null when there is none. */
	public String[] lines;

	static
	{
		MultiME.classLoaded("s5");
	}

	/** Splits the text at its line breaks. */
	public final void setText(String s)
	{
		if (s == null)
		{
			lines = null;
			return;
		}
		// The line count is the number of '\n' plus one. "a\nb\n" gives three lines, the last one
		// empty, and "" gives one empty line.
		int n = 1;
		for (int i = s.indexOf('\n'); i != -1; i = s.indexOf('\n', i + 1)) n++;
		String[] a = new String[n];
		int start = 0;
		for (int i = 0; i < n; i++)
		{
			int end = s.indexOf('\n', start);
			if (end == -1) end = s.length();
			a[i] = s.substring(start, end);
			start = end + 1;
		}
		lines = a;
	}

	public final void clear()
	{
		lines = null;
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s5");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
