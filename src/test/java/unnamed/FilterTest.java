/*
 * Unit tests for DescriptionFilter over an ItemSource with three tracks and one bare file. Rules
 * in a SearchQuery select and sort the matches, describeRules builds the labels and texts, and
 * Strings.load must fill each entry of the language table.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class FilterTest
{
	/**
	 * Appends one condition to a rule; fields, comparisons and patterns are parallel vectors, so
	 * all three must grow together.
	 */
	static void add(PlaylistStore rule, int field, int comparison, String pattern)
	{
		rule.fields.addElement(Byte.valueOf((byte) field));
		rule.comparisons.addElement(Byte.valueOf((byte) comparison));
		rule.patterns.addElement(pattern);
	}

	@Test
	public void rulesMatchTracksAndResultsSortByColumn()
	{
		ItemSource lib = new ItemSource();
		lib.addTrack("/c/m/zed.mp3", true, "Zed", "Blue", 0);
		lib.addTrack("/c/m/a.wav", true, "Abba", "Blue Sky", 0);
		lib.addTrack("/c/m/c.mp3", true, "Abba", "Red", 0);
		lib.addFile("/c/m/d.amr");
		SearchQuery q = new SearchQuery();
		PlaylistStore r = new PlaylistStore();
		add(r, 0, 0, "Blue"); // title contains
		add(r, 4, 0, ".mp3 .wav"); // file type
		q.rules.addElement(r);
		r = new PlaylistStore();
		add(r, 1, 1, "Abba"); // artist is
		q.rules.addElement(r);
		q.sortColumn = 4; // file name
		DescriptionFilter f = new DescriptionFilter();
		f.filterItems(lib, q);
		assertEquals(ids(1, 1, 2, 0), q.results.matches);
		q.sortColumn = 0; // title: a prefix comes first
		f.filterItems(lib, q);
		assertEquals(ids(0, 1, 1, 2), q.results.matches);

		Strings.load();
		f.describeRules(q);
		assertEquals("Rule 2:", f.labels[2]);
		assertEquals("1. Artist is \"Abba\"\n", f.text[2]);
		assertEquals("Title", f.text[3]);
	}

	@Test
	public void everyEntryOfTheLanguageTableIsRead()
	{
		Strings.load();
		// 167 is the table size this test expects; an entry that is empty or starts with ? counts
		// as not read.
		for (int i = 0; i < 167; i++)
			assertTrue(i + ": " + Strings.table[i], Strings.table[i].length() > 0 && !Strings.table[i].startsWith("?"));
	}

	static Vector ids(int... a)
	{
		Vector v = new Vector();
		for (int i : a)
			v.addElement(Integer.valueOf(i));
		return v;
	}
}
