/*
 * Drives the player's library screens through PlayerScreens' key helpers: browsing roots and
 * folders, marking and queueing files, importing M3U playlists with good, bad and duplicate names,
 * saving the queue as M3U, and rescanning durations. The files are written once, before the MIDlet
 * starts.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class LibraryScreenTest extends PlayerScreens
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		wav("a", 10);
		wav("b", 10);
		file("bad.m3u", "no playlist");
		// mix.m3u lists both WAVs after the #EXTM3U header with CRLF line ends; bad.m3u has no
		// header, and importing it gives an alert.
		file("mix.m3u", "#EXTM3U\r\na.wav\r\nb.wav\r\n");
		start();
	}

	/** Files of c/music/: a.wav, b.wav, bad.m3u, mix.m3u */
	static void files() throws Exception
	{
		home();
		// With lastPath set, FIRE from home opens that folder directly.
		app.lastPath = "/c/music/";
		keys(FIRE);
	}

	@Test
	public void browseRootsAndFoldersMarkAndQueue() throws Exception
	{
		app.musicPlayer.clearPlaylist();
		// Files, then reopened from the roots
		files();
		keys(SOFT_L, DOWN, FIRE);
		// Files opened from the roots clears lastPath and lists drive c/ first.
		until(() -> app.browser.folder == null && "c/".equals(row(0)));
		assertNull(app.lastPath);
		keys(FIRE, FIRE);
		assertEquals("/c/music/", app.browser.folder);
		assertEquals("a.wav", row(0));
		keys(FIRE, DOWN, FIRE);
		assertEquals("+", app.browser.list.getItemData(1));
		keys(SOFT_L, FIRE);
		until(() -> app.browser.state == 8 && app.browser.list.size() == 2);
		assertEquals("b", row(1));
		assertEquals(2, app.musicPlayer.playlist.items.size());
	}

	@Test
	public void importOpenPlayAndAddToPlaylist() throws Exception
	{
		files();
		keys(DOWN, DOWN, FIRE);
		answer("Bad");
		alert(Strings.table[78]);
		until(() -> shown(app.libraryCanvas));
		keys(DOWN, FIRE);
		// An empty name is refused: 300 ms later the name TextBox is still shown.
		answer("");
		Thread.sleep(300);
		assertTrue(app.display.getCurrent() instanceof TextBox);
		answer("Mix");
		until(() -> app.browser.state == 8 && app.browser.playlistView && app.browser.list.size() == 2);
		assertEquals("Mix", app.browser.title());
		// a name in use
		files();
		keys(DOWN, DOWN, DOWN, FIRE);
		// Importing again as Mix hits the name already in use, so the playlist count stays 1.
		answer("Mix");
		alert(Strings.table[76]);
		assertEquals(1, app.library.playlistCount());

		// open it, play all; add a.wav to it
		home();
		keys(UP, FIRE, SOFT_L, FIRE);
		until(() -> shown(app.nowPlayingCanvas) && app.musicPlayer.isPlaying());
		assertEquals(2, app.musicPlayer.playlist.items.size());
		home();
		keys(UP, FIRE, SOFT_L, DOWN, DOWN, FIRE);
		keys(FIRE, SOFT_L, FIRE);
		until(() -> ((Playlist) app.library.playlists.elementAt(0)).items.size() == 3);
		// Files from home add to the queue again, not to the playlist opened before
		int queued = app.musicPlayer.playlist.items.size();
		home();
		keys(UP, FIRE);
		home();
		keys(FIRE, FIRE, SOFT_L, FIRE);
		until(() -> app.musicPlayer.playlist.items.size() == queued + 1);
	}

	@Test
	public void saveQueueAsM3u() throws Exception
	{
		app.musicPlayer.setPlaylist(app.library.addTracks(new String[] { "/c/music/b.wav" }));
		files();
		home();
		keys(DOWN, FIRE, SOFT_L, UP, FIRE);
		answer("");
		alert(Strings.table[76]);
		answer("q");
		File q = new File(music, "q.m3u");
		until(() -> q.exists());
		alert(Strings.table[83]);
		// Rewriting q.m3u to three bytes lets the later check, length above 3, prove the second
		// save overwrote it.
		file("q.m3u", "old");
		until(() -> shown(app.libraryCanvas));
		keys(SOFT_L, UP, FIRE);
		answer("q");
		alert(Strings.table[81]);
		until(() -> q.length() > 3);
		String m3u = new String(Files.readAllBytes(q.toPath()));
		// The saved paths use backslashes and CRLF line ends.
		assertTrue(m3u, m3u.startsWith("#EXTM3U") && m3u.endsWith("\\music\\b.wav\r\n"));
	}

	@Test
	public void rescanReadsTheFilesAgain() throws Exception
	{
		int id = app.library.addFile(wav("r", 3));
		home();
		keys(SOFT_L, DOWN, FIRE);
		until(() -> !app.infoScreen.busy && app.library.getDuration(new Integer(id)) == 3);
	}
}
