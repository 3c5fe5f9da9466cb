/*
 * Records through the voice recorder for about half a second, stops, and checks that the shown
 * name and byte count fit a WAV of that length. It then checks that the save form that follows
 * shows the same name and size, and that sending keeps a file in folder whose bytes equal
 * Recorder's lastRecording.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RecorderTest extends JimmTestBase
{
	@Test
	public void recordsUntilStopAndSendsTheRecordingThroughTheSaveForm() throws Exception
	{
		waitFor(List.class).setSelectedIndex(1, true); // Voice recorder
		press("Select");
		Form form = waitFor(Form.class);
		// The recording runs for as long as this sleep, which sets the size expected below.
		Thread.sleep(500);
		press("Stop");
		String shown = ((StringItem) form.get(0)).getText();
		assertTrue(shown, shown.matches("jimm_rec\\d+\\.wav, \\d+ bytes"));
		// 0.5 s of 8 kHz 16-bit mono and the 44-byte header
		int bytes = Integer.parseInt(shown.substring(shown.indexOf(", ") + 2, shown.indexOf(" bytes")));
		// 0.5 s of 8 kHz 16-bit mono is 8000 bytes, plus the 44-byte header. The upper bound
		// allows nearly another half second of delay before Stop.
		assertTrue(shown, bytes >= 44 + 8000 && bytes < 44 + 16000);

		// Waits up to 5 s for the recorder form to be replaced by the save form.
		for (int i = 0; i < 100 && current() == form; i++)
			Thread.sleep(50);
		Form save = waitFor(Form.class);
		String name = shown.substring(0, shown.indexOf(", "));
		assertEquals(name, ((TextField) save.get(0)).getString());
		// The size is shown in whole kilobytes: 8044 bytes gives 8044 / 1024 = 7, shown as "7 kb".
		assertEquals(bytes / 1024 + " kb", ((StringItem) save.get(2)).getText());
		press("OK");
		assertEquals("File sent", waitFor(Alert.class).getString());
		Field recorded = Recorder.class.getDeclaredField("lastRecording");
		recorded.setAccessible(true);
		File kept = new File(folder, name);
		assertArrayEquals((byte[]) recorded.get(null), Files.readAllBytes(kept.toPath()));
	}
}
