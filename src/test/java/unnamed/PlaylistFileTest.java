/*
 * Tests import and export of M3U playlists, a library rescan, and the refusal of files that are
 * not M3U, all in a fresh emulator home. start makes a temporary home, points user.home at it,
 * creates c/music under the emulator's file system, and starts the player headless. It waits up to
 * 5 s for the library screen but does not assert that the screen appeared. SavedStateTest reuses
 * start and wav.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class PlaylistFileTest
{
	static File music;
	static AppController app;

	/** Starts the player in a fresh home, with its file system root c/ holding music/. */
	static AppController start() throws Exception
	{
		File home = Files.createTempDirectory("player-lib").toFile();
		// user.home is set before Headless.main, because c/music is created under
		// .microemulator/filesystem inside that home.
		System.setProperty("user.home", home.getPath());
		music = new File(home, ".microemulator/filesystem/c/music");
		music.mkdirs();
		Headless.main(new String[] { "--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "unnamed.KDPlayer" });
		AppController a = ((KDPlayer) MIDletBridge.getCurrentMIDlet()).controller;
		for (int i = 0; i < 100 && a.display.getCurrent() != a.libraryCanvas; i++)
			Thread.sleep(50);
		return a;
	}

	@BeforeClass
	public static void setUp() throws Exception
	{
		app = start();
	}

	static void write(String name, String text) throws Exception
	{
		// ISO-8859-1 writes each character as one byte, which is also how the export is read back
		// further down.
		Files.write(new File(music, name).toPath(), text.getBytes("ISO-8859-1"));
	}

	/** c/music/NAME, silence of the given length. */
	static String wav(String name, int seconds) throws Exception
	{
		// 8000 Hz, 8-bit mono is one byte per frame, so 8000 bytes make one second. For example, 2
		// s gives 16000 bytes.
		int n = 8000 * seconds;
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[n]), new AudioFormat(8000, 8, 1, true, false), n),
				AudioFileFormat.Type.WAVE, new File(music, name));
		return "/c/music/" + name;
	}

	static Playlist load(String path)
	{
		M3uPlaylist m = new M3uPlaylist();
		// loadPlaylist returns null on success and an error message otherwise, as in the last
		// test.
		assertNull(m.loadPlaylist(app.library, path));
		return m.playlist;
	}

	@Test
	public void importReadsExtinfAndResolvesRelativePaths() throws Exception
	{
		AppController.m3uTitles = true; // "titles from M3U"
		// #EXTINF:125,Abba - Sky Song splits at " - " into artist Abba, title Sky Song and length
		// 125. The line with -1 gives only the title x. sub\b.mp3 resolves against the list's
		// folder with its backslash turned into a slash. The blank line adds nothing, and
		// /other/c.mp3 is taken on drive /c, so three items result.
		write("list.m3u", "#EXTM3U\r\n#EXTINF:125,Abba - Sky Song\r\na.wav\r\n#EXTINF:-1,x\r\nsub\\b.mp3\r\n\r\n/other/c.mp3\r\n");
		Playlist p = load("/c/music/list.m3u");
		assertEquals(3, p.items.size());
		int a = ((Integer) p.items.elementAt(0)).intValue();
		assertEquals("/c/music/a.wav", app.library.getPath(a));
		assertEquals("Abba", app.library.getArtist(a));
		assertEquals("Sky Song", app.library.getTitle(a));
		assertEquals(125, app.library.getDuration(Integer.valueOf(a)));
		int b = ((Integer) p.items.elementAt(1)).intValue();
		assertEquals("/c/music/sub/b.mp3", app.library.getPath(b));
		assertEquals("x", app.library.getTitle(b));
		assertEquals("/c/other/c.mp3", app.library.lookup(((Integer) p.items.elementAt(2)).intValue()));
		// a known path keeps its id
		assertEquals(a, app.library.addFile("/c/music/a.wav"));
	}

	@Test
	public void exportWritesExtinfAndDriveRelativePathsThatImportBack() throws Exception
	{
		AppController.m3uTitles = false;
		write("in.m3u", "#EXTM3U\r\nd.wav\r\nsub\\e.mp3\r\n");
		Playlist p = load("/c/music/in.m3u");
		int d = ((Integer) p.items.elementAt(0)).intValue();
		// Gives d an artist and a length of 61 s, so it gets an #EXTINF line in the export while
		// e, with neither, gets none.
		app.library.record(d, "Album", "Queen", null, 61);
		// fileStatus answers 0 for a missing path, 1 for an existing file and 2 for a folder, as
		// the checks below show.
		assertEquals(0, FileUtil.fileStatus("/c/music/out.m3u"));
		assertNull(new M3uPlaylist().savePlaylist(app, "/c/music/out.m3u", p));
		// Paths are written relative to the drive with backslashes, so /c/music/d.wav becomes
		// \music\d.wav.
		assertEquals("#EXTM3U\r\n#EXTINF:61,Queen - d\r\n\\music\\d.wav\r\n\\music\\sub\\e.mp3\r\n",
				new String(Files.readAllBytes(new File(music, "out.m3u").toPath()), "ISO-8859-1"));
		// Importing the export gives the same ids in the same order, since known paths keep their
		// ids.
		assertEquals(p.items, load("/c/music/out.m3u").items);
		// BrowserCanvas.SaveNameCheck: an existing file asks first, a folder is refused
		assertEquals(1, FileUtil.fileStatus("/c/music/out.m3u"));
		assertEquals(2, FileUtil.fileStatus("/c/music/"));
	}

	@Test
	public void rescanReadsTheLengthOfTheFiles() throws Exception
	{
		int id = app.library.addFile(wav("s.wav", 2));
		// A track whose file does not exist, recorded with a length of 7 s. The rescan leaves it
		// at 7, while s.wav gets its real 2 s.
		int gone = app.library.addTrack("/c/music/gone.wav", true, null, null, 7);
		assertEquals(0, app.library.getDuration(Integer.valueOf(id)));
		new BrowserCanvas.LibraryRescan(app.browser).run();
		assertEquals(2, app.library.getDuration(Integer.valueOf(id)));
		assertEquals(7, app.library.getDuration(Integer.valueOf(gone)));
		// After the rescan has run, it leaves neither the playback lock nor the busy flag set.
		assertFalse(AppController.playbackLocked || app.infoScreen.busy);
	}

	@Test
	public void aFileThatIsNotM3uIsRefused() throws Exception
	{
		write("bad.m3u", "a.wav\r\n");
		M3uPlaylist m = new M3uPlaylist();
		// Without the #EXTM3U header the file is refused and no playlist is kept. A missing file
		// gives some other, non-null message.
		assertEquals("Invalid M3U file", m.loadPlaylist(app.library, "/c/music/bad.m3u"));
		assertNull(m.playlist);
		assertNotNull(m.loadPlaylist(app.library, "/c/music/none.m3u"));
	}
}
