package unnamed;

import multime.MultiME;

/**
 * A page of the browser, known by its address.
 */
public final class Page
{
  /**
   * The public field can be reassigned; this constructor stores the given address as is, null
   * included.
   */
  public String address;
  
  static
  {
    MultiME.classLoaded("b4");
  }
  
  public Page(String address)
  {
    this.address = address;
  }
  
  /**
   * Makes the same call, with the same key, as the static block.
   */
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("b4");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
