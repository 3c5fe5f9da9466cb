/*
 * Full-screen splash canvas showing a white background, a centred logo and an optional message
 * followed by an animated run of dots. start launches a thread that executes this object's run
 * loop. The loop changes the dots twice a second and repaints until stop sets the stopped flag.
 * setMessage replaces the text and repaints at once. Key events are handed to MultiME, and the
 * __key hooks do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;
import multime.misc.PublicKeys;

public final class LoadingScreen extends Canvas implements Runnable, PublicKeys
{

    static
    {
        MultiME.classLoaded("db");
    }

    public LoadingScreen()
    {
        setFullScreenMode(true);
        try
        {
            // A missing or unreadable logo is ignored; logo stays null and paint skips it.
            logo = MultiME.createImage("/logo.png", "db");
        }
        catch(Exception _ex) { }
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        dots = "";
    }

    public final void start()
    {
        Thread thread = new Thread(this);
        try
        {
            stopped = false;
            thread.start();
        }
        catch(Exception _ex) { }
    }

    public final void stop()
    {
        stopped = true;
    }

    public final void run()
    {
        while(!stopped) 
        {
            // Cycles the suffix through "", ".", ".." and "..."; at length 3 it resets to empty.
            dots = dots.length() >= 3 ? "" : (new StringBuffer()).append(dots).append(".").toString();
            repaint();
            try
            {
                // The 500 ms sleep sets the animation rate; after stop, the loop exits once the
                // current sleep ends.
                Thread.sleep(500L);
            }
            catch(Exception _ex) { }
        }
    }

    public final void paint(Graphics graphics)
    {
        if(isShown())
        {
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, AppController.screenWidth, AppController.screenHeight);
            if(logo != null)
                graphics.drawImage(logo, (AppController.screenWidth - logo.getWidth()) / 2, (AppController.screenHeight - logo.getHeight()) / 2, 0);
            if(message != null)
            {
                graphics.setColor(246, 136, 46);
                graphics.setFont(font);
                // The x position is centred on the message alone, so the growing dots extend to
                // the right without moving the text. With anchor 0 the text's top sits one font
                // height plus 6 pixels above the bottom edge.
                graphics.drawString((new StringBuffer()).append(message).append(dots).toString(), (AppController.screenWidth - font.stringWidth(message)) / 2, AppController.screenHeight - font.getHeight() - 6, 0);
            }
            System.gc();
        }
    }

    public final void setMessage(String s)
    {
        message = null;
        message = s;
        repaint();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("db");
    }

    public void keyPressed(int i)
    {
        MultiME.globalKeyPressed(this, i);
    }

    public void __keyPressed(int i)
    {
    }

    public void keyRepeated(int i)
    {
        MultiME.globalKeyRepeated(this, i);
    }

    public void __keyRepeated(int i)
    {
    }

    public void keyReleased(int i)
    {
        MultiME.globalKeyReleased(this, i);
    }

    public void __keyReleased(int i)
    {
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private Image logo;
    private Font font;
    private String message;
    private String dots;
    public boolean stopped;
}
