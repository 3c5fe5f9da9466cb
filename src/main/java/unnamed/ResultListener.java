package unnamed;

/**
 * Told the result of a finished recording or download.
 */
public interface ResultListener
{
  /**
   * Recorder calls this after a stop with "<name>, <length> bytes".
   */
  public abstract void onDownloadFinished(String result);
}
