/*
 * Drives the player's filter screens through key presses. It adds a rule excluding the title b,
 * checks the rule's description, sorts the results by title, queues them and plays the first.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class FilterScreenTest extends PlayerScreens
{
	@Test
	public void ruleDescribedResultsSortedQueuedAndPlayed() throws Exception
	{
		start();
		app.library.addTracks(new String[] { wav("c", 2), wav("a", 2), wav("b", 2) });
		home();
		// Filter, Add rule: title is not "b"
		keys(DOWN, DOWN, FIRE, SOFT_L, FIRE);
		until(() -> app.display.getCurrent() instanceof SettingsForm2);
		SettingsForm2 f = (SettingsForm2) app.display.getCurrent();
		f.comparisonGroup.setSelectedIndex(2, true);
		f.patternField.setString("b");
		command(Command.OK);
		until(() -> shown(app.libraryCanvas) && app.browser.list.size() == 3);
		assertTrue(row(1), row(1).startsWith(Strings.table[96]) && row(1).endsWith("\"b\""));
		keys(DOWN, FIRE);
		assertEquals(3, app.browser.state);
		assertTrue(row(0), row(0).endsWith("\"b\""));
		// back; Sort by: Title; Show results
		keys(SOFT_R, SOFT_L, DOWN, FIRE, FIRE, SOFT_L, UP, FIRE);
		// Sort column 0 is the title; the rule removes b from the three added tracks, leaving a
		// then c.
		assertEquals(0, app.browser.query.sortColumn);
		assertEquals(2, app.browser.list.size());
		assertEquals("a", row(0));
		assertEquals("c", row(1));
		keys(SOFT_L, DOWN, FIRE);
		assertEquals(2, app.musicPlayer.playlist.items.size());
		keys(SOFT_L, FIRE);
		// Playing from the results must not queue them a second time, so the queue still holds two
		// tracks.
		until(() -> shown(app.nowPlayingCanvas) && "a".equals(app.musicPlayer.title));
		assertEquals(2, app.musicPlayer.playlist.items.size());
	}
}
