/*
 * Stand-in for the runtime of the MIDlet-bundling tool (outside code): only the members
 * the bundle calls. Classes report their loading here, canvases route their keys through
 * it, and resources are read from the class path.
 */
package multime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import multime.misc.PublicKeys;

public final class MultiME
{
	private static final Hashtable loaded = new Hashtable();

	private MultiME() {}

	/** Records that the class with this bundle id has run its static set-up. */
	public static void classLoaded(String id)
	{
		loaded.put(id, Boolean.TRUE);
	}

	/** The named resource as one stream that holds all of it, so available() gives its size. */
	public static InputStream getResourceAsStream(Class owner, String name, String id) throws IOException
	{
		InputStream in = owner.getResourceAsStream(name);
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		in.close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	public static Image createImage(String name, String id) throws IOException
	{
		return Image.createImage(name);
	}

	public static void globalKeyPressed(PublicKeys canvas, int key)
	{
		canvas.__keyPressed(key);
	}

	public static void globalKeyRepeated(PublicKeys canvas, int key)
	{
		canvas.__keyRepeated(key);
	}

	public static void globalKeyReleased(PublicKeys canvas, int key)
	{
		canvas.__keyReleased(key);
	}

	/** True when the bundle handled the command itself; this stand-in never does. */
	public static boolean previewCommandAction(Object listener, Command c, Displayable d)
	{
		return false;
	}
}
