package unnamed;

import multime.MultiME;

/**
 * Reopens the file list with busy shown during the call.
 */
public final class BrowserCanvas$2 extends Object
    implements Runnable
{

    static
    {
        MultiME.classLoaded("co");
    }

    public BrowserCanvas$2(BrowserCanvas browsercanvas)
    {
        this.owner = browsercanvas;
    }

    public final void run()
    {
        this.owner.app.infoScreen.busy = true;
        this.owner.app.playCanvas.repaint();
        try
        {
            // Failures are swallowed so the busy flag is always cleared.
            this.owner.app.openFile(null, false);
        }
        catch(Exception _ex) { }
        this.owner.app.lastPath = null;
        BrowserCanvas.refreshList(this.owner);
        this.owner.app.infoScreen.busy = false;
        this.owner.app.playCanvas.repaint();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("co");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final BrowserCanvas owner;
}
