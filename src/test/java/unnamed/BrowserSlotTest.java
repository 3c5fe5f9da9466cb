package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class BrowserSlotTest
{
	@Test
	public void aStartTakesTheLowestFreeSlotOrNone() throws Exception
	{
		BrowserStartTest.start();
		// a second instance, whose memory holds no mask, sees slot 0 taken in the saved one
		ImageLoader.instanceMask = 0;
		// Mask 3 is bits 0 and 1: slot 0 from the saved mask, slot 1 taken now.
		ImageLoader.init();
		assertEquals(1, ImageLoader.instanceSlot);
		assertEquals(3, ImageLoader.instanceMask);
		// all 16 slots taken: none is held, so an exit leaves the mask alone
		ImageLoader.instanceMask = -1;
		ImageLoader.saveState();
		ImageLoader.instanceMask = 0;
		// With no free slot, multi-instance is off and the mask stays -1 as loaded.
		ImageLoader.init();
		assertFalse(ImageLoader.multiInstance);
		assertEquals(-1, ImageLoader.instanceMask);
	}
}
