package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import multime.MultiME;

/**
 * Values kept across starts in the "log" record store, one record per key.
 */
public final class Log
{
  static
  {
    MultiME.classLoaded("b3");
  }
  
  /** Stores the value under the key, replacing an earlier value of that key. */
  public static void write(String key, String value)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // Record layout: the key, then the value, both written with writeUTF; find and read rely on
      // this order.
      out.writeUTF(key);
      // A null value throws here; the catch then drops the write and nothing changes.
      out.writeUTF(value);
      byte[] b = bytes.toByteArray();
      RecordStore rs = RecordStore.openRecordStore("log", true);
      // An existing record is overwritten, so each key keeps a single record.
      int id = find(rs, key);
      if (id == -1) {
        rs.addRecord(b, 0, b.length);
      } else {
        rs.setRecord(id, b, 0, b.length);
      }
      rs.closeRecordStore();
    }
    catch (Exception e) {}
  }
  
  /** The value stored under the key, or null when there is none. */
  public static String read(String key)
  {
    String value = null;
    try
    {
      RecordStore rs = RecordStore.openRecordStore("log", true);
      int id = find(rs, key);
      if (id != -1)
      {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
        in.readUTF();
        value = in.readUTF();
      }
      rs.closeRecordStore();
    }
    catch (Exception e) {}
    return value;
  }
  
  // The id of the record holding the key, or -1.
  private static int find(RecordStore rs, String key) throws Exception
  {
    // Record ids start at 1; every id below getNextRecordID is read in turn.
    for (int id = 1; id < rs.getNextRecordID(); id++) {
      if (new DataInputStream(new ByteArrayInputStream(rs.getRecord(id))).readUTF().equals(key)) {
        return id;
      }
    }
    return -1;
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("b3");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
