package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class RecorderTest extends JimmTestBase
{
	@Test
	public void recordsUntilStopAndShowsTheRecording() throws Exception
	{
		waitFor(List.class).setSelectedIndex(1, true); // Voice recorder
		press("Select");
		Form form = waitFor(Form.class);
		Thread.sleep(500);
		press("Stop");
		String shown = ((StringItem) form.get(0)).getText();
		assertTrue(shown, shown.matches("jimm_rec\\d+\\.wav, \\d+ bytes"));
		// 0.5 s of 8 kHz 16-bit mono and the 44-byte header
		int bytes = Integer.parseInt(shown.substring(shown.indexOf(", ") + 2, shown.indexOf(" bytes")));
		assertTrue(shown, bytes >= 44 + 8000 && bytes < 44 + 16000);
	}
}
