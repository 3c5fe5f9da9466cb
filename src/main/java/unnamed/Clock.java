package unnamed;

import java.util.TimeZone;

import multime.MultiME;

public final class Clock
{
  static
  {
    MultiME.classLoaded("j5");
  }
  
  /**
   * Milliseconds since 1970, in UTC or in the phone's local time.
   */
  public static long currentTime(boolean utc)
  {
    long now = System.currentTimeMillis();
    // Only the zone's standard offset is added; daylight saving is not applied.
    return utc ? now : now + TimeZone.getDefault().getRawOffset();
  }
  
  /**
   * Local time in seconds, for file names.
   */
  public static long timestamp()
  {
    // Integer division drops the milliseconds, e.g. 1500 ms gives 1.
    return currentTime(false) / 1000L;
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j5");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
