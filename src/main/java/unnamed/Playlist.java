package unnamed;

import java.util.Vector;

import multime.MultiME;

/**
 * A list of tracks: the play queue or a named playlist of the library.
 */
public final class Playlist
{
	/** Track ids (Integer) in play order. */
	public Vector items;
	public String name;

	static
	{
		MultiME.classLoaded("m3");
	}

	public Playlist()
	{
		// The queue starts empty, and name stays null until it is set.
		items = new Vector();
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("m3");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
