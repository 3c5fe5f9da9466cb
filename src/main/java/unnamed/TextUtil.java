package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;

import multime.MultiME;

/**
 * Text helpers: times, paths, the status clock, fonts and the soft key codes.
 */
public final class TextUtil
{
	// Soft key codes; AppController sets them for Siemens and Motorola.
	public static int softKeyLeft, softKeyRight;

	static
	{
		MultiME.classLoaded("m1");
		// These default codes come back after staticClinitSuperClone.
		softKeyLeft = -6;
		softKeyRight = -7;
	}

	/** True when the phone offers FileConnection (JSR-75). */
	public static boolean checkFileApi()
	{
		return System.getProperty("microedition.io.file.FileConnection.version") != null;
	}

	/** Seconds as "m:ss", or "h:mm:ss" from an hour on; below zero counts as zero. */
	public static String formatTime(int seconds)
	{
		if (seconds < 0) seconds = 0;
		StringBuffer sb = new StringBuffer();
		int h = seconds / 3600;
		// 3725 gives "1:02:05" and 65 gives "1:05".
		int m = seconds / 60 % 60;
		if (h > 0)
		{
			sb.append(h).append(':');
			if (m < 10) sb.append('0');
		}
		sb.append(m).append(':');
		if (seconds % 60 < 10) sb.append('0');
		return sb.append(seconds % 60).toString();
	}

	/** Hours the status clock adds to GMT for choice i: 0..12 are +0..+12, 13..23 are -11..-1. */
	private static int offsetOf(int i)
	{
		// Choice 13 is -11 and choice 23 is -1.
		return i <= 12 ? i : i - 24;
	}

	/** Name of time zone choice i (0..23) of the settings. */
	public static String timeZoneName(int i)
	{
		int h = offsetOf(i);
		// A negative h brings its own '-': -3 gives "GMT-3".
		return h == 0 ? "GMT" : (h > 0 ? "GMT+" : "GMT") + h;
	}

	/** The status line: the clock "hh:mm" in time zone choice i. */
	public static String formatClock(byte i)
	{
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// The offset moves the time itself, and the result is read in GMT, so the device zone is
		// not used.
		c.setTime(new Date(System.currentTimeMillis() + offsetOf(i) * 3600000L));
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		return (h < 10 ? "0" : "") + h + (m < 10 ? ":0" : ":") + m;
	}

	/** The drive of a path: "/E:/music/a.m3u" gives "/E:". */
	public static String getRoot(String path)
	{
		// The search starts at 1 to skip the leading '/'; a path with no second '/' comes back
		// whole.
		int i = path.indexOf('/', 1);
		return i == -1 ? path : path.substring(0, i);
	}

	/** The folder of a path with its last '/': "/E:/music/a.m3u" gives "/E:/music/". */
	public static String getFolder(String path)
	{
		// A path without '/' gives "".
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/** File name without folder and extension. */
	public static String titleOf(String path)
	{
		String s = path.substring(path.lastIndexOf('/') + 1);
		int i = s.lastIndexOf('.');
		// i > 0 keeps a name that starts with '.', such as ".cfg", whole.
		return i > 0 ? s.substring(0, i) : s;
	}

	/**
	 * Single-byte cp1251 Cyrillic (as in M3U files and ID3 tags) to Unicode; the reverse of
	 * M3uPlaylist.toCodePage. Other characters stay as they are.
	 */
	public static String normalize(String s)
	{
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0, l = s.length(); i < l; i++)
		{
			char c = s.charAt(i);
			// 0xC0..0xFF becomes 0x410..0x44F. Latin-1 letters in this range are changed as well.
			if (c >= 0xC0 & c <= 0xFF) c += 0x350;
			else if (c == 0xA8) c = 0x401; // Ё
			else if (c == 0xB8) c = 0x451; // ё
			sb.append(c);
		}
		return sb.toString();
	}

	/** Font 1: bold medium (visualizer texts); others: plain small (lists). */
	public static Font getFont(byte number)
	{
		if (number == 1)
			return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	/**
	 * The tag text the now-playing screen shows for a file: title, artist, album, year and
	 * genre from its tags, one a line; the file name when it has no title tag.
	 */
	public static String tagTextOf(String path)
	{
		MediaInfo info = new MediaInfo();
		info.read(null, true, path);
		// Unlike titleOf, the fallback keeps the extension: "/E:/a/b.mp3" gives "b.mp3".
		StringBuffer sb = new StringBuffer(info.title != null ? info.title : path.substring(path.lastIndexOf('/') + 1));
		String[] more = { info.artist, info.album, info.year, info.genre };
		for (int i = 0; i < more.length; i++)
			if (more[i] != null) sb.append('\n').append(more[i]);
		return sb.toString();
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("m1");
		softKeyLeft = -6;
		softKeyRight = -7;
	}

	public static void staticSuperCleaningRoutine()
	{
		// These stay 0 until staticClinitSuperClone sets them again.
		softKeyLeft = 0;
		softKeyRight = 0;
	}
}
