/*
 * Builds a settings form whose three choice groups show the current AppController values. These
 * are a one-item start group tied to autoplay, a four-item options group and a 24-entry time zone
 * popup. Each label comes from Strings.table with a colon appended. Callers read the public groups
 * back to apply the user's changes.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import multime.MultiME;

public final class SettingsForm extends Form
{

    static
    {
        MultiME.classLoaded("de");
    }

    public SettingsForm()
    {
        super(Strings.table[132]);
        String startItems[] = { Strings.table[138] };
        startChoice = new ChoiceGroup((new StringBuffer()).append(Strings.table[136]).append(":").toString(), ChoiceGroup.MULTIPLE, startItems, null);
        // A MULTIPLE group acts as a set of checkboxes; index 0 is checked when autoplay is on.
        startChoice.setSelectedIndex(0, AppController.autoplay);
        append(startChoice);
        // The order matters: index 0 is fullScreen, 1 is m3uTitles, 2 is readTags and 3 is
        // keepBacklight, matching the setSelectedIndex calls below. Code reading the selections
        // back must use the same indices.
        String optionItems[] = new String[4];
        optionItems[0] = Strings.table[141];
        optionItems[1] = Strings.table[142];
        optionItems[2] = Strings.table[143];
        optionItems[3] = Strings.table[139];
        optionsChoice = new ChoiceGroup((new StringBuffer()).append(Strings.table[137]).append(":").toString(), ChoiceGroup.MULTIPLE, optionItems, null);
        optionsChoice.setSelectedIndex(0, AppController.fullScreen);
        optionsChoice.setSelectedIndex(1, AppController.m3uTitles);
        optionsChoice.setSelectedIndex(2, AppController.readTags);
        optionsChoice.setSelectedIndex(3, AppController.keepBacklight);
        append(optionsChoice);
        String zoneNames[] = new String[24];
        // Fills 24 time zone names, indices 0..23.
        for(byte zone = 0; zone < 24; zone++)
            zoneNames[zone] = TextUtil.timeZoneName(zone);
        timeZoneChoice = new ChoiceGroup((new StringBuffer()).append(Strings.table[135]).append(":").toString(), ChoiceGroup.POPUP, zoneNames, null);
        // AppController.timeZone must be within 0..23 or this throws.
        timeZoneChoice.setSelectedIndex(AppController.timeZone, true);
        append(timeZoneChoice);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("de");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    public ChoiceGroup startChoice;
    public ChoiceGroup optionsChoice;
    public ChoiceGroup timeZoneChoice;
}
