/*
 * Base for the Jimm screen tests. Once per class it starts an upload server on a free port and
 * jimm.Jimm in MicroEmulator's headless runner, then points Config at that server. Subclasses read
 * screens through current and waitFor and act through press; folder is where the server keeps
 * files, and files is the address it serves them from.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import jimm.Jimm;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import uploadserver.UploadServer;

/** Starts jimm.Jimm headless with the upload server stand-in on a free port. */
public abstract class JimmTestBase
{
	static File folder;
	static String files;

	@BeforeClass
	public static void start() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		// Capture support starts as true; CameraUploadTest changes it for one test and restores it
		// afterwards.
		System.setProperty("supports.video.capture", "true");
		folder = Files.createTempDirectory("jimm-up").toFile();
		UploadServer server = new UploadServer(0, folder);
		server.start();
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "jimm.Jimm" });
		Config.setString(Config.UPLOAD_SERVER, "http://127.0.0.1:" + server.getPort() + "/upload");
		files = "http://127.0.0.1:" + server.getPort() + "/files/";
		waitFor(javax.microedition.lcdui.List.class);
	}

	static Displayable current()
	{
		return Jimm.display.getCurrent();
	}

	static <T> T waitFor(Class<T> type) throws Exception
	{
		// Polls up to 100 times at 50 ms, about 5 s; if the screen never has the type, the
		// assertion fails naming the screen that is shown.
		for (int i = 0; i < 100 && !type.isInstance(current()); i++)
			Thread.sleep(50);
		org.junit.Assert.assertTrue("screen " + current(), type.isInstance(current()));
		return type.cast(current());
	}

	/** Fires the current screen's command with this label, as its soft key would. */
	static void press(String label) throws Exception
	{
		Displayable d = current();
		// The command list is read through Displayable's non-public getCommands via reflection;
		// only the first command whose label matches is fired.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (Vector<?>) m.invoke(d))
			if (((Command) c).getLabel().equals(label))
			{
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, d);
				return;
			}
		throw new AssertionError("no command " + label + " on " + d);
	}
}
