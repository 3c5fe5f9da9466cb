package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import multime.MultiME;

/**
 * Settings form; the choices reflect AppController flags on open.
 */
public final class SettingsForm extends Form
{

    static
    {
        MultiME.classLoaded("de");
    }

    public SettingsForm()
    {
        super(Strings.table[132]);
        String as[];
        (as = new String[1])[0] = Strings.table[138];
        orderChoice = new ChoiceGroup((new StringBuffer()).append(Strings.table[136]).append(":").toString(), 2, as, null);
        // Multiple-choice groups take one flag per option.
        orderChoice.setSelectedIndex(0, AppController.ready);
        append(orderChoice);
        String as1[];
        (as1 = new String[4])[0] = Strings.table[141];
        as1[1] = Strings.table[142];
        as1[2] = Strings.table[143];
        as1[3] = Strings.table[139];
        repeatChoice = new ChoiceGroup((new StringBuffer()).append(Strings.table[137]).append(":").toString(), 2, as1, null);
        repeatChoice.setSelectedIndex(0, AppController.notNokia);
        repeatChoice.setSelectedIndex(1, AppController.shuffle);
        repeatChoice.setSelectedIndex(2, AppController.enabled);
        repeatChoice.setSelectedIndex(3, AppController.repeat);
        append(repeatChoice);
        String as2[] = new String[24];
        byte byte0 = 0;
        // Fills 24 locale names, indices 0..23.
        do
        {
            byte byte1 = byte0;
            if(byte0 >= 24)
                break;
            as2[byte1] = TextUtil.localeName(byte1);
            byte0 = (byte)(byte1 + 1);
        } while(true);
        localeChoice = new ChoiceGroup((new StringBuffer()).append(Strings.table[135]).append(":").toString(), 4, as2, null);
        // AppController.currentIndex must be within 0..23 or this throws.
        localeChoice.setSelectedIndex(AppController.currentIndex, true);
        append(localeChoice);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("de");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    public ChoiceGroup orderChoice;
    public ChoiceGroup repeatChoice;
    public ChoiceGroup localeChoice;
}
