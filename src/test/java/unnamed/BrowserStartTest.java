/*
 * Starts Browser in MicroEmulator's headless runner and checks what a first start sets up in
 * ImageLoader: platform and vendor detection, capability flags, the first instance slot, and a
 * canvas shown with no page loaded.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class BrowserStartTest
{
	static
	{
		// a fresh home for the emulator's record stores
		System.setProperty("user.home", System.getProperty("java.io.tmpdir") + "/browser-test-" + System.nanoTime());
	}

	/**
	 * The other Browser tests share this; it polls up to 100 times at 50 ms, about 5 s, because
	 * the canvas becomes the current screen asynchronously after the MIDlet starts.
	 */
	static Browser start() throws Exception
	{
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "unnamed.Browser" });
		Browser b = (Browser) MIDletBridge.getCurrentMIDlet();
		for (int i = 0; i < 100 && b.display.getCurrent() != ImageLoader.canvas; i++)
			Thread.sleep(50);
		assertSame(ImageLoader.canvas, b.display.getCurrent());
		return b;
	}

	@Test
	public void firstStartDetectsTheEmulatorAndShowsTheCanvas() throws Exception
	{
		start();
		// "MicroEmulator-2.0" names no vendor; the emulator has no messaging classes
		assertEquals("microemulator-2.0", ImageLoader.platform);
		assertEquals(-1, ImageLoader.vendor);
		assertFalse(ImageLoader.stopped || ImageLoader.smsSupported || ImageLoader.slowDevice);
		assertTrue(ImageLoader.multiInstance);
		assertEquals(0, ImageLoader.instanceSlot);
		assertEquals(1, ImageLoader.instanceMask);
		assertNull(ImageLoader.canvas.currentPage);
	}
}
