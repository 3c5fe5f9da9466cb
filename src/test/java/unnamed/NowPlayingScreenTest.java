/*
 * Drives the now-playing screen of the running player with key presses and checks the player's
 * state after each press. setUp starts the player once, and its three ten-second silent WAV tracks
 * become the queue that every test in the class shares through the static app. One test walks
 * through play, pause, skip, seek, volume and the menu's repeat, shuffle, remove and clear
 * entries. Another checks that no Folder.jpg stays open once covers are read, and a third switches
 * to the visualizer and back with key 0.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class NowPlayingScreenTest extends PlayerScreens
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		start();
		// addTracks returns the library ids of the three files, and setPlaylist queues them in
		// that order. Each track lasts 10 s, so the 3 s seek below stays inside the first one.
		app.musicPlayer.setPlaylist(app.library.addTracks(new String[] { wav("a", 10), wav("b", 10), wav("c", 10) }));
	}

	@Test
	public void playPauseSkipSeekVolumeModesRemoveClear() throws Exception
	{
		MusicPlayer mp = app.musicPlayer;
		app.showNowPlaying();
		until(() -> shown(app.nowPlayingCanvas));
		keys(FIRE);
		// Waiting for the position to move past 0:00 makes sure the clock is really running, not
		// only that playback has been flagged.
		until(() -> mp.isPlaying() && !mp.getPositionText().equals("0:00"));
		assertEquals("a.wav", app.tagEditor.fields.lines[0]);
		keys(FIRE);
		assertFalse(mp.isPlaying());
		keys(RIGHT);
		until(() -> "b".equals(mp.title));
		keys(LEFT);
		// opened is also needed here, because the player ignores keys while it opens a track, so
		// the hold that follows would otherwise be lost.
		until(() -> "a".equals(mp.title) && opened(mp));
		// held: 1 + 1.1 + 1.2 s on, same track
		hold(RIGHT, 3);
		assertEquals("0:03", mp.getPositionText());
		assertEquals("a", mp.title);
		keys(DOWN, DOWN, UP);
		assertEquals(9, mp.volume);

		// menu: repeat all, shuffle, remove, clear
		keys(SOFT_L, FIRE);
		// The first menu entry, chosen straight away with FIRE, sets repeat mode 2, which the
		// comment above calls repeat all.
		assertEquals(2, mp.repeatMode);
		keys(SOFT_L, DOWN, FIRE);
		assertTrue(mp.shuffle);
		keys(SOFT_L, DOWN, DOWN, FIRE);
		// Remove drops the current track, so three queued tracks become two.
		assertEquals(2, mp.playlist.items.size());
		// the next track is loaded and its tags shown
		until(() -> mp.player != null && !"a.wav".equals(app.tagEditor.fields.lines[0]));
		keys(SOFT_L, DOWN, DOWN, DOWN, FIRE);
		assertEquals(0, mp.playlist.items.size());
		// Once the queue is cleared, the tag lines are null rather than an empty array.
		assertNull(app.tagEditor.fields.lines);
		// previous on the emptied shuffle order plays nothing, and the keys still work
		keys(LEFT);
		// With an empty queue, LEFT leaves the index at 0 and the test goes on without an
		// exception.
		assertEquals(0, mp.currentIndex);
	}

	@Test
	public void theCoverFileIsClosedOnceRead() throws Exception
	{
		// A second folder next to music, each holding a Folder.jpg, so setFolder moves the cover
		// from /c/music/ to /c/other/ and reads both files.
		File other = new File(music.getParentFile(), "other");
		other.mkdirs();
		for (File d : new File[] { music, other })
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(d, "Folder.jpg"));
		AlbumCover cover = new AlbumCover();
		cover.setCover(Image.createImage(40, 40));
		cover.setFolder("/c/music/");
		cover.setFolder("/c/other/");
		int open = 0;
		// On Linux, /proc/self/fd lists each open descriptor of this JVM as a symbolic link. A
		// descriptor that closes while the list is walked makes readSymbolicLink fail, and that
		// entry is skipped.
		for (String fd : new File("/proc/self/fd").list())
			try
			{
				if (Files.readSymbolicLink(Paths.get("/proc/self/fd", fd)).endsWith("Folder.jpg"))
					open++;
			}
			catch (IOException e) {}
		// Zero means that neither cover file is still held open after setFolder has read it.
		assertEquals(0, open);
	}

	@Test
	public void visualizerAndBack() throws Exception
	{
		app.showNowPlaying();
		until(() -> shown(app.nowPlayingCanvas));
		keys(Canvas.KEY_NUM0);
		// The null check lets the wait begin before the visualizer canvas has been created.
		until(() -> app.visualizerCanvas != null && shown(app.visualizerCanvas));
		keys(Canvas.KEY_NUM0);
		until(() -> shown(app.nowPlayingCanvas));
	}
}
