package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import multime.MultiME;

/**
 * Gets a file over HTTP.
 */
public final class HttpFetcher
{
  private HttpConnection connection;
  private String url;
  
  static
  {
    MultiME.classLoaded("jb");
  }
  
  public static HttpFetcher create()
  {
    return new HttpFetcher();
  }
  
  /**
   * Connects; any answer other than 200 is an IOException.
   */
  public final void open(String url)
    throws IOException
  {
    this.url = url;
    this.connection = ((HttpConnection)Connector.open(url, Connector.READ));
    int status = this.connection.getResponseCode();
    if (status != HttpConnection.HTTP_OK) {
      // Closed before the throw, so a refused request holds no connection; the other methods must
      // then not be called.
      this.connection.close();
      throw new IOException("HTTP " + status + " for " + url);
    }
  }
  
  public final InputStream getInputStream()
    throws IOException
  {
    return this.connection.openInputStream();
  }
  
  /**
   * The length the server gave, or -1.
   */
  public final long getLength()
  {
    return this.connection.getLength();
  }
  
  /**
   * The last part of the URL's path. Example: "http://host/a/b.jpg?x=1" gives "b.jpg".
   */
  public final String getFileName()
  {
    // Uses the URL given to open, so open must come first.
    String path = this.url;
    int query = path.indexOf('?');
    if (query >= 0) {
      path = path.substring(0, query);
    }
    // With no slash, lastIndexOf gives -1 and the whole string is returned.
    return path.substring(path.lastIndexOf('/') + 1);
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("jb");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
