/*
 * Stand-in for a phone's camera and microphone, which the emulator lacks; Manager hands
 * "capture://" locators here. "capture://video" gives a player whose VideoControl draws a
 * plain live picture over its canvas (like a phone's video overlay) and takes snapshots as
 * small generated JPEG or PNG images. "capture://audio" gives a player whose RecordControl
 * records silence (8 kHz, 16-bit mono WAV) for as long as the player runs.
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public final class CapturePlayer implements Player
{
	/** Frame size of the stand-in camera. */
	static final int FRAME_WIDTH = 160, FRAME_HEIGHT = 120;
	/** The camera's plain picture: one solid colour. */
	static final int FRAME_RGB = 0x3c6e8c;
	static final int SAMPLE_RATE = 8000;

	private final boolean video;
	private int state = UNREALIZED;
	private long startedAt;
	private long elapsed; // ms spent in STARTED before startedAt
	private Control control;

	private CapturePlayer(boolean video)
	{
		this.video = video;
	}

	public static Player create(String locator) throws MediaException
	{
		if (locator.startsWith("capture://video"))
			return new CapturePlayer(true);
		if (locator.startsWith("capture://audio"))
			return new CapturePlayer(false);
		throw new MediaException("no capture device " + locator);
	}

	public synchronized void realize() throws MediaException
	{
		if (state == CLOSED)
			throw new IllegalStateException("closed");
		if (state == UNREALIZED)
		{
			control = video ? (Control) new Camera() : new Microphone();
			state = REALIZED;
		}
	}

	public synchronized void prefetch() throws MediaException
	{
		realize();
		if (state == REALIZED)
			state = PREFETCHED;
	}

	public synchronized void start() throws MediaException
	{
		prefetch();
		if (state != STARTED)
		{
			startedAt = System.currentTimeMillis();
			state = STARTED;
		}
	}

	public synchronized void stop() throws MediaException
	{
		if (state == CLOSED)
			throw new IllegalStateException("closed");
		if (state == STARTED)
		{
			elapsed += System.currentTimeMillis() - startedAt;
			state = PREFETCHED;
		}
	}

	/**
	 * A CLOSED player is left as it is here, while MMAPI's deallocate throws IllegalStateException
	 * in that state.
	 */
	public synchronized void deallocate()
	{
		if (state == STARTED)
			try { stop(); } catch (MediaException e) {}
		if (state == PREFETCHED)
			state = REALIZED;
	}

	public synchronized void close()
	{
		if (state == CLOSED)
			return;
		deallocate();
		if (control instanceof Camera)
			((Camera) control).detach();
		state = CLOSED;
	}

	/** Capture runs live: there is nothing to seek. */
	public long setMediaTime(long now) throws MediaException
	{
		throw new MediaException("live capture cannot seek");
	}

	/**
	 * This still answers once CLOSED, unlike MMAPI, which throws IllegalStateException there.
	 */
	public synchronized long getMediaTime()
	{
		long ms = elapsed + (state == STARTED ? System.currentTimeMillis() - startedAt : 0);
		return ms * 1000;
	}

	public synchronized int getState()
	{
		return state;
	}

	public long getDuration()
	{
		return TIME_UNKNOWN;
	}

	public String getContentType()
	{
		return video ? "video/x-raw" : "audio/x-wav";
	}

	/** A live source plays once: the loop count has no effect. */
	public void setLoopCount(int count) {}

	/** This stand-in sends no player events. */
	public void addPlayerListener(PlayerListener l) {}

	public void removePlayerListener(PlayerListener l) {}

	public synchronized Control[] getControls()
	{
		if (state == UNREALIZED || state == CLOSED)
			throw new IllegalStateException("not realized");
		return new Control[] { control };
	}

	/**
	 * Only the text after the last dot is matched, so any package prefix passes, and a null type
	 * fails with NullPointerException rather than MMAPI's IllegalArgumentException.
	 */
	public synchronized Control getControl(String type)
	{
		if (state == UNREALIZED || state == CLOSED)
			throw new IllegalStateException("not realized");
		String name = type.substring(type.lastIndexOf('.') + 1);
		if (video ? name.equals("VideoControl") : name.equals("RecordControl"))
			return control;
		return null;
	}

	/** The camera: draws its frames over the canvas and takes snapshots. */
	final class Camera implements VideoControl, InvocationHandler
	{
		private Canvas canvas;
		private MIDletAccess access;
		private DisplayAccess display;
		private volatile boolean visible;
		private int x, y;
		private int frame;
		private Thread refresher;

		public Object initDisplayMode(int mode, Object arg)
		{
			if (mode != USE_DIRECT_VIDEO || !(arg instanceof Canvas))
				throw new IllegalArgumentException("only USE_DIRECT_VIDEO on a Canvas");
			canvas = (Canvas) arg;
			// Paints through a wrapper of the display, so the frames go over the canvas.
			access = MIDletBridge.getMIDletAccess();
			display = access.getDisplayAccess();
			access.setDisplayAccess((DisplayAccess) Proxy.newProxyInstance(DisplayAccess.class.getClassLoader(),
					new Class[] { DisplayAccess.class }, this));
			refresher = new Thread("camera")
			{
				public void run()
				{
					while (CapturePlayer.this.getState() != CLOSED)
					{
						if (visible && CapturePlayer.this.getState() == STARTED)
						{
							frame++;
							canvas.repaint();
						}
						try { Thread.sleep(200); } catch (InterruptedException e) { return; }
					}
				}
			};
			refresher.setDaemon(true);
			refresher.start();
			return null;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
		{
			Object result;
			try
			{
				result = m.invoke(display, args);
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			if (m.getName().equals("paint") && visible && getState() == STARTED && display.getCurrent() == canvas)
			{
				Graphics g = (Graphics) args[0];
				g.translate(-g.getTranslateX(), -g.getTranslateY());
				g.setClip(x, y, FRAME_WIDTH, FRAME_HEIGHT);
				g.setColor(FRAME_RGB);
				g.fillRect(x, y, FRAME_WIDTH, FRAME_HEIGHT);
				g.setColor(0xffffff);
				g.drawString("camera " + frame, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
			}
			return result;
		}

		void detach()
		{
			visible = false;
			if (access != null && access.getDisplayAccess() != null && Proxy.isProxyClass(access.getDisplayAccess().getClass()))
				access.setDisplayAccess(display);
			if (canvas != null)
				canvas.repaint();
		}

		public void setDisplayLocation(int x, int y)
		{
			this.x = x;
			this.y = y;
			if (canvas != null)
				canvas.repaint();
		}

		public int getDisplayWidth()
		{
			return FRAME_WIDTH;
		}

		public int getDisplayHeight()
		{
			return FRAME_HEIGHT;
		}

		public void setVisible(boolean visible)
		{
			this.visible = visible;
			if (canvas != null)
				canvas.repaint();
		}

		/** "encoding=jpeg" or "encoding=png"; null gives PNG. */
		public byte[] getSnapshot(String imageType) throws MediaException
		{
			String format = "png";
			if (imageType != null)
			{
				if (!imageType.startsWith("encoding="))
					throw new MediaException("unsupported image type " + imageType);
				format = imageType.substring(9);
				if (!format.equals("jpeg") && !format.equals("png"))
					throw new MediaException("unsupported image type " + imageType);
			}
			BufferedImage image = new BufferedImage(FRAME_WIDTH, FRAME_HEIGHT, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = image.createGraphics();
			g.setColor(new java.awt.Color(FRAME_RGB));
			g.fillRect(0, 0, FRAME_WIDTH, FRAME_HEIGHT);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try
			{
				ImageIO.write(image, format, out);
			}
			catch (IOException e)
			{
				throw new MediaException(e.toString());
			}
			return out.toByteArray();
		}
	}

	/** The microphone: records silence while the player is started. */
	final class Microphone implements RecordControl
	{
		private OutputStream stream;
		private long recordFrom = -1; // media time (us) where recording began

		public void setRecordStream(OutputStream stream)
		{
			this.stream = stream;
		}

		public void startRecord()
		{
			if (recordFrom < 0)
				recordFrom = getMediaTime();
		}

		/** Ends the recording and writes it to the stream as a WAV file. */
		public void commit() throws IOException
		{
			if (stream == null)
				throw new IllegalStateException("no record stream");
			long us = recordFrom < 0 ? 0 : getMediaTime() - recordFrom;
			recordFrom = -1;
			int dataBytes = (int) (us * SAMPLE_RATE / 1000000) * 2;
			ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataBytes);
			out.write(new byte[] { 'R', 'I', 'F', 'F' });
			le(out, 36 + dataBytes, 4);
			out.write(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
			le(out, 16, 4);
			le(out, 1, 2); // PCM
			le(out, 1, 2); // mono
			le(out, SAMPLE_RATE, 4);
			le(out, SAMPLE_RATE * 2, 4);
			le(out, 2, 2);
			le(out, 16, 2);
			out.write(new byte[] { 'd', 'a', 't', 'a' });
			le(out, dataBytes, 4);
			out.write(new byte[dataBytes]);
			stream.write(out.toByteArray());
			stream.flush();
		}

		private void le(ByteArrayOutputStream out, int v, int n)
		{
			for (int i = 0; i < n; i++)
				out.write(v >> (8 * i));
		}
	}
}
