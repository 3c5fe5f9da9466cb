package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import multime.MultiME;

/**
 * Чтение и запись плейлистов в формате M3U.
 * При чтении игнорируются все строки кроме EXTINF и названий файлов.
 */
public final class M3uPlaylist
{
	private final byte[] newline = new byte[] { '\r', '\n' };

	public static String[] extensions;

	public Playlist playlist = null;

	static
	{
		MultiME.classLoaded("dm");
		extensions = new String[] {".m3u"};
	}

    /**
     * Сохранить плейлист в формате M3U.
     * @param  controller контроллер
     * @param  filePath   полное имя файла
     * @param  playlist   плейлист
     * @return null в случае успеха или сообщение об ошибке
     */
    public final String savePlaylist (	AppController controller,
										String    filePath,
										Playlist  playlist)
    {
        // Проверка параметров
        if (playlist == null | filePath == null | controller == null) return "null...";

		FileConnection c = null;
		try
		{
			// The old file is deleted and recreated so a shorter playlist leaves no stale tail
			// from a longer one.
			c = (FileConnection) Connector.open("file://"+filePath, Connector.READ_WRITE);

			if (c.exists()) c.delete();
			c.create();

			// Поток закрывается в writePlaylist
			String msg = writePlaylist (controller, c.openOutputStream(), playlist, filePath);

			// Closing here and nulling the reference keeps the finally block from closing the
			// connection a second time.
			c.close();
			c = null;

			return msg;
		}
		catch (Exception e){ return e.getMessage(); }
		finally
		{
			try { if (c  != null) c.close();  } catch (Exception e) {}
		}
    }

    /**
     * Сохранить плейлист в формате M3U.
     * @param  controller контроллер
     * @param  out        output stream
     * @param  playlist   плейлист
     * @param  rootFolder полное имя файла плейлиста, относительно которого пишутся пути
     * @return null в случае успеха или сообщение об ошибке
     */
    private String writePlaylist (	AppController controller,
									OutputStream  out,
									Playlist    playlist,
									String       rootFolder)
    {
        // Проверка параметров
        if (playlist == null | out == null | controller == null) return "null";

        try
        {
			out.flush();
			out.write("#EXTM3U".getBytes());
			out.write(newline);
			// Цикл по элементам
			for (int i = 0, l = playlist.items.size(); i < l; i++)
			{
				Integer x = (Integer) playlist.items.elementAt(i);
				if (x == null) continue;

				// Длительность трека в секундах
				int duration = controller.library.getDuration(x);
				// An EXTINF line is written only when the duration is positive and the title is
				// non-empty; otherwise just the path line follows.
				if (duration > 0)
				{
					// Название трека: "исполнитель - заголовок"
					String s = buildTitle(	controller.library.getArtist(x.intValue()),
											controller.library.getTitle(x.intValue()));
					if (s.length() > 0)
					{
						out.write("#EXTINF:".getBytes());
						out.write((String.valueOf(duration)).getBytes());
						out.write(",".getBytes());
						// Titles are converted to a single-byte code page before getBytes, so
						// Cyrillic becomes one byte per character.
						out.write((toCodePage (s)).getBytes());
						out.write(newline);
					}
				}
				// Путь к файлу трека
				out.write((toRelativePath (controller.library.getPath(x.intValue()), rootFolder)).getBytes());
				out.write(newline);
			}
			out.close();
		}
		catch (Exception e)
		{
			try { out.close(); } catch (Exception x) {}
			return e.getMessage();
		}

		// Null means success; any exception text is returned instead, so callers must treat
		// non-null as an error message.
		return null;
    }

    /**
     * Загрузка плейлиста в формате M3U.
     * @param  library  объект типа ItemSource
     * @param  filePath полное имя файла
     * @return null в случае успеха или сообщение об ошибке
     */
    public final String loadPlaylist (ItemSource  library,
                                            String  filePath)
    {
        // Проверка параметров
        if (library == null | filePath == null) return "null...";

		FileConnection c = null;
		try
		{
			c = (FileConnection) Connector.open("file://"+filePath, Connector.READ);

			// Поток закрывается в parsePlaylist
			String msg = parsePlaylist (library, c.openInputStream(), filePath);

			c.close();
			c = null;

			return msg;
		}
		catch (Exception e){ return e.getMessage(); }
		finally
		{
			try { if (c  != null) c.close();  } catch (Exception e) {}
		}
    }

    /**
     * Прочитать и сохранить в этом экземпляре плейлист в формате M3U.
     * @param  library  объект типа ItemSource
     * @param  stream   входящий поток для чтения
     * @param  filePath полное имя файла
     * @return null в случае успеха или сообщение об ошибке
     */
    private String parsePlaylist (	ItemSource library,
									InputStream stream,
									String      filePath)
    {
        // Проверка параметров
        if (stream == null) return "InputStream is null...";

		String msg = null;
		// A fresh playlist replaces the previous one; it is set back to null on a bad header or
		// any exception.
		playlist = new Playlist();
		// Номер шага для сообщения об ошибке
		int step = 0;
        try
        {
			step = 1;
			// Заголовок "#EXTM3U"
			byte[] b = new byte[7];
			// A single read may return fewer than 7 bytes, in which case the header comparison
			// fails and the file is rejected.
			stream.read(b);
			step = 2;
			String s = new String (b);
			step = 3;
			if (s.compareTo("#EXTM3U") != 0)
			{
				playlist = null;
				msg = "Invalid M3U file";
			}
			else
			{
				// Read content
				step = 4;
				StringBuffer data = new StringBuffer();
				int x = 0;
				// The terminating -1 is also appended, as char 0xFFFF; splitLines never includes
				// the buffer's last character, which drops it.
				while (x != -1)
				{
					x = stream.read();
					data.append((char) x);
				}
				// Split data to lines
				step = 5;
				String[] lines = splitLines (data);
				int l = 0;
				if (lines != null) l = lines.length;
				// Read lines
				step = 6;
				String line  = null;
				int    index = 0;
				// Данные последней строки EXTINF
				boolean hasExtinf = false;
				String  artist     = null;
				String  title      = null;
				int     duration   = 0;

				while (index < l)
				{
					line = lines[index++];
					// Lines not starting with '#' are paths; splitLines skips empty lines, so
					// charAt(0) has a character to read.
					if (line.charAt(0) != '#')
					{
						// add track to playlist
						line = resolvePath (line, filePath);
						if (line != null && line.length() > 1)
						{
							// no files with params
							x = line.indexOf('?');
							// Paths containing '?' are skipped, but the pending EXTINF data is
							// still cleared below.
							if (x == -1)
							{
								// add to playlist
								if (hasExtinf & AppController.m3uTitles)
								{
									x = library.addTrack(line, true, artist, title, duration);
								}
								else x = library.addFile(line);
								if (x != -1) playlist.items.addElement(new Integer(x));
							}
						}
                        // EXTINF data applies only to the next path line, never to later ones.
                        hasExtinf = false;
					}
					else
					{
						// Process commands
						if (line.startsWith("#EXTINF:") &&
							line.length() > 10)
						{
							// read length in seconds & default title
							s = line.substring(8, line.length());
							if (s != null && s.length() > 2)
							{
								x = s.indexOf(',');
								if (x != -1)
								{
									hasExtinf = true;
									artist     = null;
									title      = null;
									try
									{
										// get duration
										duration = Integer.parseInt (s.substring(0, x));
										// get title
										if (s.length() - x - 1 > 0)
										{
											s = s.substring(x+1, s.length());
											if (s != null)
											{
												// Split on the first " - ": "A - B - C" gives artist
												// "A" and title "B - C".
												x = s.indexOf(" - ");
												if (x != -1)
												{
													// artist - title
													artist = s.substring(0, x);
													title  = s.substring(x+3, s.length());
												}
												else
												{
													// title only
													title = s;
												}
											}
										}
									}
									catch (Exception e)
									{
										hasExtinf = false;
										duration   = 0;
										artist     = null;
										title      = null;
									}
								}
							}
						}
					}
				}
            }
        }
		catch (Exception e)
		{
			playlist = null;
			// The step number tells which stage failed, for example 4 while reading content.
			msg = e.getMessage() + " - readM3U ("+step+")";
		}

		// The stream is closed here on both success and failure.
		try { stream.close(); } catch (Exception e) {}

		return msg;
    }

    /**
     * Разбить буфер на строки: строка завершается символом CR
     * (за ним может идти LF) или концом буфера, последний символ
     * буфера в строку не входит; пустые строки пропускаются.
     */
    private String[] splitLines (StringBuffer buf)
    {
        if (buf == null) return null;
        Vector v = new Vector();
        int i = 0;
        int start = 0;
        int l = buf.length();
        while (i < l)
        {
            char c = buf.charAt(i);
            // A CR ends a line; the buffer's last index also ends one, without that character
            // being included.
            if ((c != newline[0]) & (i != l - 1))
            {
                i++;
                continue;
            }
            if (i - start > 0) v.addElement (buf.toString().substring(start, i));
            i++;
            if (i >= l) break;
            // An LF right after CR is consumed, so CRLF counts as one break.
            if (buf.charAt(i) == newline[1]) i++;
            start = i;
        }
        String[] result = null;
        int n;
        if ((n = v.size()) > 0)
        {
            result = new String [n];
            for (int x = 0; x < n; x++) result[x] = TextUtil.normalize((String) v.elementAt(x));
        }
        // Returns null rather than an empty array when no line has any content.
        return result;
    }

    /**
     * Составить полный путь к файлу
     * текущей строки
     * @param   current путь из строки плейлиста
     * @param   root    полное имя файла плейлиста
     * @return полный путь
     */
    private static String resolvePath (String current, String root)
    {
        String fileName = null;
		if (current != null)
		{
			try
			{
				current = current.replace ('\\', '/');
				// A leading '/' is taken relative to the root of the playlist's drive.
				if (current.charAt(0) == '/' )
				{
					fileName = TextUtil.getRoot(root) + current;
				}
				else
				{
					// A path whose first segment ends with ':' is treated as already carrying a
					// drive and is used absolute.
					if (TextUtil.getRoot("/"+current).endsWith(":") )
					{
						fileName = "/"+current;
					}
					else
					{
						fileName = TextUtil.getFolder(root) + current;
					}
				}
            }
            catch (Exception x) {}
		}
        return fileName;
    }

    /**
     * Составить название трека
     * @param  artist название исполнителя
     * @param  name   заголовок трека
     * @return название трека
     */
    private static String buildTitle (String artist, String name)
    {
        String result = "";
        if (artist == null) artist = "";
        if (name   == null) name   = "";
        if (artist.length() > 0 & name.length() > 0)
        {
            result = result + artist + " - " + name;
        }
        else
        {
            // An artist without a title yields an empty string, so no EXTINF line is written.
            if (artist.length() >= 1) return result;
            result = result + name;
        }
        return result;
    }

	/**
	 * Перевести кириллицу в однобайтовую кодировку cp1251,
	 * прочие символы выше 0xFF заменяются на '!'.
	 * @param  s строка
	 * @return конвертированная строка
	 */
	private static String toCodePage (String s)
	{
		if (s == null) return s;
		StringBuffer sb = new StringBuffer();

		for (int i = 0, l = s.length(); i < l; i++)
		{
			// Получить код символа
			int x = s.charAt(i);
			// А...я
			if (x >= 0x410 & x <= 0x44F) x -= 0x350;
			if (x == 0x401) x = 0xA8; // Ё
			if (x == 0x451) x = 0xB8; // ё
			if (x > 0xFF) x = '!';
			// NUL characters are dropped from the output.
			if (x != 0) sb.append((char) x);
		}
		return sb.toString();
	}

	/**
	 * Путь к файлу для записи в плейлист: без начального "/",
	 * с разделителем "\\"; если диск совпадает с диском плейлиста,
	 * имя диска отбрасывается.
	 * @param  trackPath    полный путь к файлу трека
	 * @param  playlistPath полное имя файла плейлиста
	 * @return путь с разделителем "\\"
	 */
	private String toRelativePath (String trackPath, String playlistPath)
	{
		if (trackPath != null)
		{
			StringBuffer s     = new StringBuffer();
			String       route = null;
			int          l     = trackPath.length();
			// Starts at 1 to drop the leading '/' of the full path.
			for (int i = 1; i < l; i++)
			{
				char c = trackPath.charAt(i);
				if (c == '/') s.append ('\\');
				else s.append (c);
			}
			route = TextUtil.getRoot(trackPath);
			if (route.compareTo(TextUtil.getRoot(playlistPath)) == 0)
			{
				int c;
				// On the same drive, everything up to the first '\\' is removed; the separator
				// itself stays at the front.
				for (c = 0; c < l && s.charAt(c) != '\\'; c++) {}
				s.delete (0, c);
			}
			return toCodePage (s.toString());
		}
		return "";
	}

	/**
	 * Repeats the static initializer so the class state can be rebuilt on reuse.
	 */
	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("dm");
		extensions = new String[] {".m3u"};
	}

	public static void staticSuperCleaningRoutine() {}
}
