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
                    if(l < k)
                    {
                        s1 = s.substring(l, k);
                    } else
                        s1 = "???";
                    // Steps over the '\n' after '\r'; l then starts the next entry, after an
                    // empty one too.
                    k++;
                    l = k + 1;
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
