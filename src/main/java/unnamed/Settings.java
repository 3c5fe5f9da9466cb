/*
 * Lets the user change AppController's static flags on one of two forms, then returns to the
 * earlier screen. show must run first: it keeps that screen, builds the form and its commands, and
 * makes this object their listener. commandAction then compares the pressed command with those
 * fields, so only the commands of the latest show are recognised. Nothing here writes the flags to
 * storage.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import multime.MultiME;

/**
 * Shows SettingsForm or SettingsForm3; OK writes the choices back into the AppController
 * flags the form was filled from, Back drops them. Both return to the screen that was current.
 */
public final class Settings implements CommandListener
{
	private AppController app;
	private Displayable   back;
	private SettingsForm  form;
	private SettingsForm3 form3;
	private Command okCommand, backCommand;

	static
	{
		MultiME.classLoaded("n6");
	}

	/** display false: SettingsForm; true: SettingsForm3 (display options and seek step). */
	public final void show(AppController app, boolean display)
	{
		this.app = app;
		// Read before the new form is set current, so it is the screen the user came from.
		back  = app.display.getCurrent();
		// Both are cleared so a form from an earlier show is never read on OK.
		form  = null;
		form3 = null;
		Displayable d;
		if (display) d = form3 = new SettingsForm3();
		else d = form = new SettingsForm();
		okCommand   = new Command(Strings.table[2], Command.OK, 1);
		backCommand = new Command(Strings.table[3], Command.BACK, 2);
		d.addCommand(okCommand);
		d.addCommand(backCommand);
		d.setCommandListener(this);
		app.display.setCurrent(d);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (!MultiME.previewCommandAction(this, c, d))
		{
			if (c == okCommand)
			{
				if (form != null)
				{
					AppController.autoplay      = form.startChoice.isSelected(0);
					AppController.fullScreen    = form.optionsChoice.isSelected(0);
					AppController.m3uTitles     = form.optionsChoice.isSelected(1);
					AppController.readTags      = form.optionsChoice.isSelected(2);
					AppController.keepBacklight = form.optionsChoice.isSelected(3);
					// The index is stored as is; TextUtil.offsetOf maps 0..12 to +0..+12 hours and
					// 13..23 to -11..-1.
					AppController.timeZone      = (byte) form.timeZoneChoice.getSelectedIndex();
				}
				if (form3 != null)
				{
					AppController.showCovers = form3.options.isSelected(0);
					AppController.showTime   = form3.options.isSelected(1);
					AppController.showTitles = form3.options.isSelected(2);
					AppController.seekMode   = (byte) form3.seekStep.getSelectedIndex();
				}
			}
			// Back and any other command also end here: the choices are dropped and the kept
			// screen returns.
			form  = null;
			form3 = null;
			app.display.setCurrent(back);
		}
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("n6");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
