package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

import jimm.Jimm;

import multime.MultiME;

/**
 * Records a WAV file from the microphone until stop, then shows and reports it. In play mode it
 * plays the last recording instead.
 */
public final class Recorder
  implements CommandListener
{
  /**
   * All state is static, so only one recording or playback exists at a time; a second start
   * replaces the player fields.
   */
  private static ResultListener listener;
  private static boolean playMode;
  private static Player player;
  private static RecordControl control;
  private static ByteArrayOutputStream recording;
  private static byte[] lastRecording;
  private static Form screen;
  private static StringItem status;
  private static Command stopCommand;
  private static Command backCommand;
  
  static
  {
    MultiME.classLoaded("ja");
  }
  
  public static void setListener(ResultListener l)
  {
    listener = l;
  }
  
  public static void setPlayMode(boolean play)
  {
    playMode = play;
  }
  
  /**
   * Starts recording (or playing) and shows the recorder screen. A device that cannot is alert
   * 186; its code tells IO (0), media (1) and security (2) apart.
   */
  public static void start()
    throws AlertException
  {
    try
    {
      if (playMode)
      {
        // Nothing recorded yet: nothing to play.
        if (lastRecording == null) {
          // Play mode with nothing recorded yet is alert 187 (code 0), not 186.
          throw new AlertException(187, 0, false);
        }
        // Each play reads lastRecording through a new stream, so the same recording can be played
        // again.
        player = Manager.createPlayer(new ByteArrayInputStream(lastRecording), "audio/x-wav");
        player.start();
      }
      else
      {
        player = Manager.createPlayer("capture://audio");
        // A player must be realized before getControl; an unrealized one throws
        // IllegalStateException.
        player.realize();
        control = ((RecordControl)player.getControl("RecordControl"));
        if (control == null)
        {
          // The capture player is closed before the alert, so a failed start holds no device.
          release();
          throw new AlertException(186, 1, true);
        }
        // The record stream has to be set before startRecord, or startRecord throws
        // IllegalStateException.
        recording = new ByteArrayOutputStream();
        control.setRecordStream(recording);
        control.startRecord();
        player.start();
      }
    }
    catch (IOException e)
    {
      // Each failure closes what was opened and maps the exception class to its code.
      release();
      throw new AlertException(186, 0, true);
    }
    catch (MediaException e)
    {
      release();
      throw new AlertException(186, 1, true);
    }
    catch (SecurityException e)
    {
      release();
      throw new AlertException(186, 2, true);
    }
    // The screen is built only after a successful start; every failure above throws before this
    // point.
    screen = new Form(Strings2.get("r0"));
    status = new StringItem(null, Strings2.get(playMode ? "r3" : "r1"));
    screen.append(status);
    stopCommand = new Command(Strings2.get("r2"), Command.STOP, 1);
    backCommand = new Command(Strings2.get("4"), Command.BACK, 2);
    screen.addCommand(stopCommand);
    screen.addCommand(backCommand);
    screen.setCommandListener(new Recorder());
    Jimm.display.setCurrent(screen);
  }
  
  /**
   * Stop ends the recording, keeps it, shows its name and size, reports them to the listener and
   * hands the recording to the uploader's save form.
   */
  private static void stop()
  {
    // Removing Stop means it can run only once per screen; Back stays.
    screen.removeCommand(stopCommand);
    // In play mode there is no control, so Stop only closes the player.
    if (control == null)
    {
      release();
      status.setText(Strings2.get("r4"));
      return;
    }
    try
    {
      // The recording is complete in `recording` only after commit; toByteArray before it would
      // miss data.
      control.commit();
    }
    catch (IOException e)
    {
      release();
      AlertException.show(new AlertException(186, 0, true));
      return;
    }
    release();
    lastRecording = recording.toByteArray();
    String name = "jimm_rec" + Clock.timestamp() + ".wav";
    String result = name + ", " + lastRecording.length + " bytes";
    status.setText(result);
    // setListener must have been called before a stop; a null listener throws NullPointerException
    // here.
    listener.onDownloadFinished(result);
    // The uploader that started the recording gets it for its save form.
    if (listener instanceof ProfileUploader)
    {
      ((ProfileUploader)listener).setData(new ByteArrayInputStream(lastRecording), lastRecording.length);
      ((ProfileUploader)listener).showSaveForm(name, "");
    }
  }
  
  private static void release()
  {
    // release can run any number of times, and player and control always end null.
    if (player != null) {
      player.close();
    }
    player = null;
    control = null;
  }
  
  public final void commandAction(Command c, Displayable s)
  {
    if (!MultiME.previewCommandAction(this, c, s)) {
      if (c == stopCommand)
      {
        stop();
      }
      else if (c == backCommand)
      {
        // Back drops a recording that was not stopped.
        release();
        // After a stop, the player is already null, so this release does nothing.
        Session.showMainScreen();
      }
    }
  }
  
  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("ja");
  }
  
  public static void staticSuperCleaningRoutine()
  {
    listener = null;
    playMode = false;
    player = null;
    control = null;
    recording = null;
    lastRecording = null;
    screen = null;
    status = null;
    stopCommand = null;
    backCommand = null;
  }
}
