/*
 * Orders an array of strings by a case-folded key and reports where each entry came from.
 * sortedIndices rearranges the caller's array in place and returns a permutation. Slot i of that
 * permutation holds the original index of the string now at position i. Keys come from normalize,
 * and isBefore compares them character by character.
 */
package unnamed;

import multime.MultiME;

public final class SortUtil
{

    static
    {
        MultiME.classLoaded("dd");
    }

    // Upper-cases Cyrillic lowercase letters before the general upper-casing.
    private static String normalize(String s)
    {
        if(s == null)
            return "";
        if(s == "")
            return "";
        StringBuffer stringbuffer = new StringBuffer();
        int j = s.length();
        for(int i = 0; i < j; i++)
        {
            char c;
            // Subtracting 32 moves U+0430..U+044F to U+0410..U+042F, so 'а' (U+0430) becomes 'А'
            // (U+0410).
            if((c = s.charAt(i)) >= '\u0430' & c <= '\u044F')
                c -= ' ';
            stringbuffer.append(c);
        }

        return stringbuffer.toString().toUpperCase();
    }

    private static String[] normalizeAll(String as[])
    {
        if(as == null)
            return null;
        String as1[] = new String[as.length];
        for(int i = 0; i < as1.length; i++)
            as1[i] = normalize(as[i]);

        return as1;
    }

    public final int[] sortedIndices(String as[])
    {
        if(as == null)
            return null;
        int ai[] = identityArray(as.length);
        String as3[] = normalizeAll(as);
        int j = as.length;
        // Each pass first scans the normalized copy as3 after i for the entry with the smallest
        // first character. An empty entry is taken as soon as one appears. The chosen entry is
        // swapped into place in both the string array and the index array, and an empty entry at i
        // is left where it is.
        for(int i = 0; i < j; i++)
        {
            int k = i;
            String s;
            if((s = as3[i]).length() != 0)
            {
                for(int l = i + 1; l < j; l++)
                {
                    String s2;
                    if((s2 = as3[l]).length() == 0)
                    {
                        k = l;
                        break;
                    }
                    if(s.charAt(0) > s2.charAt(0))
                    {
                        k = l;
                        s = as3[l];
                    }
                }

            }
            swapStrings(as, i, k);
            swapInts(ai, i, k);
            // Next, the entry now at i is moved back one slot at a time while isBefore ranks its
            // normalized form ahead of its left neighbour, keeping the index array in step.
            if(i > 0)
            {
                int i1 = i;
                String s1 = normalize(as[i1]);
                String s3 = normalize(as[i1 - 1]);
                for(i1--; isBefore(s1, s3) & i1 >= 0;)
                {
                    swapStrings(as, i1, i1 + 1);
                    swapInts(ai, i1, i1 + 1);
                    if(i1 > 0)
                    {
                        s1 = normalize(as[i1]);
                        s3 = normalize(as[i1 - 1]);
                    }
                    i1--;
                }
            }
        }

        return ai;
    }

    private static int min(int i, int j)
    {
        return i <= j ? i : j;
    }

    private static int[] identityArray(int i)
    {
        // For example, identityArray(3) gives {0, 1, 2}, the starting permutation before any
        // swaps.
        int ai[] = new int[i];
        for(int j = 0; j < i; j++)
            ai[j] = j;

        return ai;
    }

    private static void swapStrings(String as[], int i, int j)
    {
        String s = as[j];
        as[j] = as[i];
        as[i] = s;
    }

    private static void swapInts(int ai[], int i, int j)
    {
        int k = ai[j];
        ai[j] = ai[i];
        ai[i] = k;
    }

    /**
     * Compares character codes up to the shorter length. If those characters all match, the
     * shorter string comes first, and equal strings give false, so equal keys are never swapped.
     * For example, ("AB", "ABC") is true and ("B", "A") is false.
     */
    private boolean isBefore(String s, String s1)
    {
        int i = s.length();
        int j = s1.length();
        int k = min(i, j);
        for(int l = 0; l < k; l++)
            if(s.charAt(l) > s1.charAt(l))
                return false;
            else
            if(s.charAt(l) < s1.charAt(l))
                return true;

        if(i < j)
            return true;
        else
            return false;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("dd");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
