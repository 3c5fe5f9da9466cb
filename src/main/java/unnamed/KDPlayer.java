package unnamed;

import multime.FakeMIDlet;
import multime.MultiME;

/**
 * Music player MIDlet; AppController does the work.
 */
public final class KDPlayer extends FakeMIDlet
{
	public AppController controller;

	static
	{
		MultiME.classLoaded("k1");
	}

	public void startApp()
	{
		// The first update sets everything up; later ones finish the switch pause recorded.
		if (controller == null)
			controller = new AppController(this);
		controller.update();
	}

	public void pauseApp()
	{
		// Pause and destroy can come before any start; then there is no controller.
		if (controller != null)
			controller.pause();
	}

	public void destroyApp(boolean unconditional)
	{
		if (controller != null)
			controller.shutdown();
	}

	public final void quit()
	{
		// Shutdown is done before the destruction is reported.
		destroyApp(true);
		notifyDestroyed();
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("k1");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
