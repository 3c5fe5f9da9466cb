/*
 * Settings form built from the current static settings. A multiple-choice group has three check
 * boxes that mirror showCovers, showTime and showTitles in that order. An exclusive group offers
 * five seek steps, with the entry selected from seekMode. Both groups are public fields, so other
 * code can read the user's choices back.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import multime.MultiME;

/**
 * Settings form with display options and seek step.
 */
public final class SettingsForm3 extends Form
{
	public ChoiceGroup options, seekStep;

	static
	{
		MultiME.classLoaded("dp");
	}

	public SettingsForm3()
	{
		super(Strings.table[133]);

		String[] items = new String [3];
		items[0] = Strings.table[144];
		items[1] = Strings.table[145];
		items[2] = Strings.table[166];

		// The order of these entries must match the indices 0..2 used below and wherever the
		// choices are read back.
		options = new ChoiceGroup(Strings.table[146]+":", Choice.MULTIPLE, items, null);
		options.setSelectedIndex (0, AppController.showCovers);
		options.setSelectedIndex (1, AppController.showTime);
		options.setSelectedIndex (2, AppController.showTitles);

		append(options);

		items = new String [5];
		items[0] = Strings.table[148];
		items[1] = Strings.table[149];
		items[2] = Strings.table[150];
		items[3] = Strings.table[151];
		items[4] = Strings.table[152];
		seekStep = new ChoiceGroup(Strings.table[147]+":", Choice.EXCLUSIVE, items, null);
		// seekMode indexes the five seek steps and must stay within 0..4.
		seekStep.setSelectedIndex (AppController.seekMode, true);

		append(seekStep);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("dp");
	}

	public static void staticSuperCleaningRoutine() {}
}
