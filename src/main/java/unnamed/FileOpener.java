package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import multime.MultiME;

/**
 * Fills the browser's file list: the roots of the file system, or the folders, audio files and
 * playlists of one folder, sorted by name.
 */
public final class FileOpener
{
	private AppController app;

	static
	{
		MultiME.classLoaded("s4");
	}

	public FileOpener(AppController app)
	{
		this.app = app;
	}

	/**
	 * Lists a folder ("/c/music/"), or the roots when path is null.
	 * clear empties the list first; otherwise a failure leaves what was listed.
	 * @return null, or the error text
	 */
	public final String open(String path, boolean clear)
	{
		BrowserCanvas b = app.browser;
		// Emptied before the checks, so with clear even a failure leaves no old list.
		if (clear) b.files.removeAllElements();
		if (!AppController.hasFileApi) return "FileConnection";

		FileConnection c = null;
		try
		{
			Enumeration e;
			if (path == null) e = FileSystemRegistry.listRoots();
			else
			{
				c = (FileConnection) Connector.open("file://" + path, Connector.READ);
				e = c.list();
			}
			Vector names = new Vector();
			while (e.hasMoreElements())
			{
				String n = (String) e.nextElement();
				// Folders end in "/" and are always kept; other names only with a listed
				// extension.
				if (n.endsWith("/") || listed(n)) names.addElement(n);
			}
			// sortedIndices puts the names in order in place
			String[] a = new String[names.size()];
			names.copyInto(a);
			new SortUtil().sortedIndices(a);

			// Roots get a leading "/", the form a later open takes as its path.
			String folder = path == null ? "/" : path;
			// The old list is replaced only after the listing worked, so a failure keeps it.
			b.files.removeAllElements();
			for (int i = 0; i < a.length; i++)
				b.files.addElement(folder + a[i]);
			// Stays null for the roots; back and title rely on that.
			b.folder = path;
			return null;
		}
		catch (Exception x)
		{
			return x.toString();
		}
		finally
		{
			// A close failure is ignored, so it can't replace the result.
			try { if (c != null) c.close(); } catch (Exception x) {}
		}
	}

	/** Audio files (MediaInfo.labels) and playlists (M3uPlaylist.extensions) are listed. */
	private static boolean listed(String name)
	{
		// A name shorter than four characters can't carry a four-character extension.
		if (name.length() < 4) return false;
		// Compared case-blind, so "A.MP3" counts.
		String ext = name.substring(name.length() - 4).toLowerCase();
		for (int i = 0; i < MediaInfo.labels.length; i++)
			if (MediaInfo.labels[i].equals(ext)) return true;
		return M3uPlaylist.extensions[0].equals(ext);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s4");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
