package jimm;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

import unnamed.Session;

/**
 * The messenger's MIDlet: keeps itself and its display for the screens, and opens the main
 * screen on the first start.
 */
public final class Jimm
  extends FakeMIDlet
{
  /**
   * Set by the constructor, so screens can reach the MIDlet without being handed it.
   */
  public static Jimm instance;
  public static FakeDisplay display;
  
  static
  {
    MultiME.classLoaded("j1");
  }
  
  public Jimm()
  {
    instance = this;
    // A new instance (a restart in the same VM) builds its screen anew.
    display = null;
  }
  
  public void startApp()
  {
    // A resumed MIDlet keeps the screen it had.
    if (display == null)
    {
      // Kept before the main screen opens, so that screen can already use it.
      display = FakeDisplay.getDisplay(this);
      Session.showMainScreen();
    }
  }
  
  public void pauseApp() {}
  
  public void destroyApp(boolean unconditional) {}
  
  /**
   * Handsets where hiding the video is not enough, so it is moved off-screen too: those whose
   * platform name starts with "Nokia".
   */
  public static boolean movesVideoOffscreen()
  {
    // Null on platforms that don't set the property, which counts as not moving the video.
    String platform = System.getProperty("microedition.platform");
    return (platform != null) && (platform.startsWith("Nokia"));
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j1");
  }
  
  public static void staticSuperCleaningRoutine()
  {
    // Both are cleared, so the next constructor and startApp start from nothing.
    instance = null;
    display = null;
  }
}
