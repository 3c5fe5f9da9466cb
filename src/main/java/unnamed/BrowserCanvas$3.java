package unnamed;

import multime.MultiME;

/**
 * Rescans the library while playback is suspended, then resumes.
 */
public final class BrowserCanvas$3 extends Object
    implements Runnable
{

    static
    {
        MultiME.classLoaded("cp");
    }

    public BrowserCanvas$3(BrowserCanvas browsercanvas)
    {
        this.owner = browsercanvas;
    }

    public final void run()
    {
        // Play state and track index are captured before stop so resume can restore them.
        boolean flag = this.owner.app.commandHandler.isPlaying();
        this.owner.app.commandHandler.reset(false);
        int i = this.owner.app.commandHandler.currentIndex;
        this.owner.app.commandHandler.setSuspended(true);
        this.owner.app.library.rescan(this.owner.app);
        BrowserCanvas.afterReload(this.owner);
        this.owner.app.commandHandler.resume(flag, i);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("cp");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final BrowserCanvas owner;
}
