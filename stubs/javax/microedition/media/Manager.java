/*
 * Stand-in for the handset's MMAPI Manager (javax.microedition.media.Manager), replacing the
 * emulator's own, which cannot pause, seek or report time. Audio players are AudioPlayer: the
 * stream is decoded with Java Sound to learn its length, then played silently against the
 * player's own clock; "capture://" locators go to CapturePlayer. playTone keeps the emulator's
 * tone generator (its tone player calls it).
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager
{
	public static final String TONE_DEVICE_LOCATOR = "device://tone";

	private static final PCTone pcTone = new PCTone();

	private Manager()
	{
	}

	/** A player for a locator: "file://..." is opened through Connector and read as a stream. */
	public static Player createPlayer(String locator) throws IOException, MediaException
	{
		if (locator == null)
			throw new IllegalArgumentException("locator is null");
		// The camera and microphone stand-ins.
		if (locator.startsWith("capture://"))
			return register(CapturePlayer.create(locator));
		if (locator.startsWith("file://"))
		{
			InputConnection c = (InputConnection) Connector.open(locator, Connector.READ);
			try
			{
				return register(new AudioPlayer(c.openInputStream(), null, c));
			}
			catch (IOException e)
			{
				c.close();
				throw e;
			}
		}
		// TONE_DEVICE_LOCATOR also ends here, whereas MMAPI's Manager returns a tone player for
		// it.
		throw new MediaException("Unsupported locator: " + locator);
	}

	/** A player for a stream; type may be null, the stream's own format decides. */
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
	{
		if (stream == null)
			throw new IllegalArgumentException("stream is null");
		return register(new AudioPlayer(stream, type, null));
	}

	/** Plays a tone of the given MIDI note, duration (ms) and volume (0..100). */
	public static synchronized void playTone(int note, int duration, int volume) throws MediaException
	{
		pcTone.play(note, duration, volume);
	}

	// The emulator closes the players it knows of when the MIDlet ends.
	private static Player register(Player p)
	{
		MIDletBridge.addMediaPlayer(p);
		return p;
	}
}
