/*
 * Fills the library, a playlist named Mix, the queue with its index, volume, repeat and shuffle,
 * and settings in both settings forms, then shuts the player down. A new AppController is built on
 * the same MIDlet, and after update() each piece must read back as saved. shown polls the display
 * for up to 5 s, and press runs a form's commands straight through the settings handler.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class SavedStateTest
{
	@Test
	public void libraryPlaylistsQueueAndSettingsComeBackAfterRestart() throws Exception
	{
		AppController app = PlaylistFileTest.start();
		// Recorded with artist Abba, no album and a length of 5 s. The title is then expected to
		// come from the file name, as a.
		int a = app.library.addTrack(PlaylistFileTest.wav("a.wav", 5), true, "Abba", null, 5);
		int b = app.library.addFile(PlaylistFileTest.wav("b.wav", 30));
		Playlist p = new Playlist();
		p.name = "Mix";
		app.library.addPlaylist(p);
		app.library.addToPlaylist(0, new int[] { b, a });
		MusicPlayer mp = app.musicPlayer;
		mp.setPlaylist(new int[] { a, b, a });
		mp.currentIndex = 2;
		mp.volume = 4;
		mp.setRepeatMode((byte) 3);
		mp.setShuffle(true);
		// settings chosen in both forms; Back drops a choice
		app.settings.show(app, false);
		SettingsForm f = (SettingsForm) shown(app, null);
		f.optionsChoice.setSelectedIndex(1, true);
		f.timeZoneChoice.setSelectedIndex(20, true);
		// OK on the first form saves time zone index 20 and returns to the library screen, which
		// the next line waits for.
		press(app, f, Command.OK);
		assertSame(app.libraryCanvas, shown(app, app.libraryCanvas));
		app.settings.show(app, true);
		SettingsForm3 f3 = (SettingsForm3) shown(app, null);
		f3.options.setSelectedIndex(0, true);
		f3.seekStep.setSelectedIndex(3, true);
		press(app, f3, Command.OK);
		app.settings.show(app, true);
		f3 = (SettingsForm3) shown(app, null);
		// This change is cancelled with BACK, so the seek mode stays at 3, from the index chosen
		// before.
		f3.seekStep.setSelectedIndex(1, true);
		press(app, f3, Command.BACK);
		app.lastPath = "/c/music/";
		app.display.setCurrent(app.nowPlayingCanvas);
		shown(app, app.nowPlayingCanvas);
		app.shutdown();

		// a new start, as KDPlayer.startApp makes it
		app = new AppController(app.midlet);
		// Until update() reads the saved state, showCovers reads false.
		assertFalse(AppController.showCovers);
		app.update();
		assertTrue(AppController.showCovers && AppController.m3uTitles && AppController.skipIntro);
		assertEquals(3, AppController.seekMode);
		assertEquals(20, AppController.timeZone);
		assertEquals("/c/music/", app.lastPath);
		assertEquals("a", app.library.getTitle(a));
		assertEquals("Abba", app.library.getArtist(a));
		assertEquals(5, app.library.getDuration(Integer.valueOf(a)));
		// The album was passed as null to addTrack and stays null after the restart.
		assertNull(app.library.album(a));
		assertEquals("/c/music/b.wav", app.library.getPath(b));
		assertTrue(app.library.containsPlaylist("Mix"));
		assertEquals(FilterTest.ids(b, a), ((Playlist) app.library.playlists.elementAt(0)).items);
		mp = app.musicPlayer;
		assertEquals(FilterTest.ids(a, b, a), mp.playlist.items);
		assertEquals(2, mp.currentIndex);
		assertEquals(4, mp.volume);
		assertEquals(3, mp.repeatMode);
		assertTrue(mp.shuffle);
		// The restored shuffle order begins at index 2, the current one.
		assertEquals(Integer.valueOf(2), mp.shuffleOrder.elementAt(0));
		assertSame(app.nowPlayingCanvas, shown(app, app.nowPlayingCanvas));
	}

	/** What the display shows once it is d (null: once it is not the player's screen). */
	static Displayable shown(AppController app, Displayable d) throws Exception
	{
		// Given null, it waits while the library screen is shown; otherwise it waits for d. After
		// 5 s it returns whatever is current without failing.
		for (int i = 0; i < 100 && (d == null ? app.display.getCurrent() == app.libraryCanvas : app.display.getCurrent() != d); i++)
			Thread.sleep(50);
		return app.display.getCurrent();
	}

	static void press(AppController app, Displayable d, int type) throws Exception
	{
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		// Every command of the given type is run, not only the first one found.
		for (Object c : (Vector) m.invoke(d))
			if (((Command) c).getCommandType() == type)
				app.settings.commandAction((Command) c, d);
	}
}
