package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class NowPlayingScreenTest extends PlayerScreens
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		start();
		app.commandHandler.setPlaylist(app.library.addTracks(new String[] { wav("a", 10), wav("b", 10), wav("c", 10) }));
	}

	@Test
	public void playPauseSkipSeekVolumeModesRemoveClear() throws Exception
	{
		MusicPlayer mp = app.commandHandler;
		app.showBrowser();
		until(() -> shown(app.listCanvas));
		keys(FIRE);
		until(() -> mp.isPlaying() && !mp.getPositionText().equals("0:00"));
		assertEquals("a.wav", app.tagEditor.fields.lines[0]);
		keys(FIRE);
		assertFalse(mp.isPlaying());
		keys(RIGHT);
		until(() -> "b".equals(mp.title));
		keys(LEFT);
		until(() -> "a".equals(mp.title) && mp.player != null);
		// held: 1 + 1.1 + 1.2 s on, same track
		hold(RIGHT, 3);
		assertEquals("0:03", mp.getPositionText());
		assertEquals("a", mp.title);
		keys(DOWN, DOWN, UP);
		assertEquals(9, mp.volume);

		// menu: repeat all, shuffle, remove, clear
		keys(SOFT_L, FIRE);
		assertEquals(2, mp.repeatMode);
		keys(SOFT_L, DOWN, FIRE);
		assertTrue(mp.shuffle);
		keys(SOFT_L, DOWN, DOWN, FIRE);
		assertEquals(2, mp.playlist.items.size());
		// the next track is loaded and its tags shown
		until(() -> mp.player != null && !"a.wav".equals(app.tagEditor.fields.lines[0]));
		keys(SOFT_L, DOWN, DOWN, DOWN, FIRE);
		assertEquals(0, mp.playlist.items.size());
		assertNull(app.tagEditor.fields.lines);
	}

	@Test
	public void visualizerAndBack() throws Exception
	{
		app.showBrowser();
		until(() -> shown(app.listCanvas));
		keys(Canvas.KEY_NUM0);
		until(() -> app.menuCanvas != null && shown(app.menuCanvas));
		keys(Canvas.KEY_NUM0);
		until(() -> shown(app.listCanvas));
	}
}
