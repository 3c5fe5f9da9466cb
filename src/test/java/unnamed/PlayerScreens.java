package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the player in the emulator, its file system root c/ a test folder; keys go into its screens. */
abstract class PlayerScreens
{
	static final int SOFT_L = -6, SOFT_R = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	/**
	 * A fresh folder per run, so nothing is left over from an earlier run.
	 */
	static final File home = new File(System.getProperty("java.io.tmpdir"), "screens-" + System.nanoTime());
	static final File music = new File(home, ".microemulator/filesystem/c/music");
	static AppController app;

	static
	{
		music.mkdirs();
		// Set before any start(), since the emulator keeps its file system under user.home: c/
		// maps to home/.microemulator/filesystem/c.
		System.setProperty("user.home", home.getPath());
	}

	/** c/music/NAME.wav, silence of the given length. */
	static String wav(String name, int seconds) throws Exception
	{
		// At 8 kHz, 8-bit mono, one frame is one byte: 10 s gives 80000 bytes and 80000 frames.
		int n = 8000 * seconds;
		AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(new byte[n]), new AudioFormat(8000, 8, 1, true, false), n);
		AudioSystem.write(in, AudioFileFormat.Type.WAVE, new File(music, name + ".wav"));
		return "/c/music/" + name + ".wav";
	}

	static void file(String name, String text) throws Exception
	{
		Files.write(new File(music, name).toPath(), text.getBytes());
	}

	static AppController start() throws Exception
	{
		// --rms file keeps the record stores on disk, so a second start() finds what the first
		// saved.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem", "unnamed.KDPlayer" });
		KDPlayer p = (KDPlayer) MIDletBridge.getCurrentMIDlet();
		// The app counts as started once a GameCanvas or GameScreen is current.
		until(() -> p.controller != null && (p.controller.display.getCurrent() instanceof GameCanvas
				|| p.controller.display.getCurrent() instanceof GameScreen));
		return app = p.controller;
	}

	static boolean shown(Object d)
	{
		return app.display.getCurrent() == d;
	}

	/** Types into the text box that is up and presses OK. */
	static void answer(String s) throws Exception
	{
		until(() -> app.display.getCurrent() instanceof TextBox);
		((TextBox) app.display.getCurrent()).setString(s);
		command(Command.OK);
	}

	/** Waits for the alert with this title and dismisses it. */
	static void alert(String title) throws Exception
	{
		until(() -> app.display.getCurrent() instanceof Alert && title.equals(((Alert) app.display.getCurrent()).getTitle()));
		command(Command.OK);
	}

	/** Presses and lets go of each key on what is shown once it is not busy, then waits until they are handled. */
	static void keys(int... k) throws Exception
	{
		for (int x : k)
			hold(x, 0);
	}

	static void hold(int k, int repeats) throws Exception
	{
		// Keys are not sent while the info screen is busy.
		until(() -> !app.infoScreen.busy);
		DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
		d.keyPressed(k);
		for (int i = 0; i < repeats; i++)
			d.keyRepeated(k);
		d.keyReleased(k);
		CountDownLatch done = new CountDownLatch(1);
		// Relies on this task running after the key events queued before it. The 5 s limit fails
		// the test instead of hanging it.
		app.display.callSerially(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** Runs the command of this type of what is current, as its soft key does. */
	static void command(int type) throws Exception
	{
		Displayable d = app.display.getCurrent();
		// getCommands is not public in Displayable, so it is reached by reflection. If no command
		// of the type is on screen, the test fails.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (Vector) m.invoke(d))
			if (((Command) c).getCommandType() == type)
			{
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, d);
				return;
			}
		fail();
	}

	static void until(BooleanSupplier s) throws InterruptedException
	{
		// Polls for up to about 5 s (100 × 50 ms), then checks once more, so a condition that
		// never holds fails the test.
		for (int i = 0; i < 100 && !s.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(s.getAsBoolean());
	}

	/** Whether the player has finished opening its track; until then it ignores keys. */
	static boolean opened(MusicPlayer mp)
	{
		try
		{
			// busy is private in MusicPlayer; if the field is renamed, this gives an
			// AssertionError, not a false answer.
			Field f = MusicPlayer.class.getDeclaredField("busy");
			f.setAccessible(true);
			return !f.getBoolean(mp);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The library screen at home, cursor on top. */
	static void home() throws Exception
	{
		app.browser.state = 0;
		app.showLibrary();
		until(() -> shown(app.libraryCanvas));
	}

	static String row(int i)
	{
		return app.browser.list.getItem(i);
	}
}
