/*
 * Pauses and resumes the Browser MIDlet in the emulator and checks that resuming rebuilds nothing:
 * the canvas, its timer and the shown screen stay the same, and ImageLoader's instance mask still
 * holds only one slot.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Timer;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class BrowserPauseTest
{
	@Test
	public void resumeSetsUpNothingTwice() throws Exception
	{
		Browser b = BrowserStartTest.start();
		GameCanvas2 canvas = ImageLoader.canvas;
		Timer timer = canvas.timer;
		MIDletAccess access = MIDletBridge.getMIDletAccess(b);
		access.pauseApp();
		assertTrue(b.paused);
		access.startApp();
		assertFalse(b.paused);
		assertSame(canvas, ImageLoader.canvas);
		assertSame(timer, canvas.timer);
		// no second slot claimed
		assertEquals(1, ImageLoader.instanceMask);
		assertSame(canvas, b.display.getCurrent());
	}
}
