package unnamed;

import multime.MultiME;

public final class Format
{
  static
  {
    MultiME.classLoaded("j7");
  }
  
  /**
   * A price in hundredths as units and two decimals. Example: 9 gives "0.09", 1250 gives "12.50".
   */
  public static String formatPrice(int price)
  {
    int cents = price % 100;
    // Below 10 cents a zero is added to keep two decimals: 1205 gives "12.05".
    return new StringBuffer().append(price / 100).append(cents < 10 ? ".0" : ".").append(cents).toString();
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j7");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
