package unnamed;

/**
 * Told when a transfer's screens close: cancelled is true when the user went back, false when
 * the upload finished.
 */
public interface Callback
{
  /**
   * Only the flag tells a user's back from a finished upload.
   */
  public abstract void onClose(boolean cancelled);
}
