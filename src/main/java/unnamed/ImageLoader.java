package unnamed;

import javax.microedition.rms.RecordStore;

import multime.MultiME;

/**
 * Static state of the browser: the device flags set at start, the canvas, and this instance's slot
 * in the instance mask kept in the record store.
 */
public final class ImageLoader
{
  public static String platform;
  public static String userAgent;
  public static int vendor;
  public static boolean isSagem;
  public static boolean noSms;
  public static boolean smsSupported;
  public static boolean snapshotSupported;
  public static boolean hasAlpha;
  public static boolean slowDevice;
  public static int sizeLimit;
  public static boolean altSoftKeys;
  public static boolean isSprint;
  public static boolean touchScreen;
  public static boolean palmKeys;
  public static boolean palmFonts;
  public static boolean palmScroll;
  public static boolean uiq;
  public static int shortDelay;
  public static int longDelay;
  public static boolean isNokia6600;
  public static boolean nokia6600Fix;
  public static boolean s60v2;
  public static boolean isNokia6630;
  public static boolean umtsNokia;
  public static boolean communicator;
  public static boolean siemensE71;
  public static boolean siemensS68;
  public static boolean blackberry;
  public static GameCanvas2 canvas;
  public static boolean destroyed;
  // Set until the first start, and again by an exit, so startApp runs the full setup.
  public static boolean stopped = true;
  // True while this instance holds a slot of instanceMask.
  public static boolean multiInstance;
  public static short instanceMask;
  public static int instanceSlot;
  
  static
  {
    MultiME.classLoaded("b1");
  }
  
  /** The system property, or null when it is absent or may not be read. */
  public static String getProperty(String name)
  {
    try
    {
      return System.getProperty(name);
    }
    catch (SecurityException e)
    {
      return null;
    }
  }
  
  public static boolean hasClass(String name)
  {
    try
    {
      // Loading the class is the test; only the not-found failure is caught here.
      Class.forName(name);
      return true;
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }
  
  /**
   * Reads the instance mask saved by earlier starts and claims its lowest free bit for this
   * instance. With all 16 bits taken no slot is held.
   */
  public static void init()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore("instances", true);
      // Record 1 holds the mask as two bytes, high byte first: 0x00 0x05 gives mask 5, with slots
      // 0 and 2 taken.
      if (rs.getNumRecords() > 0)
      {
        byte[] b = rs.getRecord(1);
        instanceMask = (short)(((b[0] & 0xff) << 8) | (b[1] & 0xff));
      }
      rs.closeRecordStore();
    }
    catch (Exception e) {}
    // Cleared first, so when all 16 bits are set this instance ends with no slot.
    multiInstance = false;
    // The lowest clear bit wins: with mask 5 the slot is 1 and the mask becomes 7.
    for (int i = 0; i < 16; i++) {
      if ((instanceMask & (1 << i)) == 0)
      {
        instanceSlot = i;
        instanceMask = (short)(instanceMask | (1 << i));
        multiInstance = true;
        // Saved at once so the next init reads this slot as taken.
        saveState();
        return;
      }
    }
  }
  
  /** The flags are set and the canvas comes next: the browser is no longer destroyed. */
  public static void finishSetup()
  {
    destroyed = false;
  }
  
  /** Stores the instance mask as record 1 of the "instances" store. */
  public static void saveState()
  {
    // High byte first, the order init reads back.
    byte[] b = { (byte)(instanceMask >> 8), (byte)instanceMask };
    try
    {
      RecordStore rs = RecordStore.openRecordStore("instances", true);
      // A new store gives its first record id 1, the id that init and the else branch use.
      if (rs.getNumRecords() == 0) {
        rs.addRecord(b, 0, 2);
      } else {
        rs.setRecord(1, b, 0, 2);
      }
      rs.closeRecordStore();
    }
    catch (Exception e) {}
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("b1");
  }
  
  public static void staticSuperCleaningRoutine()
  {
    platform = userAgent = null;
    vendor = sizeLimit = shortDelay = longDelay = instanceSlot = 0;
    isSagem = noSms = smsSupported = snapshotSupported = hasAlpha = slowDevice = altSoftKeys = isSprint = false;
    touchScreen = palmKeys = palmFonts = palmScroll = uiq = isNokia6600 = nokia6600Fix = s60v2 = false;
    isNokia6630 = umtsNokia = communicator = siemensE71 = siemensS68 = blackberry = false;
    canvas = null;
    destroyed = multiInstance = false;
    // Back to true so the next start runs the full setup again.
    stopped = true;
    instanceMask = 0;
  }
}
