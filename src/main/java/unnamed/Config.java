/*
 * Answers numbered settings as strings, with a saved change winning over the default for the same
 * key. Both tables are filled lazily by the first get, set or save, and are keyed by the number's
 * decimal text. The cleaning routine drops them, so the next access reads both sources again.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import multime.MultiME;

/**
 * Settings by number. The defaults come from the resource /config.txt ("number=value" lines),
 * the changes are kept in the record store "config" when saved.
 */
public final class Config
{
  /** The upload server's address. */
  public static final int UPLOAD_SERVER = 200;
  
  public static Config store = new Config();
  private static Hashtable defaults;
  private static Hashtable changes;
  
  static
  {
    MultiME.classLoaded("j4");
  }
  
  private static void load()
  {
    defaults = new Hashtable();
    changes = new Hashtable();
    // The tables exist before reading starts, so a failed read is not retried and lookups see only
    // what was parsed.
    try
    {
      StreamUtil.parseTable(StreamUtil.readAll(MultiME.getResourceAsStream(Config.class, "/config.txt", "j4")), defaults);
      RecordStore rs = RecordStore.openRecordStore("config", true);
      // A fresh store has no records, so reading record 1 there would fail.
      if (rs.getNumRecords() > 0) {
        StreamUtil.parseTable(rs.getRecord(1), changes);
      }
      rs.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static String getString(int key)
  {
    if (defaults == null) {
      load();
    }
    String k = String.valueOf(key);
    String value = (String)changes.get(k);
    return value != null ? value : (String)defaults.get(k);
  }
  
  public static int getInt(int key)
  {
    // A missing or non-numeric value makes parseInt throw.
    return Integer.parseInt(getString(key));
  }
  
  public static void setString(int key, String value)
  {
    if (defaults == null) {
      load();
    }
    changes.put(String.valueOf(key), value);
  }
  
  public static void setBoolean(int key, boolean value)
  {
    setString(key, value ? "true" : "false");
  }
  
  /**
   * Writes the changed settings to the record store.
   */
  public final void save()
    throws IOException, RecordStoreException
  {
    if (defaults == null) {
      load();
    }
    StringBuffer text = new StringBuffer();
    for (Enumeration keys = changes.keys(); keys.hasMoreElements();)
    {
      String k = (String)keys.nextElement();
      // Writes the same number=value line form that load parses back, and only the changed keys.
      text.append(k).append('=').append(changes.get(k)).append('\n');
    }
    byte[] data = text.toString().getBytes("UTF-8");
    StreamUtil.keep("config", data);
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("j4");
  }
  
  public static void staticSuperCleaningRoutine()
  {
    defaults = null;
    changes = null;
  }
}
