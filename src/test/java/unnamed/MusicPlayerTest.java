/*
 * Tests MusicPlayer inside a headless player MIDlet using the emulator's file system on drive c.
 * It covers queue order under repeat and shuffle, advancing at the end of a track, seeking,
 * volume, a file that is not audio, suspension, file connections left open, and tag reading.
 * Tracks are WAVs written with Java Sound; play and next wait for the busy flag to drop, so each
 * assertion sees a finished load.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;

/** The play queue as AppController joins it: files on the emulator's drive c, played by the media stand-in. */
public class MusicPlayerTest
{
	static File dir;
	static AppController app;
	static MusicPlayer mp;

	@BeforeClass
	public static void start() throws Exception
	{
		// A new user.home for each run gives the emulator an empty file system; the c/music folder
		// under it is created before the MIDlet starts.
		String home = System.getProperty("java.io.tmpdir") + "/player-test-" + System.nanoTime();
		System.setProperty("user.home", home);
		dir = new File(home, ".microemulator/filesystem/c/music");
		dir.mkdirs();
		Headless.main(new String[] { "--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem", "unnamed.KDPlayer" });
		app = ((KDPlayer) MIDletBridge.getCurrentMIDlet()).controller;
		mp = app.musicPlayer;
	}

	// A silent WAV of the given length, written with Java Sound; returns its path on the phone.
	static String wav(String name, float seconds) throws Exception
	{
		// At 2000 8-bit mono samples per second, 30 seconds is 60000 bytes, one frame each.
		int n = (int) (2000 * seconds);
		AudioInputStream a = new AudioInputStream(new ByteArrayInputStream(new byte[n]), new AudioFormat(2000, 8, 1, false, false), n);
		AudioSystem.write(a, AudioFileFormat.Type.WAVE, new File(dir, name));
		return "/c/music/" + name;
	}

	static void queue(float seconds, String... names) throws Exception
	{
		// Repeat mode 1 with shuffle off gives each test a known starting order.
		mp.setRepeatMode((byte) 1);
		mp.setShuffle(false);
		int[] ids = new int[names.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = app.library.addFile(wav(names[i], seconds));
		mp.setPlaylist(ids);
	}

	// Waits until the track-loading thread is done.
	static void idle() throws Exception
	{
		Field busy = MusicPlayer.class.getDeclaredField("busy");
		busy.setAccessible(true);
		// The first sleep gives the loading thread time to set busy; without it, the loop could
		// see false before loading has begun.
		Thread.sleep(100);
		while (busy.getBoolean(mp))
			Thread.sleep(20);
	}

	static void play(int i, boolean auto) throws Exception
	{
		mp.playTrack(i, auto);
		idle();
	}

	static int next(boolean force) throws Exception
	{
		mp.playNext(force);
		idle();
		return mp.currentIndex;
	}

	@Test
	public void queueOrderFollowsRepeatAndShuffle() throws Exception
	{
		queue(30, "a.wav", "b.wav", "c.wav");
		play(1, false);
		assertEquals(30, mp.length);
		assertEquals(2, next(false));
		assertEquals(3, next(false));
		// repeat off: the end of the queue stops an advance from the end of a track; a skip wraps
		assertEquals(3, next(true));
		assertEquals(1, next(false));
		mp.playPrevious();
		idle();
		assertEquals(3, mp.currentIndex);
		// In mode 2, even the end-of-track advance wraps from track 3 to 1.
		mp.setRepeatMode((byte) 2);
		assertEquals(1, next(true));

		// shuffle starts at the current track and visits each once
		mp.setShuffle(true);
		// Each visited index sets its bit, so tracks 1, 2 and 3 give 2 + 4 + 8 = 14 only if three
		// steps hit each track once.
		int seen = 1 << mp.currentIndex;
		seen |= 1 << next(false);
		seen |= 1 << next(false);
		assertEquals(2 + 4 + 8, seen);
		mp.setRepeatMode((byte) 1);
		int last = mp.currentIndex;
		// With repeat off, the end-of-track advance from the last shuffled track stays put, and
		// the following skip lands on track 1.
		assertEquals(last, next(true));
		assertEquals(1, next(false));
	}

	@Test
	public void endOfTrackPlaysTheNextOneAndRepeatOneReplays() throws Exception
	{
		queue(1, "e1.wav", "e2.wav");
		play(1, true);
		assertTrue(mp.isPlaying());
		Thread.sleep(1300);
		idle();
		assertEquals(2, mp.currentIndex);
		assertTrue(mp.isPlaying());
		// Mode 3 replays the current track: a second later it is still track 2 and playing.
		mp.setRepeatMode((byte) 3);
		Thread.sleep(1000);
		assertEquals(2, mp.currentIndex);
		assertTrue(mp.isPlaying());
		// repeat off: the queue ends after its last track
		mp.setRepeatMode((byte) 1);
		Thread.sleep(1000);
		idle();
		assertEquals(2, mp.currentIndex);
		assertFalse(mp.isPlaying());
	}

	@Test
	public void seekStepsGrowAndStayInsideTheTrack() throws Exception
	{
		queue(30, "s.wav");
		play(1, false);
		AppController.seekMode = 0;
		mp.beginSeek(true);
		for (int i = 0; i < 3; i++)
			mp.stepSeek();
		mp.endSeek();
		// steps of 1 s growing by 0.1 s
		assertEquals(3300000, mp.player.getMediaTime());
		assertFalse(mp.isPlaying());

		mp.beginSeek(false);
		for (int i = 0; i < 5; i++)
			mp.stepSeek();
		mp.endSeek();
		// Five backward steps total 1 + 1.1 + 1.2 + 1.3 + 1.4 = 6 s, more than 3.3 s, so the
		// position must stop at 1 microsecond instead of going below the start.
		assertEquals(1, mp.player.getMediaTime());

		AppController.seekMode = 4;
		mp.togglePlayPause();
		mp.beginSeek(true);
		mp.stepSeek();
		mp.stepSeek();
		mp.endSeek();
		assertTrue(mp.isPlaying());
		// In seek mode 4, two forward steps are expected to land within 50 ms of 29.8 s, short of
		// the 30 s end, with playback still running.
		assertEquals(29800000, mp.player.getMediaTime(), 50000);
		mp.togglePlayPause();
		AppController.seekMode = 0;
	}

	@Test
	public void volumeStaysWithinZeroToTenAndCarriesToTheNextTrack() throws Exception
	{
		queue(30, "v1.wav", "v2.wav");
		play(1, false);
		for (int i = 0; i < 12; i++)
			mp.volumeUp();
		assertEquals(10, mp.volume);
		// Volume steps of 1 from 0 to 10 map to levels 0 to 100 in tens; twelve presses each way
		// show that both ends clamp.
		assertEquals(100, mp.volumeControl.getLevel());
		for (int i = 0; i < 12; i++)
			mp.volumeDown();
		assertEquals(0, mp.volume);
		assertEquals(0, mp.volumeControl.getLevel());
		mp.volumeUp();
		mp.volumeUp();
		next(false);
		// Two steps up from 0 give level 20, which must also be applied to the next track's
		// player.
		assertEquals(20, mp.volumeControl.getLevel());
	}

	@Test
	public void aFileThatIsNotAudioGivesTheAlert() throws Exception
	{
		queue(30, "ok.wav");
		FileOutputStream out = new FileOutputStream(new File(dir, "bad.mp3"));
		out.write("not a song at all".getBytes());
		out.close();
		mp.addTracks(new int[] { app.library.addFile("/c/music/bad.mp3") });
		play(2, true);
		for (int i = 0; i < 100 && !(app.display.getCurrent() instanceof Alert); i++)
			Thread.sleep(50);
		Alert a = (Alert) app.display.getCurrent();
		assertEquals(Strings.table[28], a.getTitle());
		assertFalse(mp.isPlaying());
	}

	@Test
	public void suspendedPlaybackIgnoresRequestsAndResumeReloads() throws Exception
	{
		queue(30, "r1.wav", "r2.wav");
		play(1, false);
		mp.setSuspended(true);
		// While suspended, the play request is ignored and track 1 stays current; resume(true, 2)
		// then loads and plays track 2.
		play(2, true);
		assertEquals(1, mp.currentIndex);
		mp.resume(true, 2);
		idle();
		assertEquals(2, mp.currentIndex);
		assertTrue(mp.isPlaying());
	}

	@Test
	public void loadingTracksLeavesNoFileConnectionOpen() throws Exception
	{
		queue(30, "f1.wav", "f2.wav");
		// gone.wav is never written, so track 3 also exercises a failed open.
		mp.addTracks(new int[] { app.library.addFile("/c/music/gone.wav") });
		// the connections the emulator's file system holds open
		Object files = ImplFactory.getCGFImplementation("file:///c/");
		Field list = files.getClass().getDeclaredField("openConnection");
		list.setAccessible(true);
		int open = ((List) list.get(files)).size();
		play(1, false);
		play(2, false);
		play(3, false);
		// Loading three tracks, one of them missing, must close each file connection it opened,
		// leaving the emulator's list at its earlier size.
		assertEquals(open, ((List) list.get(files)).size());
	}

	/**
	 * Writes an ID3v2.3 frame: a four-letter id, a 32-bit big-endian size, two zero flag bytes,
	 * then the text.
	 */
	static void frame(DataOutputStream o, String id, byte[] text) throws Exception
	{
		o.writeBytes(id);
		o.writeInt(text.length);
		o.writeShort(0);
		o.write(text);
	}

	@Test
	public void tagTextComesFromId3v2ThenId3v1ElseTheFileName() throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// Encoding byte 1 selects UTF-16 with a little-endian byte order mark, giving the title
		// Tune.
		frame(o, "TIT2", "\1\u00ff\u00feT\0u\0n\0e\0".getBytes("ISO-8859-1"));
		// Latin-1 text holds cp1251 Cyrillic on phones
		frame(o, "TPE1", "\0\u00c3\u00f0\u00f3\u00ef\u00ef\u00e0".getBytes("ISO-8859-1"));
		// A genre written as (17) must come out as Rock in the expected text.
		frame(o, "TCON", "\0(17)".getBytes("ISO-8859-1"));
		// A 128-byte ID3v1 tag at the end of the file: TAG, then the album at offset 63 and the
		// year at 93, which fill in the fields the v2 frames lack.
		byte[] v1 = new byte[128];
		System.arraycopy("TAG".getBytes(), 0, v1, 0, 3);
		System.arraycopy("Album".getBytes(), 0, v1, 63, 5);
		System.arraycopy("1999".getBytes(), 0, v1, 93, 4);
		FileOutputStream out = new FileOutputStream(new File(dir, "tags.mp3"));
		// ID3v2.3 header with version 3, no flags and a syncsafe size held in its last byte alone,
		// so the frames must stay under 128 bytes; these three take 53.
		out.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) b.size() });
		out.write(b.toByteArray());
		out.write(new byte[500]);
		out.write(v1);
		out.close();
		assertEquals("Tune\n\u0413\u0440\u0443\u043f\u043f\u0430\nAlbum\n1999\nRock", TextUtil.tagTextOf("/c/music/tags.mp3"));
		wav("plain.wav", 1);
		// A file with neither tag falls back to its file name.
		assertEquals("plain.wav", TextUtil.tagTextOf("/c/music/plain.wav"));
	}
}
