/*
 * Checks that exiting from the now-playing menu and starting the MIDlet again brings back the
 * saved playlist, the two-track queue, the titles setting and the current track. Because autoplay
 * is on, the paused track plays on from about the second where it stopped.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayerRestartTest extends PlayerScreens
{
	@Test
	public void exitAndStartAgain() throws Exception
	{
		start();
		int id = app.library.addFile(wav("x", 2));
		Playlist p = new Playlist();
		p.name = "P";
		p.items.addElement(new Integer(id));
		app.library.addPlaylist(p);
		// The queue holds x (2 s) and y (30 s). The long second track leaves room to seek 3 s into
		// it.
		app.musicPlayer.setPlaylist(new int[] { id, app.library.addFile(wav("y", 30)) });
		AppController.showTitles = true;
		app.showNowPlaying();
		until(() -> shown(app.nowPlayingCanvas));
		// the second track, paused a few seconds in
		app.musicPlayer.playTrack(2, false);
		until(() -> "y".equals(app.musicPlayer.title) && opened(app.musicPlayer));
		hold(RIGHT, 3);
		// updatePosition refreshes the position field, which is read next.
		app.musicPlayer.updatePosition();
		int at = app.musicPlayer.position;
		assertTrue(at > 0);
		assertTrue(AppController.autoplay);
		// Exit, from the now-playing screen's menu
		keys(SOFT_L, UP);
		Object was = MIDletBridge.getCurrentMIDlet();
		// FIRE goes straight to the display, without the wait in hold for the display to handle
		// it. The test waits instead until the current MIDlet is a different one.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(FIRE);
		until(() -> MIDletBridge.getCurrentMIDlet() != was);
		AppController old = app;
		start();
		assertNotSame(old, app);
		assertTrue(shown(app.nowPlayingCanvas));
		assertEquals("P", ((Playlist) app.library.playlists.elementAt(0)).name);
		assertEquals(2, app.musicPlayer.playlist.items.size());
		assertTrue(AppController.showTitles);
		MusicPlayer mp = app.musicPlayer;
		// Autoplay is on: the track paused at Exit plays on from its second
		until(() -> mp.player != null && mp.isPlaying());
		mp.updatePosition();
		// The five-second window allows for play time between the restart and this check.
		assertTrue(mp.position >= at && mp.position < at + 5);
		assertEquals("y", mp.title);
		assertEquals(2, mp.currentIndex);
	}
}
