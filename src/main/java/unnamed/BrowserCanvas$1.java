package unnamed;

import multime.MultiME;

/**
 * Imports the pending M3U file as a new playlist under the name typed by the user.
 */
public final class BrowserCanvas$1 extends Object
    implements Runnable
{

    static
    {
        MultiME.classLoaded("cn");
    }

    public BrowserCanvas$1(BrowserCanvas browsercanvas)
    {
        this.owner = browsercanvas;
    }

    public final void run()
    {
        String s;
        if((s = BrowserCanvas.importNameField(this.owner).getString()) == null)
            return;
        // An empty or null name aborts silently.
        if(s.length() < 1)
            return;
        boolean flag;
        // A duplicate playlist name shows an alert and imports nothing.
        if(flag = this.owner.app.library.containsPlaylist(s))
        {
            this.owner.app.showAlert(Strings.table[76], Strings.table[87], null);
            return;
        }
        M3uPlaylist m3uplaylist = new M3uPlaylist();
        this.owner.app.display.setCurrent(this.owner.app.playCanvas);
        this.owner.app.infoScreen.busy = true;
        String s1;
        // Success needs both no error text and a parsed playlist; otherwise the error text is
        // shown.
        if(flag = (s1 = m3uplaylist.loadPlaylist(this.owner.app.library, BrowserCanvas.importPath(this.owner))) == null & m3uplaylist.playlist != null)
        {
            BrowserCanvas.onImportDone(this.owner);
            BrowserCanvas.setImportPath(this.owner, null);
            m3uplaylist.playlist.name = s;
            this.owner.app.library.addPlaylist(m3uplaylist.playlist);
            this.owner.state = 8;
            // Selects the new playlist, which addPlaylist places last.
            this.owner.playlistIndex = this.owner.app.library.playlistCount() - 1;
            this.owner.playlistView = true;
            this.owner.refresh();
        } else
        {
            this.owner.app.showAlert(Strings.table[78], (new StringBuffer()).append(Strings.table[91]).append("\nException: ").append(s1).toString(), null);
            BrowserCanvas.onImportFailed(this.owner);
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("cn");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final BrowserCanvas owner;
}
