package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import multime.MultiME;

/**
 * Posts uploads to the server set in Config (UPLOAD_SERVER): the details go in the query, the
 * file is the body.
 */
public final class Transport
{
  static
  {
    MultiME.classLoaded("jf");
  }
  
  /**
   * Opens the connection, then sends in a thread of its own. A server address that cannot be
   * opened is alert 190.
   */
  public static void send(UploadTask task)
    throws AlertException
  {
    // The type is a number and goes into the query as it is; the three texts are encoded, so a
    // null one throws here and ends as alert 190.
    UploadRequest r = task.request;
    try
    {
      String url = Config.getString(Config.UPLOAD_SERVER) + "?owner=" + encode(r.owner) + "&type=" + r.type + "&name=" + encode(r.name) + "&description=" + encode(r.description);
      HttpConnection c = (HttpConnection)Connector.open(url, Connector.READ_WRITE);
      c.setRequestMethod(HttpConnection.POST);
      c.setRequestProperty("Content-Type", "application/octet-stream");
      // run reads the connection from this field, so it has to be set before the thread starts.
      task.connection = c;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new AlertException(190, 0, true);
    }
    // Reached only when the connection opened; the upload itself runs off the caller's thread.
    new Thread(task).start();
  }
  
  /**
   * URL-encodes the text as UTF-8. Example: "a b/ä" gives "a%20b%2F%C3%A4".
   */
  static String encode(String text)
    throws UnsupportedEncodingException
  {
    byte[] bytes = text.getBytes("UTF-8");
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      // The mask turns a signed byte such as -61 into 195, so the two hex digits come out as "C3".
      int b = bytes[i] & 0xFF;
      // Only letters, digits and "-_.~" pass as they are; every other byte, space and '/'
      // included, is escaped.
      if (((b >= 'a') && (b <= 'z')) || ((b >= 'A') && (b <= 'Z')) || ((b >= '0') && (b <= '9')) || ("-_.~".indexOf(b) >= 0)) {
        out.append((char)b);
      } else {
        out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0xF));
      }
    }
    return out.toString();
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("jf");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
