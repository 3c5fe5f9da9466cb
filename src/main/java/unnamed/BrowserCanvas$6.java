package unnamed;

import multime.MultiME;

public final class BrowserCanvas$6 extends Object
    implements Runnable
{

    static
    {
        MultiME.classLoaded("dz");
    }

    public BrowserCanvas$6(BrowserCanvas browsercanvas)
    {
        this.owner = browsercanvas;
    }

    /**
     * Checks the save name, then saves or asks to overwrite.
     */
    public final void run()
    {
        String s;
        if((s = BrowserCanvas.saveNameField(this.owner).getString()) == null)
        {
            this.owner.app.showAlert(Strings.table[76], Strings.table[77], null);
            return;
        }
        if(s.length() < 1)
        {
            this.owner.app.showAlert(Strings.table[76], Strings.table[77], null);
            return;
        }
        byte byte0;
        // Status 2 is rejected with the same alert as an empty name; status 1 asks for overwrite
        // confirmation.
        if((byte0 = FileUtil.fileStatus((new StringBuffer()).append(BrowserCanvas.currentDirectory(this.owner)).append(s).append(".m3u").toString())) == 2)
        {
            this.owner.app.showAlert(Strings.table[76], Strings.table[77], null);
            return;
        }
        if(byte0 == 1)
            BrowserCanvas.confirmOverwrite(this.owner);
        else
            BrowserCanvas.savePlaylist(this.owner);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("dz");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private final BrowserCanvas owner;
}
