package unnamed;

import multime.MultiME;

/**
 * Saves the current playlist, for use as a deferred task.
 */
public final class BrowserCanvas$5 extends Object
    implements Runnable
{

    static
    {
        MultiME.classLoaded("dy");
    }

    public BrowserCanvas$5(BrowserCanvas browsercanvas)
    {
        this.owner = browsercanvas;
    }

    public final void run()
    {
        BrowserCanvas.savePlaylist(this.owner);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("dy");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final BrowserCanvas owner;
}
