/*
 * Central controller, and also the holder of global settings kept in static fields. The
 * constructor sets default settings and platform-specific soft-key codes. The first call to update
 * builds everything: loading screen, strings, resources, library, player and canvases. It then
 * restores saved data, shows the first screen and starts a background thread. Later calls restore
 * the screen that pause remembered. While running is set, run refreshes the current canvas every
 * 500 ms. shutdown stops that thread before saving, and update must have run before the show
 * methods, because the canvases they use are null until then.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import multime.FakeDisplay;
import multime.MultiME;

/**
 * Главный контроллер, содержит ссылки на всех участников.
 */
public final class AppController implements Runnable
{
	public static int     screenWidth, screenHeight;
	public static boolean debugMode;
	public static boolean skipIntro;
	public static byte    platform;
	public static boolean autoplay;
	public static boolean fullScreen,
						  m3uTitles, keepBacklight,
						  readTags,
						  showCovers, showTime, showTitles;
	public static byte seekMode;
	public static boolean hasFileApi;
	public static byte timeZone;

	/**
	 * While set, run repaints the library canvas on every tick, not only on clock refreshes.
	 */
	public static boolean repaintPending;
	// playTrack ignores requests while set (a library rescan); playFromUrl lets the media system open file:// itself.
	public static boolean playbackLocked, playFromUrl;

	/**
	 * Loop condition of run; shutdown clears it and then waits for the thread.
	 */
	private boolean running;
	private boolean switchPending;
	/**
	 * Screen to restore after pause: 0 now playing, 1 visualizer, 2 library.
	 */
	private byte    pendingScreen;
	/**
	 * Guards update against being re-entered while the first-time setup is still running.
	 */
	private boolean initializing;

	/**
	 * 500 ms ticks since the last clock refresh; above 10 (about 5.5 s) the clock is refreshed and
	 * the garbage collector runs.
	 */
	public  byte   idleTicks;
	public String  lastPath;

	public Settings    settings;
	public ItemSource  library;
	public GameCanvas    libraryCanvas;
	public InfoScreen     infoScreen;
	public BrowserCanvas      browser;
	public GameScreen    nowPlayingCanvas;
	public TagEditor    tagEditor;
	public SplashCanvas    visualizerCanvas;
	public FakeDisplay       display;
	final public KDPlayer          midlet;
	public MusicPlayer musicPlayer;

	private Thread thread;

	static
	{
		MultiME.classLoaded("dn");
	}

    /// <summary>
    /// ctor
    /// </summary>
	public AppController (KDPlayer midlet)
	{
		this.midlet = midlet;
		display = FakeDisplay.getDisplay (midlet);

		// Placeholder sizes until update measures the loading canvas.
		AppController.screenWidth  = 1;
		AppController.screenHeight = 1;
		AppController.debugMode  = false;
		AppController.hasFileApi = TextUtil.checkFileApi();

		// Codes from detectPlatform: 1 Nokia, 2 Motorola, 3 Siemens, 4 Samsung, 0 other. Only
		// codes 2 and 3 change the soft-key codes; the others keep TextUtil's values.
		platform = detectPlatform();
		switch(platform)
		{
			case 3: //siemens
				TextUtil.softKeyLeft = -1;
				TextUtil.softKeyRight = -4;
			break;
			case 2: //moto
				TextUtil.softKeyLeft = -21;
				TextUtil.softKeyRight = -22;
			break;
		}
		AppController.autoplay      = true;
		AppController.showTime      = false;
		// Full-screen mode is off by default only on Nokia (code 1).
		AppController.fullScreen    = platform != 1;
		AppController.m3uTitles     = false;
		lastPath                    = null;
		AppController.keepBacklight = false;
		AppController.timeZone      = 0;
		AppController.readTags      = true;
		AppController.showCovers    = false;
		AppController.seekMode      = 0;
		AppController.showTitles    = false;
		AppController.skipIntro     = false;

		switchPending   = false;
		pendingScreen = 0;
		AppController.repaintPending = false;

		initializing = false;
	}

	/// <summary>
	/// Load resources, create every component;
	/// later calls finish a pending screen switch
	/// </summary>
    public final void update()
	{
		if (initializing) return;

		// A null library canvas marks the first call, or a call after releaseResources, so the
		// full setup runs again.
		if (libraryCanvas == null)
		{
			initializing = true;

			LoadingScreen loader = new LoadingScreen();
			AppController.screenWidth     = loader.getWidth();
			AppController.screenHeight    = loader.getHeight();

			loader.start();
			loader.setMessage("Loading language");
			display.setCurrent (loader);

			new Strings();
			Strings.load();
			ResourceLoader loadr = new ResourceLoader();
			// Resource loading errors are ignored and setup continues.
			try
			{
				loadr.load();
			}
			catch (Exception e) {}

			loader.setMessage(Strings.table[1]);

			{
				// Middle-layer components
				settings = new Settings();
				library  = new ItemSource();
				musicPlayer  = new MusicPlayer(this);
				// restore saved data
				try
				{
					// All three restores share one try, so if the library fails to load, the state
					// and the player are not restored either.
					loadr.loadLibrary(library.data);
					loadr.loadState (this);
					loadr.loadPlayer(musicPlayer);
				}
				catch (Exception e) {}
				// Top-layer component canvases
				libraryCanvas = new GameCanvas (this);
				nowPlayingCanvas = new GameScreen (this);
				browser = new BrowserCanvas (this);
				tagEditor      = new TagEditor (this);
				infoScreen      = new InfoScreen (this);
				// The saved track is reopened at its second once the screens it writes to exist;
				// it plays on when the start option (Settings: Autoplay) is on.
				musicPlayer.playFrom(AppController.autoplay, musicPlayer.position);
			}

			loader.setMessage (Strings.table[0]);

			openFile (null, true);

			if (skipIntro)
			{
				display.setCurrent (nowPlayingCanvas);
			}
			else
			{
				browser.reload();
				display.setCurrent (libraryCanvas);
			}
			loader.stop();

			running = true;
			// Starting above 10 makes the first tick on the library screen refresh the clock at
			// once.
			idleTicks = 11;
			thread    = new Thread(this);
			thread.start();

			System.gc();

			initializing = false;
		}
		else
		{
			// check for pending screen switch
			if (switchPending)
			{
				// The flag is consumed first. pendingScreen is then reset to 0, so a later pause
				// that sees no known screen resumes on now playing.
				switchPending = false;
				if (pendingScreen == 0)
				{
					display.setCurrent (nowPlayingCanvas);
				}
				else
				{
					if (pendingScreen == 2)
					{
						display.setCurrent (libraryCanvas);
					}
					else
					{
						if (pendingScreen == 1)
						{
							display.setCurrent (visualizerCanvas);
						}
					}
				}
				pendingScreen = 0;
			}
		}
	}
	public final void shutdown()
	{
		// Stop thread
	  	running = false;
		// When update never ran, thread is null and the resulting exception is swallowed here.
		// Joining first means run no longer touches the canvases while they are being saved.
		try { thread.join(); }
		catch (Exception e){}
        thread = null;
		// Save everything we need
		ResourceLoader loadr = new ResourceLoader();

		loadr.save();
		// The player is saved before reset(true), so the save still sees its playing state. The
		// flag records whether now playing was on screen.
		loadr.savePlayer (musicPlayer, display.getCurrent() == nowPlayingCanvas);
		musicPlayer.reset(true);
		loadr.saveLibrary(library.data);
		loadr.saveState(this);
	}
	/**
	 * Clearing libraryCanvas makes the next update repeat the whole setup.
	 */
	public final void releaseResources()
	{
		libraryCanvas = null;
		nowPlayingCanvas = null;
		tagEditor      = null;
		infoScreen      = null;
		musicPlayer  = null;
		library    = null;
	}

	/// <summary>
	/// Thread function
	/// </summary>
	public final void run()
	{
		while (running)
		{
			if (display.getCurrent() == libraryCanvas)
			{
				// The clock text is refreshed only about every 11 ticks; in between, only a
				// pending repaint redraws the canvas.
				if (idleTicks > 10)
				{
					infoScreen.statusText.setText(TextUtil.formatClock(AppController.timeZone));
					libraryCanvas.repaint();
					idleTicks = 0;
				}
				else
				{
					if (AppController.repaintPending)
					{
						libraryCanvas.repaint();
					}
				}
			}
			else
			{
				if (display.getCurrent() == nowPlayingCanvas) nowPlayingCanvas.repaint();
			}

			idleTicks++;
			// Call the GC
			if (idleTicks > 10) System.gc();

			try { Thread.sleep(500L); }
			catch (Exception e){}
		}
	}

	/// <summary>
	/// Exit
	/// </summary>
	public final void exit()
	{
		midlet.quit();
	}
	/**
	 * If the current screen is none of the three, pendingScreen keeps its value. A second pause
	 * before update therefore keeps the screen remembered by the first pause, because the display
	 * is already null.
	 */
	public final void pause()
	{
		// remember the current screen and switch to null screen
		switchPending = true;
		if (display.getCurrent() == nowPlayingCanvas)
		{
			pendingScreen = 0;
		}
		else
		{
			if (display.getCurrent() == libraryCanvas)
			{
				pendingScreen = 2;
			}
			else if (display.getCurrent() == visualizerCanvas)
			{
				pendingScreen = 1;
			}
		}
		display.setCurrent ((Displayable) null);
	}

	public final void showNowPlaying()
	{
		nowPlayingCanvas.setFullScreenMode(true);
		display.setCurrent (nowPlayingCanvas);
		libraryCanvas.releaseBuffer();
		// The visualizer canvas is dropped so it can be collected; showVisualizer builds a new one.
		visualizerCanvas = null;
	}
	public final void showLibrary()
	{
		// The clock is refreshed before the canvas is shown, so it is not stale.
		infoScreen.statusText.setText(TextUtil.formatClock(AppController.timeZone));

		libraryCanvas.setFullScreenMode (true);
		// The selection and the scroll position go back to the top before the browser is marked
		// dirty and reloaded.
		browser.selected  = 0;
		browser.scroll = 0;
		// show canvas
		display.setCurrent (libraryCanvas);

		browser.dirty   = true;
		browser.reload  ();

		nowPlayingCanvas.releaseBuffer();

		visualizerCanvas = null;
	}
	public final void showVisualizer()
	{
		// Display Splash canvas
		visualizerCanvas = new SplashCanvas(this);
		display.setCurrent (visualizerCanvas);

		visualizerCanvas.start();
		nowPlayingCanvas.releaseBuffer();
		libraryCanvas.releaseBuffer();
	}
	// Show alert
	public final void showAlert (String caption,
							     String message, AlertType type)
	{
        Alert a  = new Alert  (caption, message, null, type);
        // The alert stays until the user dismisses it.
        a.setTimeout (Alert.FOREVER);
        display.setCurrent (a);
	}

	/// <summary>
	/// Open this file, show Alert on error
	/// </summary>
	/// <param name="filename">file name, may be null</param>
	/// <param name="clear">passed to the file opener</param>
	public final void openFile (String filename, boolean clear)
	{
		FileOpener loader = new FileOpener (this);
		String error = loader.open (filename, clear);

		// FileOpener returns null on success; any other value is its error text.
		if (error != null) showAlert  (
						Strings.table[128],
						Strings.table[131] + "\nException: " + error, AlertType.ERROR);
    }

	private static byte detectPlatform()
	{
		byte result = 0;
		try
		{
			String s = System.getProperty("microedition.platform");
			if (s != null)
			{
				s = s.toLowerCase();
				// Prefix match on the lower-cased property, so "Nokia6300" gives 1. A missing
				// property, or one that throws, gives 0.
				if (s.startsWith("nokia")) result = 1;
				else if (s.startsWith("moto")) result = 2;
				else if (s.startsWith("siemens")) result = 3;
				else if (s.startsWith("samsung")) result = 4;
				else result = 0;
			}
		}
		catch (Exception x) { result = 0; } // unknown
		return result;
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("dn");
	}

	public static void staticSuperCleaningRoutine()
	{
		// Resets every static setting to zero or false. These values differ from the constructor's
		// defaults, for example for autoplay.
		screenWidth    = 0;
		screenHeight   = 0;
		debugMode      = false;
		skipIntro      = false;
		hasFileApi     = false;
		platform       = 0;
		autoplay       = false;
		timeZone       = 0;
		fullScreen     = false;
		m3uTitles      = false;
		keepBacklight  = false;
		readTags       = false;
		showCovers     = false;
		showTime       = false;
		showTitles     = false;
		seekMode       = 0;
		repaintPending = false;
		playbackLocked = false;
		playFromUrl    = false;
	}
}
