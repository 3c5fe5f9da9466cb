/*
 * Groups three Vectors named comparisons, fields and patterns, each created empty on construction
 * and exposed as public fields for callers to fill and read.
 */
package unnamed;

import java.util.Vector;

import multime.MultiME;

public final class PlaylistStore
{

    static
    {
        MultiME.classLoaded("dg");
    }

    public PlaylistStore()
    {
        comparisons = new Vector();
        fields = new Vector();
        patterns = new Vector();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("dg");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    public Vector comparisons;
    public Vector fields;
    public Vector patterns;
}
