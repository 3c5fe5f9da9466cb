package unnamed;

import java.util.Vector;

import multime.MultiME;

public final class PlaylistStore
{

    static
    {
        MultiME.classLoaded("dg");
        // This array is built but never stored.
        short as[] = {30, 60, 120, 180, 240, 300, 360};
    }

    public PlaylistStore()
    {
        entries = new Vector();
        pending = new Vector();
        history = new Vector();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("dg");
        short as[] = {30, 60, 120, 180, 240, 300, 360};
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    public Vector entries;
    public Vector pending;
    public Vector history;
}
