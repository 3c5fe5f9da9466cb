package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import multime.MultiME;

/**
 * Keeps the player's data in RMS, one record store each: the settings flags,
 * the library with its playlists, the controller's state and the player (queue, volume, modes).
 * A load finds nothing on the first start and leaves the defaults.
 */
public final class ResourceLoader
{
	static
	{
		MultiME.classLoaded("n2");
	}

	/** The settings flags of AppController. */
	public final void load() throws IOException
	{
		// The read order must match save() field by field; a store with another layout gives wrong
		// values or an EOFException.
		DataInputStream in = read("settings");
		// With no store, for example on the first start, the defaults stay.
		if (in == null) return;
		AppController.autoplay      = in.readBoolean();
		AppController.fullScreen    = in.readBoolean();
		AppController.m3uTitles     = in.readBoolean();
		AppController.readTags      = in.readBoolean();
		AppController.keepBacklight = in.readBoolean();
		AppController.showCovers    = in.readBoolean();
		AppController.showTime      = in.readBoolean();
		AppController.showTitles    = in.readBoolean();
		AppController.timeZone      = in.readByte();
		AppController.seekMode      = in.readByte();
	}

	public final void save()
	{
		try
		{
			ExposedByteArrayStream b = new ExposedByteArrayStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeBoolean(AppController.autoplay);
			out.writeBoolean(AppController.fullScreen);
			out.writeBoolean(AppController.m3uTitles);
			out.writeBoolean(AppController.readTags);
			out.writeBoolean(AppController.keepBacklight);
			out.writeBoolean(AppController.showCovers);
			out.writeBoolean(AppController.showTime);
			out.writeBoolean(AppController.showTitles);
			out.writeByte(AppController.timeZone);
			out.writeByte(AppController.seekMode);
			// A failing save is dropped and the caller is not told.
			write("settings", b);
		}
		catch (Exception e) {}
	}

	/** Fills ItemSource.data: tracks, then playlists. */
	public final void loadLibrary(Vector[] data) throws IOException
	{
		DataInputStream in = read("library");
		if (in == null) return;
		// Both vectors are cleared only once a store is found; without one they keep what they
		// had.
		data[0].removeAllElements();
		data[1].removeAllElements();
		for (int i = 0, n = in.readInt(); i < n; i++)
		{
			// Each track is five texts, each possibly null, then two ints, the same order as
			// saveLibrary.
			Object[] t = new Object[7];
			for (int j = 0; j < 5; j++) t[j] = readText(in);
			t[5] = new Integer(in.readInt());
			t[6] = new Integer(in.readInt());
			data[0].addElement(t);
		}
		// The playlists follow the tracks in the same record.
		for (int i = 0, n = in.readInt(); i < n; i++)
		{
			Playlist p = new Playlist();
			p.name = readText(in);
			readItems(in, p.items);
			data[1].addElement(p);
		}
	}

	public final void saveLibrary(Vector[] data)
	{
		try
		{
			ExposedByteArrayStream b = new ExposedByteArrayStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeInt(data[0].size());
			for (int i = 0; i < data[0].size(); i++)
			{
				// t[5] and t[6] must be Integers; anything else throws ClassCastException and the
				// whole save is dropped.
				Object[] t = (Object[]) data[0].elementAt(i);
				for (int j = 0; j < 5; j++) writeText(out, (String) t[j]);
				out.writeInt(((Integer) t[5]).intValue());
				out.writeInt(((Integer) t[6]).intValue());
			}
			out.writeInt(data[1].size());
			for (int i = 0; i < data[1].size(); i++)
			{
				Playlist p = (Playlist) data[1].elementAt(i);
				writeText(out, p.name);
				writeItems(out, p.items);
			}
			write("library", b);
		}
		catch (Exception e) {}
	}

	/** The folder the file list was last in. */
	public final void loadState(AppController app) throws IOException
	{
		DataInputStream in = read("state");
		if (in == null) return;
		app.lastPath = readText(in);
	}

	public final void saveState(AppController app)
	{
		try
		{
			ExposedByteArrayStream b = new ExposedByteArrayStream();
			writeText(new DataOutputStream(b), app.lastPath);
			write("state", b);
		}
		catch (Exception e) {}
	}

	/**
	 * The queue and its current track, volume, repeat, shuffle, skipIntro, and the second the
	 * track was at, into player.position.
	 */
	public final void loadPlayer(MusicPlayer player) throws IOException
	{
		DataInputStream in = read("player");
		if (in == null) return;
		AppController.skipIntro = in.readBoolean();
		player.volume = in.readByte();
		player.setRepeatMode(in.readByte());
		// Shuffle is kept in a local until the queue and current index are read.
		boolean shuffle = in.readBoolean();
		// This is set before the queue, because setShuffle puts the current track first.
		player.currentIndex = in.readInt();
		readItems(in, player.playlist.items);
		// The shuffle order is built from the restored queue, the current track first.
		player.setShuffle(shuffle);
		// The position is read last, matching where savePlayer writes it.
		player.position = in.readInt();
	}

	/** nowPlaying: the now-playing screen was current, so the next start skips the intro. */
	public final void savePlayer(MusicPlayer player, boolean nowPlaying)
	{
		try
		{
			ExposedByteArrayStream b = new ExposedByteArrayStream();
			DataOutputStream out = new DataOutputStream(b);
			// This flag is read back as AppController.skipIntro.
			out.writeBoolean(nowPlaying);
			out.writeByte(player.volume);
			out.writeByte(player.repeatMode);
			out.writeBoolean(player.shuffle);
			out.writeInt(player.currentIndex);
			writeItems(out, player.playlist.items);
			// The position is brought up to date first, so the saved second is the current one.
			player.updatePosition();
			out.writeInt(player.position);
			write("player", b);
		}
		catch (Exception e) {}
	}

	private static void readItems(DataInputStream in, Vector items) throws IOException
	{
		// The target is cleared first, so the list holds only the stored ids.
		items.removeAllElements();
		for (int i = 0, n = in.readInt(); i < n; i++)
			items.addElement(new Integer(in.readInt()));
	}

	private static void writeItems(DataOutputStream out, Vector items) throws IOException
	{
		// The count goes first, then one int per id; items must all be Integers.
		out.writeInt(items.size());
		for (int i = 0; i < items.size(); i++)
			out.writeInt(((Integer) items.elementAt(i)).intValue());
	}

	// null is kept apart from the empty text.
	private static String readText(DataInputStream in) throws IOException
	{
		// A flag byte, then the text only when the flag is true. writeUTF fails on texts over
		// 65535 encoded bytes, and that save is dropped.
		return in.readBoolean() ? in.readUTF() : null;
	}

	private static void writeText(DataOutputStream out, String s) throws IOException
	{
		out.writeBoolean(s != null);
		if (s != null) out.writeUTF(s);
	}

	/** The one record of the store, or null when there is no such store. */
	private static DataInputStream read(String name) throws IOException
	{
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(name, false);
			// Only the first enumerated record is used; a missing store or an empty one both give
			// null.
			return new DataInputStream(new ByteArrayInputStream(rs.enumerateRecords(null, null, false).nextRecord()));
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			// The stream reads a byte array, so it stays readable after the store is closed.
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception e) {}
		}
	}

	/** The store is made anew so that it holds just this one record. */
	private static void write(String name, ExposedByteArrayStream b) throws Exception
	{
		// This fails when there is no store yet, which is ignored.
		try { RecordStore.deleteRecordStore(name); } catch (Exception e) {}
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try
		{
			// Only size() bytes are written; the buffer may be longer.
			rs.addRecord(b.getBuffer(), 0, b.size());
		}
		finally
		{
			rs.closeRecordStore();
		}
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("n2");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
