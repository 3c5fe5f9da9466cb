package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import multime.MultiME;

public final class FileUtil
{
	static
	{
		MultiME.classLoaded("n3");
	}

	/**
	 * What is at this path: 0 nothing yet (free to create), 1 a file (it would be overwritten),
	 * 2 not usable (a folder, or the path cannot be opened).
	 */
	public static byte fileStatus(String path)
	{
		FileConnection c = null;
		try
		{
			// Opened for reading only: the status needs only whether the path exists and what it
			// is.
			c = (FileConnection) Connector.open("file://" + path, Connector.READ);
			if (!c.exists()) return 0;
			if (c.isDirectory()) return 2;
			return 1;
		}
		catch (Exception e)
		{
			return 2;
		}
		finally
		{
			// A failure to close is dropped, so it cannot replace the status already returned.
			try { if (c != null) c.close(); } catch (Exception e) {}
		}
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("n3");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
