package unnamed;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Player;

import multime.MultiME;

/**
 * The audio file types and their media types, and the tags of a track read from the ID3v2 and
 * ID3v1 tags of its file.
 */
public final class MediaInfo
{
	/** The file types offered for the extension rule; types holds the media type of each. */
	public static String[] labels;
	private static String[] types;
	// The ID3v1 genres by number.
	private static final String GENRES = "Blues|Classic Rock|Country|Dance|Disco|Funk|Grunge|Hip-Hop|Jazz|Metal|New Age|Oldies|Other|Pop|R&B|Rap|Reggae|Rock|Techno|Industrial|Alternative|Ska|Death Metal|Pranks|Soundtrack|Euro-Techno|Ambient|Trip-Hop|Vocal|Jazz+Funk|Fusion|Trance|Classical|Instrumental|Acid|House|Game|Sound Clip|Gospel|Noise|AlternRock|Bass|Soul|Punk|Space|Meditative|Instrumental Pop|Instrumental Rock|Ethnic|Gothic|Darkwave|Techno-Industrial|Electronic|Pop-Folk|Eurodance|Dream|Southern Rock|Comedy|Cult|Gangsta|Top 40|Christian Rap|Pop/Funk|Jungle|Native American|Cabaret|New Wave|Psychadelic|Rave|Showtunes|Trailer|Lo-Fi|Tribal|Acid Punk|Acid Jazz|Polka|Retro|Musical|Rock & Roll|Hard Rock|";

	public String title, artist, album, year, genre;

	static
	{
		MultiME.classLoaded("m2");
		labels = new String[] {".mp3", ".wav", ".mid", ".amr"};
		types = new String[] {"audio/mpeg", "audio/x-wav", "audio/midi", "audio/amr"};
	}

	/** The media type for a file name by its extension, or null (the media system decides). */
	public static String mimeFor(String path)
	{
		// Takes the last four characters, lower-cased: "A.MP3" gives ".mp3" and audio/mpeg. Names
		// under four characters, or extensions of another length, give null.
		String ext = path.length() > 3 ? path.substring(path.length() - 4).toLowerCase() : "";
		for (int i = 0; i < labels.length; i++)
			if (labels[i].equals(ext)) return types[i];
		return null;
	}

	/**
	 * Reads the tags of the file at path (a file system path, as "/c/music/a.mp3"); the title
	 * only when withTitle is set. With a player, only MPEG audio is looked at: other types carry
	 * no ID3 tags. Fields without a tag stay null.
	 */
	public final void read(Player p, boolean withTitle, String path)
	{
		title = artist = album = year = genre = null;
		FileConnection c = null;
		DataInputStream in = null;
		try
		{
			// A player of another type leaves every field null, and the file is not opened.
			if (p != null && !"audio/mpeg".equals(p.getContentType())) return;
			c = (FileConnection) Connector.open("file://" + path, Connector.READ);
			long size = c.fileSize();
			in = c.openDataInputStream();
			// The 10-byte ID3v2 header: "ID3", major version, revision, flags, then a synchsafe
			// size.
			byte[] b = new byte[10];
			in.readFully(b);
			long pos = 10;
			if (b[0] == 'I' & b[1] == 'D' & b[2] == '3')
			{
				// The text frames come first; a large picture after them is skipped, not read.
				int tagSize = synchsafe(b, 6);
				// At most 64 KiB of the tag is read; pos counts the bytes consumed so far.
				byte[] tag = new byte[Math.min(tagSize, 65536)];
				in.readFully(tag);
				pos += tag.length;
				readV2(tag, b[3], b[5]);
			}
			// ID3v1, the last 128 bytes, fills what ID3v2 left out.
			if (size - 128 >= pos)
			{
				// skip may stop short, so it is repeated; a result of 0 or less ends it.
				for (long n = size - 128 - pos, k; n > 0; n -= k)
					if ((k = in.skip(n)) <= 0) break;
				b = new byte[128];
				in.readFully(b);
				if (b[0] == 'T' & b[1] == 'A' & b[2] == 'G')
				{
					// ID3v1 fields: title at 3, artist at 33 and album at 63, each 30 bytes; year
					// at 93; the genre number is the last byte.
					if (title == null) title = latin(b, 3, 30);
					if (artist == null) artist = latin(b, 33, 30);
					if (album == null) album = latin(b, 63, 30);
					if (year == null) year = latin(b, 93, 4);
					if (genre == null) genre = genreName(b[127] & 255);
				}
			}
		}
		catch (Exception e) {}
		finally
		{
			try { if (in != null) in.close(); } catch (Exception e) {}
			try { if (c != null) c.close(); } catch (Exception e) {}
		}
		// Cleared after the reads because ID3v1 can fill the title too.
		if (!withTitle) title = null;
	}

	// The text frames of an ID3v2.2/2.3/2.4 tag (without its 10-byte header).
	private void readV2(byte[] t, int version, int flags) throws Exception
	{
		// Frames start after the extended header when flag 0x40 marks one. Its v2.3 size leaves
		// out its own 4 size bytes; its v2.4 size counts them.
		int i = 0;
		// extended header
		if ((flags & 0x40) != 0 & version > 2)
			i = version == 3 ? 4 + int32(t, 0) : synchsafe(t, 0);
		int idLen = version == 2 ? 3 : 4;
		int headLen = version == 2 ? 6 : 10;
		// A zero byte where an id would start is padding and ends the frames.
		while (i + headLen <= t.length && t[i] != 0)
		{
			String id = new String(t, i, idLen);
			// A v2.2 size has 3 bytes; reading 4 from one byte earlier and masking keeps those 3.
			int size = version == 2 ? int32(t, i + 2) & 0xFFFFFF
					 : version == 4 ? synchsafe(t, i + 4) : int32(t, i + 4);
			i += headLen;
			// A frame running past the bytes read, as when the tag was cut at 64 KiB, ends the
			// scan.
			if (size < 0 || i + size > t.length) break;
			// A frame of size 1 holds just the encoding byte, with no text.
			if (size > 1 && id.charAt(0) == 'T')
			{
				String v = text(t, i, size);
				if (id.equals("TIT2") || id.equals("TT2")) title = v;
				else if (id.equals("TPE1") || id.equals("TP1")) artist = v;
				else if (id.equals("TALB") || id.equals("TAL")) album = v;
				else if (id.equals("TYER") || id.equals("TDRC") || id.equals("TYE")) year = v;
				else if (id.equals("TCON") || id.equals("TCO")) genre = v;
			}
			i += size;
		}
		// A genre given by number, "(17)" or "17", gets its name.
		if (genre != null)
		{
			int k = genre.indexOf(')');
			String n = genre.startsWith("(") && k > 0 ? genre.substring(1, k) : genre;
			try
			{
				String s = genreName(Integer.parseInt(n));
				if (s != null) genre = s;
			}
			catch (Exception e) {}
		}
	}

	// A text frame: its first byte names the encoding (0 Latin-1, 1 UTF-16 with BOM, 2 UTF-16BE, 3 UTF-8).
	private static String text(byte[] t, int off, int len) throws Exception
	{
		int enc = t[off];
		off++;
		len--;
		if (enc == 0) return latin(t, off, len);
		String s;
		if (enc == 3) s = new String(t, off, len, "UTF-8");
		else
		{
			boolean le = false;
			if (enc == 1 && len >= 2 && ((t[off] & 255) == 0xFF | (t[off] & 255) == 0xFE))
			{
				le = (t[off] & 255) == 0xFF;
				off += 2;
				len -= 2;
			}
			StringBuffer sb = new StringBuffer();
			// An odd last byte is dropped.
			for (int k = 0; k + 1 < len; k += 2)
				sb.append((char) (le ? (t[off + k] & 255) | (t[off + k + 1] & 255) << 8
									 : (t[off + k] & 255) << 8 | (t[off + k + 1] & 255)));
			s = sb.toString();
		}
		return clean(s);
	}

	// Single-byte text up to the first NUL; Cyrillic in cp1251 as phones write it.
	private static String latin(byte[] t, int off, int len)
	{
		StringBuffer sb = new StringBuffer();
		for (int k = off; k < off + len && t[k] != 0; k++)
			sb.append((char) (t[k] & 255));
		return clean(TextUtil.normalize(sb.toString()));
	}

	// Cut at a NUL and trimmed; null when nothing is left.
	private static String clean(String s)
	{
		int k = s.indexOf('\0');
		if (k != -1) s = s.substring(0, k);
		s = s.trim();
		return s.length() == 0 ? null : s;
	}

	private static String genreName(int n)
	{
		if (n < 0) return null;
		int i = 0;
		// Skips n names: n of 2 gives "Country", and a number past the list gives null.
		while (n-- > 0)
			if ((i = GENRES.indexOf('|', i) + 1) == 0) return null;
		int j = GENRES.indexOf('|', i);
		return j == -1 ? null : GENRES.substring(i, j);
	}

	private static int int32(byte[] b, int i)
	{
		return (b[i] & 255) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | (b[i + 3] & 255);
	}

	private static int synchsafe(byte[] b, int i)
	{
		// Seven bits per byte: 00 00 02 01 gives 257.
		return (b[i] & 127) << 21 | (b[i + 1] & 127) << 14 | (b[i + 2] & 127) << 7 | (b[i + 3] & 127);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("m2");
		labels = new String[] {".mp3", ".wav", ".mid", ".amr"};
		types = new String[] {"audio/mpeg", "audio/x-wav", "audio/midi", "audio/amr"};
	}

	public static void staticSuperCleaningRoutine()
	{
		labels = null;
		types = null;
	}
}
