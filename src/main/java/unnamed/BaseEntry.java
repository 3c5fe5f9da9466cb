/*
 * Holds one entry's time, owner, name and type in public fields filled by the constructor; the
 * static block and staticClinitSuperClone report the same key to MultiME.
 */
package unnamed;

import multime.MultiME;

/**
 * An entry stamped with a time and an owner.
 */
public class BaseEntry
{
  public long time;
  public String owner;
  public String name;
  public int type;
  
  static
  {
    MultiME.classLoaded("j6");
  }
  
  public BaseEntry(long time, String owner, String name, int type)
  {
    this.time = time;
    this.owner = owner;
    this.name = name;
    this.type = type;
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j6");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
