/*
 * Reaches both settings forms through the library menu by key presses and checks their effects.
 * Time zone 3 must appear in the clock on the status line. Turning covers on must draw a blue
 * Folder.jpg at the top right of the track screen. A further test opens the About form and leaves
 * it with BACK.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsScreenTest extends PlayerScreens
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		start();
	}

	@Test
	public void settingsStatusLineAndCover() throws Exception
	{
		home();
		keys(SOFT_L, DOWN, DOWN, FIRE);
		until(() -> app.display.getCurrent() instanceof SettingsForm);
		((SettingsForm) app.display.getCurrent()).timeZoneChoice.setSelectedIndex(3, true);
		command(Command.OK);
		until(() -> shown(app.libraryCanvas));
		assertEquals(3, AppController.timeZone);
		app.showLibrary();
		// The status line must show the clock as TextUtil formats it for time zone 3.
		assertEquals(TextUtil.formatClock((byte) 3), app.infoScreen.statusText.lines[0]);

		keys(SOFT_L, DOWN, DOWN, DOWN, FIRE);
		until(() -> app.display.getCurrent() instanceof SettingsForm3);
		((SettingsForm3) app.display.getCurrent()).options.setSelectedIndex(0, true);
		command(Command.OK);
		until(() -> AppController.showCovers);
		// a blue Folder.jpg beside the track: drawn at the top right
		BufferedImage blue = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = blue.getGraphics();
		g.setColor(java.awt.Color.BLUE);
		g.fillRect(0, 0, 8, 8);
		ImageIO.write(blue, "jpg", new File(music, "Folder.jpg"));
		// The track sits in the same folder as Folder.jpg, so its cover is that blue image.
		app.musicPlayer.setPlaylist(app.library.addTracks(new String[] { wav("a", 2) }));
		Image screen = Image.createImage(AppController.screenWidth, AppController.screenHeight);
		app.tagEditor.draw(screen.getGraphics());
		int[] px = new int[1];
		// Reads one pixel 26 columns in from the right edge and 40 rows down, where the cover is
		// drawn.
		screen.getRGB(px, 0, 1, AppController.screenWidth - 26, 40, 1, 1);
		// JPEG may shift the colour a little, so the test asks only for a strong blue channel and
		// no red.
		assertTrue(Integer.toHexString(px[0]), (px[0] & 0xff) > 200 && (px[0] & 0xff0000) == 0);
	}

	@Test
	public void about() throws Exception
	{
		home();
		keys(SOFT_L, UP, UP, FIRE);
		// The About form is recognised by its six items.
		until(() -> app.display.getCurrent() instanceof Form && ((Form) app.display.getCurrent()).size() == 6);
		assertEquals("KD Player", ((Form) app.display.getCurrent()).get(0).getLabel());
		command(Command.BACK);
		until(() -> shown(app.libraryCanvas));
	}
}
