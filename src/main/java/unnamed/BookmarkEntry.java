/*
 * Holds a bookmark's url and title on top of the base entry, passing time, owner and name to the
 * base constructor in that order, with a fixed 0.
 */
package unnamed;

import multime.MultiME;

public final class BookmarkEntry
  extends BaseEntry
{
  public String url;
  public String title;
  
  static
  {
    MultiME.classLoaded("ae");
  }
  
  public BookmarkEntry(String name, String owner, long time, String url, String title)
  {
    super(time, owner, name, 0);
    this.url = url;
    this.title = title;
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("ae");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
