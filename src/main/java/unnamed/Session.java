package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

import multime.MultiME;

/**
 * The main screen: a list of the transfers (camera, recorder, download a file). It is the list's
 * listener and the transfers' callback.
 */
public final class Session
  implements ChoiceListener, Callback, TextListener, CommandListener, Runnable
{
  /**
   * One shared instance listens to every main list that is built.
   */
  private static Session instance;
  private PhoneTextBox urlBox;
  private Command okCommand;
  private Command backCommand;
  
  static
  {
    MultiME.classLoaded("j2");
  }
  
  public static void showMainScreen()
  {
    if (instance == null) {
      instance = new Session();
    }
    // A new list is built each time; the item order gives selectedIndex 0..2 in choiceMade.
    ChoiceList list = new ChoiceList("t0");
    list.addItem(Strings2.get("c1"), null);
    list.addItem(Strings2.get("c2"), null);
    list.addItem(Strings2.get("c3"), null);
    list.listener = instance;
    list.show();
  }
  
  public final void choiceMade(ChoiceList list)
  {
    switch (list.selectedIndex)
    {
    case 0:
      // Index 0 is ProfileUploader mode 2 and index 1 is mode 1; these must follow the item order.
      new ProfileUploader(2, this).startMode();
      break;
    case 1:
      new ProfileUploader(1, this).startMode();
      break;
    case 2:
      // The URL box starts with the last download's URL.
      this.urlBox = new PhoneTextBox(Strings2.get("u0"), Config.getString(34), 255, TextField.URL, this);
      this.okCommand = new Command(Strings2.get("1"), Command.OK, 1);
      this.backCommand = new Command(Strings2.get("4"), Command.BACK, 2);
      this.urlBox.addCommand(this.okCommand);
      this.urlBox.addCommand(this.backCommand);
      this.urlBox.setCommandListener(this);
      Jimm.display.setCurrent(this.urlBox);
    }
  }
  
  /**
   * Back on the main screen leaves the MIDlet.
   */
  public final void choiceCancelled()
  {
    Jimm.instance.notifyDestroyed();
  }
  
  /**
   * Back to the main screen; a finished upload says so first.
   */
  public final void onClose(boolean cancelled)
  {
    showMainScreen();
    // The alert is set after the list is shown, so when it is dismissed it returns to what is
    // current then.
    if (!cancelled) {
      Jimm.display.setCurrent(new Alert(null, Strings2.get("ok"), null, AlertType.CONFIRMATION));
    }
  }
  
  public final void commandAction(Command c, Displayable s)
  {
    if (!MultiME.previewCommandAction(this, c, s)) {
      if (c == this.okCommand) {
        // The download blocks: it runs off the event thread.
        new Thread(this).start();
      } else if (c == this.backCommand) {
        showMainScreen();
      }
    }
  }
  
  public final void run()
  {
    new ProfileUploader(0, this).downloadFile(this.urlBox.getString());
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j2");
  }
  
  public static void staticSuperCleaningRoutine()
  {
    // The next showMainScreen makes a new instance.
    instance = null;
  }
}
