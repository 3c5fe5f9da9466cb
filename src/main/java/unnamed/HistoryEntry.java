/*
 * Marks a history record with the current clock time, config string 254 and the caption, and adds
 * a count, a hidden flag and a path.
 */
package unnamed;

import multime.MultiME;

public final class HistoryEntry
  extends BaseEntry
{
  public int count;
  public boolean hidden;
  public String path;
  
  static
  {
    MultiME.classLoaded("ad");
  }
  
  public HistoryEntry(int count, String caption, boolean hidden, String path)
  {
    super(Clock.currentTime(false), Config.getString(254), caption, 0);
    
    this.count = count;
    this.hidden = hidden;
    this.path = path;
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("ad");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
