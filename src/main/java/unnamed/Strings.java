package unnamed;

import multime.MultiME;

public final class Strings
{

    static
    {
        MultiME.classLoaded("df");
    }

    // Entries are separated by "\r\n"; an empty entry becomes "???".
    public static void load()
    {
        table = new String[167];
        String s;
        if((s = new AboutInfo().loadLangText(0)) != null)
        {
            int j = s.length();
            int i = 0;
            int l = 0;
            for(int k = 0; k < j & i < 167; k++)
                if(s.charAt(k) == '\r')
                {
                    String s1;
                    // An empty entry is not skipped past, so l stays behind and later entries fall
                    // back to "???".
                    if(l < k)
                    {
                        s1 = s.substring(l, k);
                        // Steps over the '\n' after '\r'; l then starts the next entry.
                        k++;
                        l = k + 1;
                    } else
                        s1 = "???";
                    table[i] = s1;
                    i++;
                }

            System.gc();
        } else
        {
            for(int i = 0; i < 167; i++)
                table[i] = "?";

        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("df");
    }

    public static void staticSuperCleaningRoutine()
    {
        Strings.table = null;
    }

    public static String table[];
}
