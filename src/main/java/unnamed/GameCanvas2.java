package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import multime.MultiME;

/**
 * The browser's canvas. It shows the page the user is on by its address; at start that is the page
 * recorded at the last exit, if any.
 */
public final class GameCanvas2
  extends Canvas
  implements Runnable
{
  public static int bufferLimit;
  public static boolean sonyEricsson;
  public static boolean isP910;
  public static boolean repaintFix;
  public Browser midlet;
  public Page currentPage;
  public Timer timer;
  
  static
  {
    MultiME.classLoaded("b2");
  }
  
  public GameCanvas2(Browser midlet)
  {
    this.midlet = midlet;
    this.timer = new Timer();
    // Null when nothing is stored under "h1"; currentPage then stays null and paint draws only the
    // empty address line.
    String address = Log.read("h1");
    if (address != null) {
      this.currentPage = new Page(address);
    }
  }
  
  /** Called serially by the display once the canvas is built: makes it current. */
  public void run()
  {
    this.midlet.display.setCurrent(this);
  }
  
  protected void paint(Graphics g)
  {
    g.setColor(0xffffff);
    // The whole canvas is cleared first, since paint draws over what the last frame left.
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0);
    // The address line, empty while no page is open
    int bottom = g.getFont().getHeight() + 4;
    // The rule sits 4 pixels below a text row: 2 above the text drawn at y=2, plus 2 below it.
    g.drawLine(0, bottom, getWidth(), bottom);
    if (this.currentPage != null) {
      g.drawString(this.currentPage.address, 2, 2, Graphics.TOP | Graphics.LEFT);
    }
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("b2");
  }
  
  public static void staticSuperCleaningRoutine()
  {
    bufferLimit = 0;
    sonyEricsson = isP910 = repaintFix = false;
  }
}
