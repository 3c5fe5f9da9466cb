/*
 * Keeps one progress Form with a gauge from 0 to 100, built on first use by whichever static
 * method comes first. show clears the cancel flag and makes the form current. commandAction hands
 * each command the preview does not take to the listener, so setListener must come before any
 * command arrives.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import jimm.Jimm;

import multime.MultiME;

/**
 * The progress screen: a title and a gauge in percent. Its commands go to the listener set;
 * cancel is also noted, so a running upload stops.
 */
public final class Menu
  implements CommandListener
{
  public static Command cancelCommand = new Command(Strings2.get("c0"), Command.CANCEL, 1);
  /**
   * Volatile, so a cancel set on the command thread is seen by other threads that poll it.
   */
  static volatile boolean cancelled;
  private static Form screen;
  private static Gauge gauge;
  private static CommandListener listener;
  
  static
  {
    MultiME.classLoaded("j9");
  }
  
  private static Form screen()
  {
    if (screen == null)
    {
      screen = new Form("");
      gauge = new Gauge(null, false, 100, 0);
      screen.append(gauge);
      screen.setCommandListener(new Menu());
    }
    return screen;
  }
  
  public static void setProgress(int percent)
  {
    screen();
    gauge.setValue(percent);
    gauge.setLabel(percent + "%");
  }
  
  public static void setTitle(String title)
  {
    screen().setTitle(title);
  }
  
  public static void addCommand(Command c)
  {
    screen().addCommand(c);
  }
  
  public static void setListener(CommandListener l)
  {
    listener = l;
  }
  
  public static void show()
  {
    // Clears the flag so a cancel from an earlier run does not stop the new one.
    cancelled = false;
    Jimm.display.setCurrent(screen());
  }
  
  public final void commandAction(Command c, Displayable s)
  {
    if (!MultiME.previewCommandAction(this, c, s))
    {
      if (c == cancelCommand) {
        cancelled = true;
      }
      listener.commandAction(c, s);
    }
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j9");
    
    // Repeats the static setup, since the cleaning routine nulls the command.
    cancelCommand = new Command(Strings2.get("c0"), Command.CANCEL, 1);
  }
  
  public static void staticSuperCleaningRoutine()
  {
    cancelCommand = null;
    cancelled = false;
    screen = null;
    gauge = null;
    listener = null;
  }
}
