package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import multime.MultiME;

/**
 * The library: tracks and named playlists.
 * A track's id is its position in tracks; tracks are never removed, so ids stay valid.
 */
public final class ItemSource
{
	/** Each track is {path, title, artist, album, genre, Integer seconds, Integer year}. */
	public Vector tracks;
	/** Named playlists (Playlist). */
	public Vector playlists;
	/** What ResourceLoader saves and loads: tracks and playlists. */
	public Vector[] data;

	static
	{
		MultiME.classLoaded("n1");
	}

	public ItemSource()
	{
		tracks    = new Vector();
		playlists = new Vector();
		data      = new Vector[] { tracks, playlists };
	}

	/**
	 * Adds a track, or finds the one with this path; a known path keeps its id.
	 * A new track takes the given info (no title: the file name); a known one takes what is given
	 * only when replace is set.
	 * @return the id, or -1 for no path
	 */
	public final int addTrack(String path, boolean replace, String artist, String title, int seconds)
	{
		// Null or empty paths are refused with -1, and nothing is added.
		if (path == null || path.length() < 1) return -1;

		// A new track goes at the end, so its id is the current size.
		int id = tracks.size();
		// Each call scans every track by path.
		for (int i = 0; i < id; i++)
		{
			if (path.equals(getPath(i)))
			{
				if (replace)
				{
					Object[] t = (Object[]) tracks.elementAt(i);
					if (title  != null) t[1] = title;
					if (artist != null) t[2] = artist;
					// A length of 0 or less never replaces a known one.
					if (seconds > 0) t[5] = new Integer(seconds);
				}
				return i;
			}
		}
		if (title == null) title = TextUtil.titleOf(path);
		// Album and genre start null and the year starts at 0 until a rescan fills them.
		tracks.addElement(new Object[] { path, title, artist, null, null, new Integer(seconds), new Integer(0) });
		return id;
	}

	public final int addFile(String path)
	{
		return addTrack(path, false, null, null, 0);
	}

	/** Ids of the paths that could be added, or null when none could. */
	public final int[] addTracks(String[] paths)
	{
		int[] ids = new int[paths.length];
		int n = 0;
		for (int i = 0; i < paths.length; i++)
		{
			int id = addFile(paths[i]);
			// Refused paths leave no gap; ids are packed from the front.
			if (id != -1) ids[n++] = id;
		}
		if (n == 0) return null;
		// Trimmed to the ids found: three paths with one empty give two ids.
		if (n < ids.length)
		{
			int[] a = new int[n];
			System.arraycopy(ids, 0, a, 0, n);
			ids = a;
		}
		return ids;
	}

	/** Keeps what the file's tags told; what they did not tell stays as it was. */
	public final void record(int id, String album, String artist, String genre, int seconds)
	{
		// The id must be a valid position; elementAt throws otherwise.
		Object[] t = (Object[]) tracks.elementAt(id);
		if (album  != null) t[3] = album;
		if (artist != null) t[2] = artist;
		if (genre  != null) t[4] = genre;
		if (seconds > 0) t[5] = new Integer(seconds);
	}

	public final String lookup(int id)
	{
		return getPath(id);
	}

	public final String getPath(int id)
	{
		return (String) ((Object[]) tracks.elementAt(id))[0];
	}

	public final String getTitle(int id)
	{
		return (String) ((Object[]) tracks.elementAt(id))[1];
	}

	public final String getArtist(int id)
	{
		return (String) ((Object[]) tracks.elementAt(id))[2];
	}

	public final int getDuration(Integer id)
	{
		return ((Integer) ((Object[]) tracks.elementAt(id.intValue()))[5]).intValue();
	}

	// Read by position (DescriptionFilter); a position is an id.
	public final int size()
	{
		return tracks.size();
	}

	public final String title(int t)
	{
		return getTitle(t);
	}

	public final String artist(int t)
	{
		return getArtist(t);
	}

	public final String album(int t)
	{
		return (String) ((Object[]) tracks.elementAt(t))[3];
	}

	public final int year(int t)
	{
		return ((Integer) ((Object[]) tracks.elementAt(t))[6]).intValue();
	}

	public final String path(int t)
	{
		return getPath(t);
	}

	public final boolean containsPlaylist(String name)
	{
		for (int i = 0, l = playlists.size(); i < l; i++)
		{
			if (name.equals(((Playlist) playlists.elementAt(i)).name)) return true;
		}
		return false;
	}

	public final void addPlaylist(Playlist playlist)
	{
		playlists.addElement(playlist);
	}

	public final int playlistCount()
	{
		return playlists.size();
	}

	public final void addToPlaylist(int index, int[] ids)
	{
		Playlist p = (Playlist) playlists.elementAt(index);
		// Ids are appended as they come; an id already present is added again.
		for (int i = 0; i < ids.length; i++)
			p.items.addElement(new Integer(ids[i]));
	}

	/**
	 * Re-reads tags, year and length of every track's file through the media system, with the
	 * library screen busy meanwhile; a file that cannot be read keeps what was known.
	 */
	public final void rescan(AppController app)
	{
		// Set and painted before the loop, so the screen shows busy during the scan.
		app.infoScreen.busy = true;
		app.libraryCanvas.repaint();
		// The count is taken once; tracks added during the scan are not visited.
		for (int id = 0, l = tracks.size(); id < l; id++)
		{
			String path = getPath(id);
			InputConnection c = null;
			Player p = null;
			try
			{
				c = (InputConnection) Connector.open("file://" + path, Connector.READ);
				p = Manager.createPlayer(c.openInputStream(), MediaInfo.mimeFor(path));
				p.realize();
				MediaInfo info = new MediaInfo();
				info.read(p, false, path);
				// Media time is in milliseconds on platform 4, microseconds elsewhere.
				long d = p.getDuration() / (AppController.platform == 4 ? 1000L : 1000000L);
				// An unknown duration of -1 divides to 0, which record ignores, so the old length
				// stays.
				record(id, info.album, info.artist, info.genre, (int) d);
				// A year tag may be a full date ("2005-03-01").
				if (info.year != null)
					((Object[]) tracks.elementAt(id))[6] = Integer.valueOf(info.year.substring(0, Math.min(4, info.year.length())));
			}
			catch (Exception e) {}
			finally
			{
				// The player is closed before the connection it reads from.
				try { if (p != null) p.close(); } catch (Exception e) {}
				try { if (c != null) c.close(); } catch (Exception e) {}
			}
		}
		app.infoScreen.busy = false;
		app.libraryCanvas.repaint();
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("n1");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
