/*
 * Runs a full exit and restart of Browser. destroyApp must stop ImageLoader, free its instance
 * slot, cancel the canvas timer and record the current page, so that the next start builds a new
 * canvas, takes slot 0 again and reopens that page.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.TimerTask;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class BrowserRestartTest
{
	@Test
	public void exitRecordsThePageAndFreesTheSlot() throws Exception
	{
		Browser b = BrowserStartTest.start();
		GameCanvas2 first = ImageLoader.canvas;
		// an address recorded by an earlier exit is replaced
		Log.write("h1", "http://127.0.0.1/old");
		first.currentPage = new Page("http://127.0.0.1/a");
		MIDletAccess access = MIDletBridge.getMIDletAccess(b);
		access.destroyApp(true);
		assertTrue(ImageLoader.stopped && ImageLoader.destroyed);
		assertEquals(0, ImageLoader.instanceMask);
		try
		{
			// Timer.schedule throws IllegalStateException once the timer has been cancelled, so
			// reaching fail means destroyApp left the timer alive.
			first.timer.schedule(new TimerTask() { public void run() {} }, 1);
			fail("timer still running");
		}
		catch (IllegalStateException e) {}

		BrowserStartTest.start();
		assertNotSame(first, ImageLoader.canvas);
		assertFalse(ImageLoader.destroyed);
		// slot 0 again: the saved mask had it free
		assertEquals(0, ImageLoader.instanceSlot);
		assertEquals(1, ImageLoader.instanceMask);
		assertEquals("http://127.0.0.1/a", ImageLoader.canvas.currentPage.address);
	}
}
