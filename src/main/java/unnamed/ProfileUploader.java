/*
 * Gets media from the camera, the recorder or a URL, and uploads it with a name and description.
 * startMode picks the source from the mode. In mode 2, CameraPreview takes a snapshot and hands
 * its bytes back through setData and showSaveForm. downloadFile either stores a fetched file at
 * once when there is no callback, or passes its stream and length to the same form. The save
 * command calls saveFile, which shows a progress menu and sends an UploadTask built from the
 * stored stream and size. setData must run before showSaveForm, because the form's size and price
 * come from dataSize.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import jimm.Jimm;

import multime.FakeDisplay;
import multime.MultiME;
import multime.misc.PublicKeys;

public final class ProfileUploader
  implements CommandListener, ResultListener
{
  private CameraPreview preview;
  private Form form;
  private TextField nameField;
  private TextField descriptionField;
  /**
   * 2 opens the camera and 1 starts the recorder; startMode ignores any other value.
   */
  private int mode;
  /**
   * When null, downloadFile stores the file instead of showing the save form; the back command
   * calls it without a null check.
   */
  public Callback callback;
  private InputStream dataStream;
  private int dataSize;
  
  static
  {
    MultiME.classLoaded("aa");
  }
  
  public ProfileUploader(int mode, Callback callback)
  {
    this.mode = mode;
    this.callback = callback;
  }
  
  public final Callback getCallback()
  {
    return this.callback;
  }
  
  public final void setData(InputStream stream, int size)
  {
    this.dataStream = stream;
    this.dataSize = size;
  }
  
  public final void startMode()
  {
    if (this.mode == 2)
    {
      // A missing property also fails the check, since only the exact string "true" passes.
      if (!"true".equals(System.getProperty("supports.video.capture")))
      {
        AlertException.show(new AlertException(185, 0, true));
        
        return;
      }
      this.preview = new CameraPreview(this);
      FakeDisplay.getDisplay(Jimm.instance).setCurrent(this.preview);
      this.preview.startPlayer();
    }
    else if (this.mode == 1)
    {
      try
      {
        // The listener and play mode are set before start, so the recorder reports back to this
        // object; a failed start is shown as an alert.
        Recorder.setListener(this);
        Recorder.setPlayMode(false);
        Recorder.start();
      }
      catch (AlertException e)
      {
        AlertException.show(e);
      }
    }
  }
  
  public final void downloadFile(String url)
  {
    try
    {
      HttpFetcher fetcher = HttpFetcher.create();
      
      fetcher.open(url);
      InputStream response = fetcher.getInputStream();
      // With no callback the download is stored directly, and config entries 34 and 161 record it
      // before the config store is saved.
      if (this.callback == null)
      {
        StreamUtil.store(response);
        Config.setString(34, url);
        Config.setBoolean(161, true);
        Config.store.save();
        
        return;
      }
      setData(response, (int)fetcher.getLength());
      showSaveForm(fetcher.getFileName(), "");
    }
    catch (Exception e)
    {
      // Any failure while opening or reading the URL ends in the same alert 191.
      e.printStackTrace();
      AlertException.show(new AlertException(191, 0, true));
    }
  }
  
  public final void onDownloadFinished(String result) {}
  
  private void saveFile(String name, String description)
  {
    // The menu gets this object as listener, so its cancel command comes back to commandAction.
    this.preview = null;
    Menu.setProgress(0);
    Menu.setTitle(Strings2.get("m1"));
    Menu.addCommand(Menu.cancelCommand);
    Menu.setListener(this);
    Menu.show();
    
    // The request uses the stream and size last given to setData, together with config string 254,
    // the callback and the fixed value 26.
    UploadRequest request = new UploadRequest(Config.getString(254), this.callback, 26, name, description, this.dataStream, this.dataSize);
    
    UploadTask task = new UploadTask(request);
    try
    {
      Transport.send(task);
    }
    catch (AlertException e)
    {
      AlertException.show(e);
      if (e.critical) {
        return;
      }
    }
  }
  
  public final void showSaveForm(String name, String description)
  {
    this.form = new Form(Strings2.get("s0"));
    this.nameField = new TextField(Strings2.get("W0"), name, 255, TextField.ANY);
    
    this.descriptionField = new TextField(Strings2.get("q0"), description, 255, TextField.ANY);
    
    this.form.append(this.nameField);
    this.form.append(this.descriptionField);
    // Integer division rounds down: 3000 bytes shows as 2 kb, and anything under 1024 bytes shows
    // as 0 kb.
    int sizeInKb = this.dataSize / 1024;
    this.form.append(new StringItem(Strings2.get("63") + ": ", new StringBuffer().append(String.valueOf(sizeInKb)).append(" kb").toString()));
    // Cost is (size / unit + 1) * price, with unit from config 72 and price from config 70; with
    // unit 1000 and price 5, 2500 bytes gives (2 + 1) * 5 = 15. An exact multiple such as 2000
    // still adds a unit, 0 bytes costs one unit, and config 72 must not be 0.
    int bytesCost = (this.dataSize / Config.getInt(72) + 1) * Config.getInt(70);
    this.form.append(new StringItem(Strings2.get("b0") + ": ", new StringBuffer().append(Format.formatPrice(bytesCost)).append(" ").append(Config.getString(6)).toString()));
    
    this.form.addCommand(this.backCommand);
    this.form.addCommand(this.saveCommand);
    this.form.setCommandListener(this);
    
    Jimm.display.setCurrent(this.form);
  }
  
  /**
   * Field initializers run before the constructor body, so both commands exist by the time
   * showSaveForm adds them.
   */
  private Command backCommand = new Command(Strings2.get("4"), Command.BACK, 2);
  private Command saveCommand = new Command(Strings2.get("6"), Command.OK, 1);
  
  public final void commandAction(Command c, Displayable s)
  {
    if (!MultiME.previewCommandAction(this, c, s))
    {
      if (c == this.saveCommand)
      {
        // Save acts only when it comes from the form, not from another screen that shares the
        // listener.
        if (s == this.form) {
          saveFile(this.nameField.getString(), this.descriptionField.getString());
        }
      }
      else if (c == this.backCommand)
      {
        // References are dropped before onClose, so the callback sees this object already cleared.
        resetState();
        this.callback.onClose(true);
      }
      else if (c == Menu.cancelCommand)
      {
        // Menu cancel clears the same state but goes to the main screen instead of calling the
        // callback.
        resetState();
        
        Session.showMainScreen();
      }
    }
  }
  
  private void resetState()
  {
    this.preview = null;
    this.dataStream = null;
    this.form = null;
    this.nameField = null;
    System.gc();
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("aa");
  }
  
  public static void staticSuperCleaningRoutine() {}
  
  /**
   * Shows live camera video on a canvas, takes a JPEG snapshot on the shoot command or FIRE key,
   * and passes the bytes to the owner's save form. running tracks a started player, and
   * showingLive switches between the live view and the taken picture.
   */
  public static final class CameraPreview
    extends Canvas
    implements CommandListener, PublicKeys
  {
    /**
     * Row 0 holds widths and row 1 heights, matched by column: index 0 is 80x60 and index 3 is
     * 640x480; in this class the values are only drawn as text.
     */
    private final String[][] resolutions = { { "80", "160", "320", "640" }, { "60", "120", "240", "480" } };
    private Player player;
    private VideoControl videoControl;
    /**
     * True from player.start until stopPlayer; releasePlayer alone does not clear it.
     */
    private boolean running;
    /**
     * True while the live view is shown, false once a snapshot has been taken and is on screen.
     */
    private boolean showingLive;
    private Image snapshotImage;
    private byte[] snapshotData;
    private int resolutionIndex;
    private Command backCommand;
    private Command shootCommand;
    private Command nextResolutionCommand;
    private final ProfileUploader owner;
    
    static
    {
      MultiME.classLoaded("bd");
    }
    
    public CameraPreview(ProfileUploader owner)
    {
      this.owner = owner;
      
      this.player = null;
      this.videoControl = null;
      this.running = false;
      this.showingLive = true;
      this.resolutionIndex = 0;
      
      this.backCommand = new Command(Strings2.get("4"), Command.BACK, 2);
      
      this.shootCommand = new Command(Strings2.get("6"), Command.SCREEN, 1);
      
      this.nextResolutionCommand = new Command(Strings2.get("4"), Command.OK, 1);
      
      addCommand(this.backCommand);
      addCommand(this.shootCommand);
      addCommand(this.nextResolutionCommand);
      setCommandListener(this);
    }
    
    /**
     * Does nothing but call System.gc when player and video control are already null, so it may be
     * called more than once.
     */
    private void releasePlayer()
    {
      if (this.player != null)
      {
        try
        {
          // Only a started player is stopped before close, and close errors are ignored.
          if (this.player.getState() == Player.STARTED) {
            this.player.stop();
          }
          this.player.close();
        }
        catch (Exception e) {}
        this.player = null;
      }
      if (this.videoControl != null)
      {
        this.videoControl.setVisible(false);
        this.videoControl = null;
      }
      System.gc();
    }
    
    public final void paint(Graphics g)
    {
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, getWidth(), getHeight());
      // The live picture is drawn by the video control on top of the canvas, so paint draws only
      // the background, a taken snapshot and the label.
      if ((!this.showingLive) && (this.snapshotImage != null))
      {
        g.drawImage(this.snapshotImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
      g.setColor(0);
      if (this.showingLive) {
        g.drawString(Strings2.get("_4") + " " + resolutions[0][this.resolutionIndex] + "x" + resolutions[1][this.resolutionIndex], 1, 1, Graphics.TOP | Graphics.LEFT);
      } else {
        g.drawString(Strings2.get("U2") + "? " + resolutions[0][this.resolutionIndex] + "x" + resolutions[1][this.resolutionIndex], 1, 1, Graphics.TOP | Graphics.LEFT);
      }
    }
    
    /**
     * Synchronized with stopPlayer so start and stop cannot interleave on the same player.
     */
    public final synchronized void startPlayer()
    {
      releasePlayer();
      if (this.running) {
        return;
      }
      try
      {
        this.player = Manager.createPlayer("capture://video");
        this.player.realize();
        this.videoControl = ((VideoControl)this.player.getControl("VideoControl"));
        if (this.videoControl != null)
        {
          // Video is drawn onto this canvas.
          this.videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
          
          int canvasWidth = getWidth();
          int canvasHeight = getHeight();
          
          int videoWidth = this.videoControl.getDisplayWidth();
          int videoHeight = this.videoControl.getDisplayHeight();
          // Centers the video: a 240x320 canvas and 176x144 video give x = 32 and y = 88; video
          // larger than the canvas gives negative offsets.
          int x = (canvasWidth - videoWidth) / 2;
          int y = (canvasHeight - videoHeight) / 2;
          this.videoControl.setDisplayLocation(x, y);
          
          this.player.start();
          this.videoControl.setVisible(true);
          this.running = true;
        }
        else
        {
          AlertException.show(new AlertException(180, 0, true));
          return;
        }
      }
      catch (IOException e)
      {
        // Each failure releases the player, then shows alert 181 with detail 0 for IO, 1 for media
        // and 2 for security errors.
        releasePlayer();
        AlertException.show(new AlertException(181, 0, true));
      }
      catch (MediaException e)
      {
        releasePlayer();
        AlertException.show(new AlertException(181, 1, true));
      }
      catch (SecurityException e)
      {
        releasePlayer();
        AlertException.show(new AlertException(181, 2, true));
      }
    }
    
    private byte[] getSnapshot(String imageType)
    {
      try
      {
        // Any failure, including an unsupported encoding, becomes null so the caller can try the
        // next format.
        return this.videoControl.getSnapshot(imageType);
      }
      catch (Exception e) {}
      return null;
    }
    
    private void captureSnapshot()
    {
      if (this.player == null) {
        return;
      }
      // Tries "encoding=jpeg", then "JPEG", then null, which asks for the default format; only
      // when all three fail is alert 183 shown.
      this.snapshotData = getSnapshot("encoding=jpeg");
      if (this.snapshotData == null) {
        this.snapshotData = getSnapshot("JPEG");
      }
      if (this.snapshotData == null) {
        this.snapshotData = getSnapshot(null);
      }
      if (this.snapshotData == null)
      {
        AlertException.show(new AlertException(183, 0, true));
        return;
      }
      // The player is stopped before the bytes are decoded and the canvas is switched to the
      // snapshot view.
      stopPlayer();
      this.snapshotImage = Image.createImage(this.snapshotData, 0, this.snapshotData.length);
      this.showingLive = false;
      repaint();
    }
    
    private synchronized void stopPlayer()
    {
      if (this.running)
      {
        try
        {
          this.videoControl.setVisible(false);
          this.player.stop();
          // On devices that need it, the hidden video is also moved to 1000,1000 so it stays out
          // of the visible area.
          if (Jimm.movesVideoOffscreen()) {
            this.videoControl.setDisplayLocation(1000, 1000);
          }
        }
        catch (Exception e)
        {
          releasePlayer();
        }
        // Cleared even when stopping failed and the player was released instead.
        this.running = false;
      }
    }
    
    public final void commandAction(Command c, Displayable s)
    {
      if (!MultiME.previewCommandAction(this, c, s)) {
        if (c == this.shootCommand)
        {
          // In snapshot view, shoot keeps the picture: the player is closed and the bytes go to
          // the owner's form under a timestamped .jpeg name.
          if (!this.showingLive)
          {
            stopPlayer();
            releasePlayer();
            this.owner.setData(new ByteArrayInputStream(this.snapshotData), this.snapshotData.length);
            String fileName = "jimm_cam" + Clock.timestamp() + ".jpeg";
            this.owner.showSaveForm(fileName, "");
          }
          else
          {
            captureSnapshot();
          }
        }
        else if (c == this.backCommand)
        {
          if (!this.showingLive)
          {
            // Back from the snapshot view drops the picture and restarts the live view; back from
            // the live view leaves the camera altogether.
            this.showingLive = true;
            startPlayer();
          }
          else
          {
            stopPlayer();
            releasePlayer();
            
            Session.showMainScreen();
            
            // Clears the owner's private reference, which the nested class can reach.
            this.owner.preview = null;
          }
        }
        else if (c == this.nextResolutionCommand)
        {
          // Cycles 0 to 3 and wraps: index 3 becomes 4 % 4 = 0.
          this.resolutionIndex += 1;
          this.resolutionIndex %= this.resolutions[0].length;
        }
      }
    }
    
    /**
     * Key presses are passed to MultiME.globalKeyPressed instead of being handled directly here.
     */
    public void keyPressed(int keyCode)
    {
      MultiME.globalKeyPressed(this, keyCode);
    }
    
    public static void staticClinitSuperClone()
    {
      MultiME.classLoaded("bd");
    }
    
    /**
     * Repeats the shoot command's two branches, so a change to one must be made in the other as
     * well.
     */
    public void __keyPressed(int keyCode)
    {
      // Fire key: save the taken picture, or take one
      if (getGameAction(keyCode) == FIRE)
      {
        if (!this.showingLive)
        {
          stopPlayer();
          releasePlayer();
          this.owner.setData(new ByteArrayInputStream(this.snapshotData), this.snapshotData.length);
          String fileName = "jimm_cam" + Clock.timestamp() + ".jpeg";
          this.owner.showSaveForm(fileName, "");
          return;
        }
        captureSnapshot();
      }
    }
    
    public void keyRepeated(int keyCode)
    {
      MultiME.globalKeyRepeated(this, keyCode);
    }
    
    /**
     * Repeated keys have no action on this canvas.
     */
    public void __keyRepeated(int keyCode) {}
    
    public void keyReleased(int keyCode)
    {
      MultiME.globalKeyReleased(this, keyCode);
    }
    
    public void __keyReleased(int keyCode) {}
    
    public static void staticSuperCleaningRoutine() {}
  }
}
