/*
 * Shows a titled IMPLICIT list and passes the result to a ChoiceListener. Callers add items and
 * may preselect one before show attaches this object and the two shared commands and makes the
 * list current. Each command resets selectedIndex to -1. A select, or the list's own
 * SELECT_COMMAND, then stores the list position and calls choiceMade, while back calls
 * choiceCancelled.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import jimm.Jimm;

import multime.MultiME;

/**
 * Wraps an IMPLICIT list and reports the chosen index to the listener.
 */
public final class ChoiceList
  implements CommandListener
{
  private List list;
  /**
   * Stays -1 after a back or any other command, so only a select leaves a real position.
   */
  public int selectedIndex;
  /**
   * Read without a null check when a command fires, so it must be set before show.
   */
  public ChoiceListener listener;
  
  static
  {
    MultiME.classLoaded("ab");
  }
  
  public ChoiceList(String title)
  {
    this.list = new List(Strings2.get(title), List.IMPLICIT);
  }
  
  public final void addItem(String text, Image image)
  {
    this.list.append(text, image);
  }
  
  public final void setSelected(int pos)
  {
    this.list.setSelectedIndex(pos, true);
  }
  
  public final void show()
  {
    this.list.setCommandListener(this);
    this.list.addCommand(backCommand);
    this.list.addCommand(selectCommand);
    
    Jimm.display.setCurrent(this.list);
  }
  
  private static Command backCommand = new Command(Strings2.get("4"), Command.BACK, 1);
  private static Command selectCommand = new Command(Strings2.get("1"), Command.OK, 1);
  
  public final void commandAction(Command c, Displayable s)
  {
    if (!MultiME.previewCommandAction(this, c, s))
    {
      this.selectedIndex = -1;
      // An IMPLICIT list fires SELECT_COMMAND when an item is activated directly, so both paths
      // count as a choice.
      if ((c == selectCommand) || (c == List.SELECT_COMMAND))
      {
        this.selectedIndex = this.list.getSelectedIndex();
        this.listener.choiceMade(this);
      }
      if (c == backCommand) {
        this.listener.choiceCancelled();
      }
    }
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("ab");
    
    backCommand = new Command(Strings2.get("4"), Command.BACK, 1);
    
    selectCommand = new Command(Strings2.get("1"), Command.OK, 1);
  }
  
  /**
   * After this runs, show needs staticClinitSuperClone to rebuild the commands first.
   */
  public static void staticSuperCleaningRoutine()
  {
    backCommand = null;
    selectCommand = null;
  }
}
