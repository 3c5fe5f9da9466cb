/*
 * Stand-in for the bundling tool's display wrapper: hands each call on to the
 * Display of the MIDlet it was made for.
 */
package multime;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class FakeDisplay
{
	private final Display display;

	private FakeDisplay(Display display)
	{
		this.display = display;
	}

	public static FakeDisplay getDisplay(MIDlet midlet)
	{
		return new FakeDisplay(Display.getDisplay(midlet));
	}

	public void setCurrent(Displayable d)
	{
		display.setCurrent(d);
	}

	public Displayable getCurrent()
	{
		return display.getCurrent();
	}

	public void callSerially(Runnable r)
	{
		display.callSerially(r);
	}

	public int numAlphaLevels()
	{
		return display.numAlphaLevels();
	}
}
