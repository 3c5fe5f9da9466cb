package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

import multime.MultiME;

/**
 * Sends one upload over the connection Transport opened, block by block, moving the progress
 * screen. A cancel on the progress screen stops it and drops the answer.
 */
public final class UploadTask
  implements Runnable
{
  public UploadRequest request;
  /**
   * Set by Transport.send before the thread starts; run uses it without a check.
   */
  HttpConnection connection;
  
  static
  {
    MultiME.classLoaded("je");
  }
  
  public UploadTask(UploadRequest request)
  {
    this.request = request;
  }
  
  public final void run()
  {
    InputStream in = this.request.data;
    try
    {
      OutputStream out = this.connection.openOutputStream();
      // A zero block size makes read return 0, which ends the loop before anything is written.
      byte[] block = new byte[Config.getInt(72)];
      long sent = 0L;
      int n;
      // The cancel flag is read before each read, so at most one block goes out after a cancel.
      while ((!Menu.cancelled) && ((n = in.read(block)) > 0))
      {
        out.write(block, 0, n);
        sent += n;
        // An unknown size (-1) leaves the gauge where it is.
        if (this.request.size > 0) {
          // Long keeps sent * 100 from overflowing. Example: 3000 of 4000 bytes gives 75, and min
          // caps the gauge at 100.
          Menu.setProgress((int)Math.min(100L, sent * 100L / this.request.size));
        }
      }
      out.close();
      if (Menu.cancelled) {
        return;
      }
      // This waits for the answer; a cancel during the wait drops it without an alert.
      int status = this.connection.getResponseCode();
      if (Menu.cancelled) {
        return;
      }
      if (status != HttpConnection.HTTP_OK) {
        throw new IOException("HTTP " + status);
      }
      Menu.setProgress(100);
      this.request.callback.onClose(false);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // A cancel can break the connection while it is in use, and that error is not shown.
      if (!Menu.cancelled) {
        AlertException.show(new AlertException(190, 1, true));
      }
    }
    finally
    {
      try
      {
        in.close();
        this.connection.close();
      }
      catch (IOException e) {}
    }
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("je");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
