package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import multime.MultiME;

public final class StreamUtil
{
  static
  {
    MultiME.classLoaded("jc");
  }
  
  /**
   * Keeps a download in the record store "download", replacing the one kept before.
   */
  public static void store(InputStream in)
    throws IOException, RecordStoreException
  {
    keep("download", readAll(in));
  }
  
  /**
   * Keeps the data as the one record of the named record store.
   */
  static void keep(String name, byte[] data)
    throws RecordStoreException
  {
    // The store is created if it is missing.
    RecordStore rs = RecordStore.openRecordStore(name, true);
    try
    {
      if (rs.getNumRecords() == 0) {
        rs.addRecord(data, 0, data.length);
      } else {
        // The first record added to a new store gets id 1, so this overwrites it.
        rs.setRecord(1, data, 0, data.length);
      }
    }
    finally
    {
      rs.closeRecordStore();
    }
  }
  
  static byte[] readAll(InputStream in)
    throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int n;
    // The loop ends at -1, the end of the stream.
    while ((n = in.read(buffer)) > 0) {
      out.write(buffer, 0, n);
    }
    // The stream is closed here only on success, not when a read throws.
    in.close();
    return out.toByteArray();
  }
  
  /**
   * Reads UTF-8 "key=value" lines into the table. Empty lines and lines starting with '#' are
   * skipped.
   */
  static void parseTable(byte[] data, Hashtable table)
    throws IOException
  {
    String text = new String(data, "UTF-8");
    int start = 0;
    while (start < text.length())
    {
      int end = text.indexOf('\n', start);
      if (end < 0) {
        end = text.length();
      }
      String line = text.substring(start, end);
      // Lines ending in CRLF lose the '\r'.
      if (line.endsWith("\r")) {
        line = line.substring(0, line.length() - 1);
      }
      int eq = line.indexOf('=');
      // A line starting with '=' has an empty key and is skipped. The value may contain '=':
      // "a=b=c" gives key "a" and value "b=c". A later duplicate key overwrites an earlier one.
      if ((eq > 0) && (!line.startsWith("#"))) {
        table.put(line.substring(0, eq), line.substring(eq + 1));
      }
      start = end + 1;
    }
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("jc");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
