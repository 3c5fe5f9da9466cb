package unnamed;

import java.io.InputStream;

import multime.MultiME;

/**
 * One file to upload: who sends it, what it is, its data and size, and whom to tell when done.
 */
public final class UploadRequest
{
  public String owner;
  public Callback callback;
  public int type;
  public String name;
  public String description;
  public InputStream data;
  /**
   * Byte count the progress gauge divides by; zero or below leaves the gauge where it is.
   */
  public int size;
  
  static
  {
    MultiME.classLoaded("jd");
  }
  
  /**
   * Fields are kept as given; nothing is checked or copied here.
   */
  public UploadRequest(String owner, Callback callback, int type, String name, String description, InputStream data, int size)
  {
    this.owner = owner;
    this.callback = callback;
    this.type = type;
    this.name = name;
    this.description = description;
    this.data = data;
    this.size = size;
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("jd");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
