/*
 * Stand-in for the handset's audio Player (MMAPI). No sound output here plays in real time, so
 * realize() decodes the stream with Java Sound (WAV, MP3 through mp3spi; MIDI through
 * javax.sound.midi) only to learn its length, and the player then runs silently against its
 * own clock: states, stop() pausing, media time and seeking in microseconds, loop count, and
 * the listener events STARTED, STOPPED, END_OF_MEDIA, VOLUME_CHANGED and CLOSED.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.microemu.MIDletBridge;

final class AudioPlayer implements Player, Runnable
{
	private InputStream source;
	private Connection connection;
	private String type;
	private int state = UNREALIZED;
	private long duration = TIME_UNKNOWN;
	// Media time at the last start/stop/seek, and the wall clock (ms) when it was started.
	private long base;
	private long startedAt;
	private int loops = 1, loopsLeft = 1;
	private final Vector listeners = new Vector();
	private final Vector events = new Vector();
	private final AudioVolume volume = new AudioVolume(this);
	private Thread thread;

	AudioPlayer(InputStream source, String type, Connection connection)
	{
		this.source = source;
		this.type = type;
		this.connection = connection;
	}

	// Decodes outside the lock, so the player answers (getState) while a long file is read.
	public void realize() throws MediaException
	{
		synchronized (this)
		{
			check();
			if (state != UNREALIZED)
				return;
		}
		long length;
		String t = type;
		try
		{
			InputStream in = new BufferedInputStream(source, 1 << 16);
			byte[] head = new byte[4];
			in.mark(4);
			in.read(head);
			in.reset();
			// MIDI by its header: Java Sound would otherwise render it, with a tail of silence.
			if (new String(head, "ISO-8859-1").equals("MThd"))
			{
				length = MidiSystem.getSequence(in).getMicrosecondLength();
				if (t == null)
					t = "audio/midi";
			}
			else
			{
				AudioInputStream a = AudioSystem.getAudioInputStream(in);
				AudioFormat f = a.getFormat();
				long frames = a.getFrameLength();
				float rate = f.getFrameRate();
				if (frames == AudioSystem.NOT_SPECIFIED || rate <= 0)
				{
					// Compressed (MP3): the length is known only once decoded.
					AudioFormat pcm = new AudioFormat(f.getSampleRate(), 16, f.getChannels(), true, false);
					AudioInputStream d = AudioSystem.getAudioInputStream(pcm, a);
					byte[] buf = new byte[16384];
					frames = 0;
					for (int n; (n = d.read(buf)) > 0; )
						frames += n;
					frames /= pcm.getFrameSize();
					rate = pcm.getFrameRate();
				}
				length = (long) (frames * 1e6 / rate);
				if (t == null)
					t = f.getEncoding().toString().startsWith("MPEG") ? "audio/mpeg" : "audio/x-wav";
			}
		}
		catch (Exception e)
		{
			throw new MediaException("Not playable audio (" + type + "): " + e.getMessage());
		}
		finally
		{
			closeSource();
		}
		if (length <= 0)
			throw new MediaException("No audio in stream");
		synchronized (this)
		{
			check();
			duration = length;
			type = t;
			state = REALIZED;
		}
	}

	public void prefetch() throws MediaException
	{
		realize();
		synchronized (this)
		{
			if (state == REALIZED)
				state = PREFETCHED;
		}
	}

	public void start() throws MediaException
	{
		prefetch();
		synchronized (this)
		{
			if (state == STARTED)
				return;
			// Started again at the end of media, it plays from the beginning.
			if (base >= duration)
				base = 0;
			loopsLeft = loops;
			startedAt = System.currentTimeMillis();
			state = STARTED;
			post(PlayerListener.STARTED, Long.valueOf(base));
		}
	}

	public synchronized void stop() throws MediaException
	{
		check();
		if (state != STARTED)
			return;
		base = getMediaTime();
		state = PREFETCHED;
		post(PlayerListener.STOPPED, Long.valueOf(base));
	}

	public synchronized void deallocate()
	{
		check();
		if (state == STARTED)
		{
			try
			{
				stop();
			}
			catch (MediaException e)
			{
			}
		}
		if (state == PREFETCHED)
			state = REALIZED;
	}

	public synchronized void close()
	{
		if (state == CLOSED)
			return;
		if (state == STARTED)
			base = getMediaTime();
		state = CLOSED;
		closeSource();
		MIDletBridge.removeMediaPlayer(this);
		post(PlayerListener.CLOSED, null);
	}

	public synchronized long setMediaTime(long now) throws MediaException
	{
		check();
		if (state == UNREALIZED)
			throw new IllegalStateException("Player is unrealized");
		base = Math.max(0, Math.min(now, duration));
		startedAt = System.currentTimeMillis();
		notifyAll();
		return base;
	}

	public synchronized long getMediaTime()
	{
		check();
		if (state == UNREALIZED)
			return TIME_UNKNOWN;
		if (state != STARTED)
			return base;
		return Math.min(duration, base + (System.currentTimeMillis() - startedAt) * 1000);
	}

	public synchronized int getState()
	{
		return state;
	}

	public synchronized long getDuration()
	{
		check();
		return duration;
	}

	public synchronized String getContentType()
	{
		check();
		if (state == UNREALIZED)
			throw new IllegalStateException("Player is unrealized");
		return type;
	}

	public synchronized void setLoopCount(int count)
	{
		check();
		if (state == STARTED)
			throw new IllegalStateException("Player is started");
		if (count == 0)
			throw new IllegalArgumentException("count is 0");
		loops = count;
	}

	public synchronized void addPlayerListener(PlayerListener l)
	{
		check();
		if (l != null && !listeners.contains(l))
			listeners.addElement(l);
	}

	public synchronized void removePlayerListener(PlayerListener l)
	{
		check();
		listeners.removeElement(l);
	}

	public Control[] getControls()
	{
		controlsReady();
		return new Control[] { volume };
	}

	public Control getControl(String name)
	{
		controlsReady();
		// A null name throws NullPointerException here, where MMAPI's getControl throws
		// IllegalArgumentException.
		if (name.equals("VolumeControl") || name.equals("javax.microedition.media.control.VolumeControl"))
			return volume;
		return null;
	}

	/**
	 * Delivers the events in order, outside the lock, so listeners may call back into the
	 * player; while started it also waits for the end of media.
	 */
	public void run()
	{
		while (true)
		{
			Object[] e;
			synchronized (this)
			{
				while (events.isEmpty())
				{
					if (state == CLOSED)
					{
						thread = null;
						return;
					}
					long left = state == STARTED ? duration - getMediaTime() : -1;
					try
					{
						if (left == 0)
							endOfMedia();
						else if (left > 0)
							wait(left / 1000 + 1);
						else
							wait();
					}
					catch (InterruptedException x)
					{
					}
				}
				e = (Object[]) events.elementAt(0);
				events.removeElementAt(0);
			}
			for (int i = 0; i < e.length - 2; i++)
				((PlayerListener) e[i]).playerUpdate(this, (String) e[e.length - 2], e[e.length - 1]);
		}
	}

	// Loops again while the loop count allows, else stops at the end; END_OF_MEDIA each time.
	private void endOfMedia()
	{
		base = duration;
		post(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
		if (loopsLeft == -1 || --loopsLeft > 0)
		{
			base = 0;
			startedAt = System.currentTimeMillis();
		}
		else
		{
			state = PREFETCHED;
			loopsLeft = loops;
		}
	}

	// Queues an event for the listeners registered now (under the lock).
	synchronized void post(String event, Object data)
	{
		Object[] e = new Object[listeners.size() + 2];
		listeners.copyInto(e);
		e[e.length - 2] = event;
		e[e.length - 1] = data;
		events.addElement(e);
		if (thread == null)
		{
			thread = new Thread(this, "AudioPlayer");
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
	}

	private void check()
	{
		if (state == CLOSED)
			throw new IllegalStateException("Player is closed");
	}

	private synchronized void controlsReady()
	{
		check();
		if (state == UNREALIZED)
			throw new IllegalStateException("Player is unrealized");
	}

	private synchronized void closeSource()
	{
		try
		{
			if (source != null)
				source.close();
			if (connection != null)
				connection.close();
		}
		catch (Exception e)
		{
		}
		source = null;
		connection = null;
	}
}
