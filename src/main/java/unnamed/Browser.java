/*
 * Runs the application lifecycle and detects the device once per start. The first startApp after a
 * stop reads the platform name, the user agent and which vendor classes or properties exist. From
 * these it sets a vendor code and many device flags as static fields on ImageLoader and
 * GameCanvas2, then builds the canvas and queues it with callSerially. A resume after pauseApp
 * only clears the paused flag and skips all of this. destroyApp saves what it needs and sets
 * stopped again, so the next startApp repeats the full setup.
 */
package unnamed;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

public class Browser extends FakeMIDlet
{
  /**
   * Fetched again on every startApp, including a resume, before the paused check.
   */
  public FakeDisplay display;
  /**
   * Set by pauseApp and cleared by the next startApp, which then returns before the stopped check
   * so nothing is rebuilt.
   */
  public boolean paused;
  
  static
  {
    MultiME.classLoaded("Browser");
  }
  
  public void pauseApp()
  {
    this.paused = true;
  }
  
  public void destroyApp(boolean unconditional)
  {
    // The canvas exists only after a full startApp, so a destroy before that skips the log and
    // timer steps.
    if (ImageLoader.canvas != null)
    {
      if (ImageLoader.canvas.currentPage != null) {
        Log.write("h1", ImageLoader.canvas.currentPage.address);
      }
      if (ImageLoader.canvas.timer != null) {
        ImageLoader.canvas.timer.cancel();
      }
    }
    // Example of the mask step: with instanceSlot 2 and mask 0b0111, ~(1 << 2) clears bit 2 and
    // leaves 0b0011.
    if (ImageLoader.multiInstance)
    {
      // Release this instance's slot in the shared mask
      ImageLoader.instanceMask = ((short)(ImageLoader.instanceMask & ~(1 << ImageLoader.instanceSlot)));
      
      ImageLoader.saveState();
    }
    // Setting stopped here means the next startApp runs the whole detection and canvas setup again
    // instead of acting as a resume.
    ImageLoader.destroyed = true;
    ImageLoader.stopped = true;
  }
  
  public void startApp()
  {
    this.display = FakeDisplay.getDisplay(this);
    if (this.paused)
    {
      this.paused = false;
      return;
    }
    // Only the first start, or one after destroyApp, gets here; a start that is neither paused nor
    // stopped does nothing beyond refreshing the display.
    if (ImageLoader.stopped)
    {
      ImageLoader.stopped = false;
      ImageLoader.init();
      ImageLoader.platform = ImageLoader.getProperty("microedition.platform");
      // A missing property becomes "" so the startsWith, indexOf and equals checks below never run
      // on null, and lowercasing makes every comparison below case-insensitive.
      ImageLoader.platform = ImageLoader.platform == null ? "" : ImageLoader.platform.toLowerCase();
      
      ImageLoader.userAgent = getAppProperty("Operette-UA");
      ImageLoader.vendor = -1;
      if ((ImageLoader.userAgent != null) && (ImageLoader.userAgent.toLowerCase().indexOf("sagem") != -1))
      {
        ImageLoader.vendor = 5;
        ImageLoader.isSagem = true;
      }
      // Vendor 5 and 8 are set before the if-else chain, and any branch of the chain that matches
      // overwrites them; the first matching branch of the chain wins.
      if (ImageLoader.platform.startsWith("vs")) {
        ImageLoader.vendor = 8;
      }
      // Detect the handset vendor from the platform name and vendor-specific classes
      if (ImageLoader.platform.startsWith("rim wireless"))
      {
        ImageLoader.vendor = 7;
        ImageLoader.noSms = true;
      }
      else if ((ImageLoader.platform.indexOf("nokia") != -1) || (ImageLoader.platform.equals("siemens_sx1")) || (ImageLoader.platform.equals("sendo x")) || (ImageLoader.platform.equals("panasonic x700")))
      {
        ImageLoader.vendor = 0;
      }
      else if (ImageLoader.platform.indexOf("palm") != -1)
      {
        ImageLoader.vendor = 6;
      }
      else if (ImageLoader.hasClass("com.siemens.mp.lcdui.Image"))
      {
        ImageLoader.vendor = 2;
      }
      else if ((ImageLoader.platform.indexOf("sonyericsson") != -1) || (ImageLoader.platform.equals("symbian os")) || (ImageLoader.getProperty("com.sonyericsson.IMEI") != null) || (ImageLoader.getProperty("com.sonyericsson.imei") != null))
      {
        ImageLoader.vendor = 3;
      }
      else if ((ImageLoader.hasClass("com.motorola.phonebook.PhoneBookRecord")) || (ImageLoader.hasClass("com.motorola.Dialer")) || (ImageLoader.hasClass("com.motorola.phone.Dialer")) || (ImageLoader.hasClass("com.motorola.graphics.j3d.Light")) || (ImageLoader.hasClass("com.motorola.lwt.ComponentScreen")) || (ImageLoader.hasClass("com.motorola.game.GameScreen")) || (ImageLoader.hasClass("com.motorola.funlight.FunLight")) || (ImageLoader.hasClass("com.motorola.multimedia.Lighting")) || (ImageLoader.hasClass("com.motorola.io.ConnectorEvent")) || (ImageLoader.hasClass("com.motorola.extensions.ScalableJPGImage")) || (ImageLoader.getProperty("batterylevel") != null) || (ImageLoader.getProperty("BatteryLevel") != null))
      {
        ImageLoader.vendor = 1;
      }
      else if ((ImageLoader.hasClass("com.samsung.util.AudioClip")) || (ImageLoader.hasClass("com.samsung.util.LCDLight")) || (ImageLoader.hasClass("com.samsung.util.SM")) || (ImageLoader.hasClass("com.samsung.util.SMS")) || (ImageLoader.hasClass("com.samsung.util.Vibration")))
      {
        ImageLoader.vendor = 4;
      }
      // More than 2 alpha levels means the display can blend and not only show a pixel fully on or
      // off.
      ImageLoader.hasAlpha = (FakeDisplay.getDisplay(this).numAlphaLevels() > 2);
      if (((ImageLoader.vendor == 0) && (ImageLoader.platform.indexOf("3220") != -1)) || (ImageLoader.vendor == 6)) {
        ImageLoader.slowDevice = true;
      }
      if (ImageLoader.vendor == 1)
      {
        // Vendor 1 gets a smaller canvas buffer and a size limit of 290; vendor 3 may get its own
        // buffer limit further down.
        GameCanvas2.bufferLimit = 1024;
        ImageLoader.sizeLimit = 290;
      }
      // The platform prefix is checked again because vendor 8 may have been overwritten by the
      // if-else chain above.
      if ((ImageLoader.vendor == 1) || ((ImageLoader.vendor == 8) && (ImageLoader.platform.startsWith("vs")))) {
        ImageLoader.altSoftKeys = true;
      }
      if (ImageLoader.vendor == 3)
      {
        GameCanvas2.sonyEricsson = true;
        // The larger buffer is used only when the multipart messaging class is present and the
        // multimedia GlobalManager class is absent.
        if ((ImageLoader.hasClass("javax.wireless.messaging.MultipartMessage")) && (!ImageLoader.hasClass("javax.microedition.amms.GlobalManager"))) {
          GameCanvas2.bufferLimit = 2475;
        }
      }
      String profiles = ImageLoader.getProperty("microedition.profiles");
      // A carrier-specific class or the carrier profile string marks the device and turns SMS off.
      if ((ImageLoader.hasClass("com.sprintpcs.util.System")) || ((profiles != null) && (profiles.indexOf("SPRINTPCS-1.0") != -1)))
      {
        ImageLoader.isSprint = true;
        ImageLoader.noSms = true;
      }
      // When noSms is already set, smsSupported is left unchanged; otherwise both messaging
      // classes must exist.
      if (!ImageLoader.noSms)
      {
        if ((ImageLoader.hasClass("javax.wireless.messaging.MessageConnection")) && (ImageLoader.hasClass("javax.wireless.messaging.TextMessage"))) {
          ImageLoader.smsSupported = true;
        } else {
          ImageLoader.smsSupported = false;
        }
      }
      // Snapshots need the VideoControl class, a snapshot encodings property and a permission
      // check result other than 0, and are turned off for this carrier and for the listed platform
      // prefixes.
      ImageLoader.snapshotSupported = ((ImageLoader.hasClass("javax.microedition.media.control.VideoControl")) && (System.getProperty("video.snapshot.encodings") != null) && (checkPermission("javax.microedition.media.control.VideoControl.getSnapshot") != 0) && (!ImageLoader.isSprint) && (!ImageLoader.platform.startsWith("sonyericssonj300")) && (!ImageLoader.platform.startsWith("nokia9300")) && (!ImageLoader.platform.startsWith("nokia6280/03")) && (!ImageLoader.platform.startsWith("nokiae6")) && (!ImageLoader.platform.startsWith("sk6")));
      if (ImageLoader.vendor == 6)
      {
        ImageLoader.touchScreen = true;
        ImageLoader.palmKeys = true;
        ImageLoader.palmFonts = true;
        ImageLoader.palmScroll = true;
      }
      if (ImageLoader.platform.startsWith("windows ce")) {
        ImageLoader.touchScreen = true;
      }
      if (ImageLoader.platform.startsWith("sonyericssonp910"))
      {
        GameCanvas2.isP910 = true;
        ImageLoader.uiq = true;
      }
      // Vendor 6 gets larger values for both delays than it would otherwise have.
      if (ImageLoader.vendor == 6)
      {
        ImageLoader.shortDelay = 1000;
        ImageLoader.longDelay = 2000;
      }
      // Example: platform "nokia6600/..." sets isNokia6600, nokia6600Fix and repaintFix here, and
      // s60v2 just below.
      if (ImageLoader.platform.startsWith("nokia6600/"))
      {
        ImageLoader.isNokia6600 = true;
        ImageLoader.nokia6600Fix = true;
        GameCanvas2.repaintFix = true;
      }
      if ((ImageLoader.platform.startsWith("nokia6600/")) || (ImageLoader.platform.startsWith("nokia7610/")) || (ImageLoader.platform.startsWith("nokia3230/"))) {
        ImageLoader.s60v2 = true;
      }
      if (ImageLoader.platform.startsWith("nokia6630/")) {
        ImageLoader.isNokia6630 = true;
      }
      if ((ImageLoader.platform.startsWith("nokia6630/")) || (ImageLoader.platform.startsWith("nokia6280/"))) {
        ImageLoader.umtsNokia = true;
      }
      if (ImageLoader.platform.startsWith("nokia9")) {
        ImageLoader.communicator = true;
      }
      if ((ImageLoader.vendor == 2) && ((ImageLoader.platform.indexOf("el71") != -1) || (ImageLoader.platform.indexOf("e71") != -1)))
      {
        ImageLoader.siemensE71 = true;
        GameCanvas2.repaintFix = true;
      }
      if ((ImageLoader.vendor == 2) && (ImageLoader.platform.indexOf("s68") != -1)) {
        ImageLoader.siemensS68 = true;
      }
      if (ImageLoader.platform.equals("symbian os")) {
        ImageLoader.uiq = true;
      }
      if (ImageLoader.vendor == 7) {
        ImageLoader.blackberry = true;
      }
      // Runs after every device flag above is set, and before the canvas is created.
      ImageLoader.finishSetup();
      ImageLoader.canvas = new GameCanvas2(this);
      ImageLoader.canvas.repaint();
      // serviceRepaints makes the first paint finish before the canvas is queued with
      // callSerially, which runs it later on the event thread.
      if (ImageLoader.communicator) {
        ImageLoader.canvas.serviceRepaints();
      }
      this.display.callSerially(ImageLoader.canvas);
    }
  }
  
  /**
   * Repeats the registration call made by the static initializer.
   */
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("Browser");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
