/*
 * Drives the camera path of jimm.Jimm end to end: main menu, capture canvas, save form, upload to
 * the test server and the result alert. It also covers a cancel during the upload and a device
 * that reports no capture support. Screens are moved through the soft-key labels that
 * JimmTestBase.press looks up.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class CameraUploadTest extends JimmTestBase
{
	@Test
	public void snapshotGoesThroughTheSaveFormToTheServer() throws Exception
	{
		Session.showMainScreen();
		waitFor(List.class);
		press("Select"); // Camera, the first item
		waitFor(Canvas.class);
		press("OK"); // snapshot
		press("OK"); // keep it
		Form form = waitFor(Form.class);
		assertEquals("0 kb", ((StringItem) form.get(2)).getText()); // a small JPEG
		assertEquals("0.02 EUR", ((StringItem) form.get(3)).getText()); // one block of 2
		press("OK");
		assertEquals("File sent", waitFor(Alert.class).getString());
		// The server keeps the upload in the temp folder under a name matching jimm_cam, digits
		// and .jpeg; exactly one such file whose first byte is 0xFF, the JPEG marker byte, shows
		// one image arrived.
		File[] kept = folder.listFiles((d, n) -> n.matches("jimm_cam\\d+\\.jpeg"));
		assertEquals(1, kept.length);
		assertEquals(0xFF, java.nio.file.Files.readAllBytes(kept[0].toPath())[0] & 0xFF);
	}

	@Test
	public void cancelDuringUploadReturnsToTheMainScreenAndDropsTheAnswer() throws Exception
	{
		String server = Config.getString(Config.UPLOAD_SERVER);
		// This socket accepts but never answers, so UploadTask stays blocked on the response code
		// and the cancel lands mid-upload; try-with-resources then closes it and breaks the
		// connection.
		try (ServerSocket silent = new ServerSocket(0))
		{
			Config.setString(Config.UPLOAD_SERVER, "http://127.0.0.1:" + silent.getLocalPort() + "/upload");
			Session.showMainScreen();
			waitFor(List.class);
			press("Select");
			waitFor(Canvas.class);
			press("OK");
			press("OK");
			Form save = waitFor(Form.class);
			press("OK");
			silent.accept(); // the upload is waiting for an answer
			for (int i = 0; i < 100 && current() == save; i++)
				Thread.sleep(50); // the progress screen is set asynchronously
			press("Cancel");
			waitFor(List.class);
		}
		finally
		{
			Config.setString(Config.UPLOAD_SERVER, server);
		}
		Thread.sleep(500); // the connection broke: no alert after a cancel
		assertTrue(current() instanceof List);
	}

	@Test
	public void withoutCaptureSupportTheAlertShows() throws Exception
	{
		// The value yes is not true, which the app takes as no capture support; the finally
		// restores true, the value JimmTestBase set, so later tests still see capture.
		System.setProperty("supports.video.capture", "yes");
		try
		{
			Session.showMainScreen();
			waitFor(List.class);
			press("Select");
			assertEquals("Video capture is not supported", waitFor(Alert.class).getString());
		}
		finally
		{
			System.setProperty("supports.video.capture", "true");
		}
	}
}
