/*
 * Full-screen canvas that draws the app's tagEditor and passes key input to it. The keyPressed,
 * keyRepeated and keyReleased overrides hand each key to MultiME together with this screen, and
 * the __key methods forward keys to tagEditor and request a repaint. A painting flag, shared by
 * paint and the __key methods, drops input while a frame is being drawn. keyHeld ties repeats and
 * releases to a press that reached this screen. In debug mode each frame goes through an
 * off-screen image, which is then drawn rotated onto the screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import multime.MultiME;
import multime.misc.PublicKeys;

public final class GameScreen extends Canvas implements PublicKeys
{

    static
    {
        MultiME.classLoaded("da");
    }

    public GameScreen(AppController appcontroller)
    {
        keyHeld = false;
        setFullScreenMode(true);
        app = appcontroller;
        painting = false;
    }

    /**
     * Keeps the off-screen image only in debug mode. Outside debug mode any existing buffer is
     * dropped and the collector is run. In debug mode the buffer is created once, with height and
     * width swapped, so the rotated copy covers the screen.
     */
    private void prepareBuffer()
    {
        if(!AppController.debugMode)
        {
            if(buffer != null)
            {
                bufferGraphics = null;
                buffer = null;
                System.gc();
            }
        } else
        if(buffer == null)
        {
            buffer = Image.createImage(AppController.screenHeight, AppController.screenWidth);
            bufferGraphics = buffer.getGraphics();
        }
    }

    public final void releaseBuffer()
    {
        bufferGraphics = null;
        buffer = null;
        System.gc();
    }

    public final void paint(Graphics graphics)
    {
        // Draws only while the canvas is shown and a tagEditor exists; otherwise the buffer memory
        // is released.
        if(isShown() & app.tagEditor != null)
        {
            // While painting is set, this method and the three __key handlers skip their work.
            if(!painting)
            {
                painting = true;
                prepareBuffer();
                if(!AppController.debugMode)
                    app.tagEditor.draw(graphics);
                else
                {
                    app.tagEditor.draw(bufferGraphics);
                    // the off-screen buffer is rotated by 90 degrees
                    graphics.drawRegion(buffer, 0, 0, AppController.screenHeight, AppController.screenWidth, Sprite.TRANS_ROT90, 0, 0, 0);
                }
                painting = false;
            }
        } else
        {
            releaseBuffer();
        }
    }

    public void keyPressed(int i)
    {
        MultiME.globalKeyPressed(this, i);
    }

    public void __keyPressed(int i)
    {
        if(!painting)
        {
            keyHeld = true;
            int j;
            try
            {
                // getGameAction can throw IllegalArgumentException for a key code that is not
                // valid; the fallback 0 is the value MIDP uses for no game action.
                j = getGameAction(i);
            }
            catch(Exception _ex)
            {
                j = 0;
            }
            app.tagEditor.onKeyPressed(i, j);
            repaint();
        }
    }

    public void keyRepeated(int i)
    {
        MultiME.globalKeyRepeated(this, i);
    }

    public void __keyRepeated(int i)
    {
        // Repeats count only after a press has reached this screen, because keyHeld starts false
        // in the constructor.
        if(!painting && keyHeld)
        {
            try
            {
                getGameAction(i);
            }
            catch(Exception _ex) { }
            app.tagEditor.onKeyRepeated(i);
            repaint();
        }
    }

    public void keyReleased(int i)
    {
        MultiME.globalKeyReleased(this, i);
    }

    public void __keyReleased(int i)
    {
        // A release that arrives while painting is dropped and leaves keyHeld set. Otherwise
        // keyHeld is cleared, and the release is forwarded only if a press was seen.
        if(!painting)
        {
            if(keyHeld)
            {
                try
                {
                    getGameAction(i);
                }
                catch(Exception _ex) { }
                app.tagEditor.onKeyReleased(i);
                repaint();
            }
            keyHeld = false;
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("da");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    public AppController app;
    private boolean painting;
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Set by a handled press and cleared by a handled release; it is public, so other code can
     * read or reset it.
     */
    public boolean keyHeld;
}
