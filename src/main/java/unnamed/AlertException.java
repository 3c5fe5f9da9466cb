package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import jimm.Jimm;

import multime.MultiME;

/**
 * An error to show as an alert. The message number is the key of its text in Strings2; a code
 * other than 0 is shown after it.
 */
public final class AlertException
  extends Exception
{
  private int messageNumber;
  private int code;
  public boolean critical;
  
  static
  {
    MultiME.classLoaded("j8");
  }
  
  public AlertException(int messageNumber, int code, boolean critical)
  {
    this.messageNumber = messageNumber;
    this.code = code;
    this.critical = critical;
  }
  
  /**
   * Shows the alert over the current screen, which comes back when it closes. A critical alert
   * stays until dismissed.
   */
  public static void show(AlertException e)
  {
    // The number's decimal text is the key, e.g. message 12 reads the entry "12".
    String text = Strings2.get(String.valueOf(e.messageNumber));
    if (e.code != 0) {
      // E.g. code 5 turns "text" into "text (5)".
      text = text + " (" + e.code + ")";
    }
    Alert alert = new Alert(Strings2.get(e.critical ? "e0" : "i0"), text, null, e.critical ? AlertType.ERROR : AlertType.INFO);
    if (e.critical) {
      // Otherwise the alert closes after the platform's default timeout.
      alert.setTimeout(Alert.FOREVER);
    }
    Jimm.display.setCurrent(alert);
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j8");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
