package unnamed;

import multime.MultiME;

public final class BrowserCanvas$4 extends Object
    implements Runnable
{

    static
    {
        MultiME.classLoaded("dx");
    }

    public BrowserCanvas$4(BrowserCanvas browsercanvas)
    {
        this.owner = browsercanvas;
    }

    /**
     * Adds collected paths to the queue or to the selected playlist.
     */
    public final void run()
    {
        BrowserCanvas.beginAdding(this.owner);
        this.owner.app.infoScreen.busy = true;
        this.owner.app.infoScreen.update();
        this.owner.app.playCanvas.repaint();
        if(this.owner.pendingPaths != null)
        {
            int i = this.owner.pendingPaths.size();
            String as[] = new String[i];
            for(int j = 0; j < i; j++)
                as[j] = (String)this.owner.pendingPaths.elementAt(j);

            // Cleared after copying so the same paths are not added twice.
            this.owner.pendingPaths = null;
            int ai[] = null;
            if(as.length > 0)
                ai = this.owner.app.library.addTracks(as);
            if(ai != null)
                if(this.owner.playlistIndex == -1)
                {
                    this.owner.app.commandHandler.addTracks(ai);
                    this.owner.selectedIndex = this.owner.app.commandHandler.playlist.items.size() - 1;
                } else
                {
                    this.owner.app.library.addToPlaylist(this.owner.playlistIndex, ai);
                }
        }
        BrowserCanvas.finishAdding(this.owner);
        this.owner.state = 8;
        this.owner.playlistView = false;
        this.owner.app.infoScreen.busy = false;
        this.owner.refresh();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("dx");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final BrowserCanvas owner;
}
