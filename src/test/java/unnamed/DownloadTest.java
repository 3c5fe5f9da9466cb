/*
 * Covers ProfileUploader's download path against the test HTTP server. A fetched file is offered
 * in the save form and uploaded, a malformed address raises the failure alert, and a download with
 * no callback is stored in record stores with its address kept in Config.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class DownloadTest extends JimmTestBase
{
	/**
	 * Writes 2500 bytes, all zero except one 7, into the server's folder; files plus the name then
	 * fetches it.
	 */
	static byte[] serve(String name) throws Exception
	{
		byte[] data = new byte[2500];
		data[7] = 7;
		Files.write(new File(folder, name).toPath(), data);
		return data;
	}

	@Test
	public void downloadedFileIsSentFromTheSaveForm() throws Exception
	{
		byte[] data = serve("f.bin");
		Session.showMainScreen();
		waitFor(List.class).setSelectedIndex(2, true); // Download a file
		press("Select");
		waitFor(PhoneTextBox.class).setString(files + "f.bin");
		press("Select");
		Form form = waitFor(Form.class);
		assertEquals("f.bin", ((TextField) form.get(0)).getString());
		assertEquals("2 kb", ((StringItem) form.get(2)).getText());
		assertEquals("0.06 EUR", ((StringItem) form.get(3)).getText()); // 3 blocks of 2
		press("OK");
		assertEquals("File sent", waitFor(Alert.class).getString());
		// The upload server is expected to store the sent body under the file name prefixed with
		// 1-.
		assertArrayEquals(data, Files.readAllBytes(new File(folder, "1-f.bin").toPath()));
	}

	@Test
	public void badUrlShowsTheAlert() throws Exception
	{
		new ProfileUploader(0, null).downloadFile("no url");
		assertEquals("Download failed", waitFor(Alert.class).getString());
	}

	@Test
	public void withoutCallbackTheFileIsStoredAndItsUrlKept() throws Exception
	{
		byte[] data = serve("g.bin");
		String url = files + "g.bin";
		new ProfileUploader(0, null).downloadFile(url);
		// Config key 34 holds the downloaded address and key 161 the text true; the config record
		// store must also hold both as key=value lines, so the values persist.
		assertEquals(url, Config.getString(34));
		assertEquals("true", Config.getString(161));
		assertArrayEquals(data, RecordStore.openRecordStore("download", false).getRecord(1));
		String kept = new String(RecordStore.openRecordStore("config", false).getRecord(1), "UTF-8");
		assertTrue(kept, kept.contains("34=" + url + "\n") && kept.contains("161=true\n"));
	}
}
