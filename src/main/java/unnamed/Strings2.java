package unnamed;

import java.util.Hashtable;

import multime.MultiME;

/**
 * The messenger's texts by key, read once from the resource /strings2.txt ("key=text" lines).
 */
public final class Strings2
{
  private static Hashtable table;
  
  static
  {
    MultiME.classLoaded("j3");
  }
  
  public static String get(String key)
  {
    // The table is loaded on the first get. After a failed load it stays empty and is not tried
    // again, so every key shows as itself.
    if (table == null)
    {
      table = new Hashtable();
      try
      {
        StreamUtil.parseTable(StreamUtil.readAll(MultiME.getResourceAsStream(Strings2.class, "/strings2.txt", "j3")), table);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    String text = (String)table.get(key);
    // A missing text shows its key.
    return text == null ? key : text;
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j3");
  }
  
  public static void staticSuperCleaningRoutine()
  {
    table = null;
  }
}
