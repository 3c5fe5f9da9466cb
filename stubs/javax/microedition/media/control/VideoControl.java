/*
 * Stand-in for the MMAPI VideoControl, which the emulator lacks: only the members the
 * camera preview calls. CapturePlayer gives one for "capture://video".
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control
{
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayLocation(int x, int y);

	int getDisplayWidth();

	int getDisplayHeight();

	void setVisible(boolean visible);

	byte[] getSnapshot(String imageType) throws MediaException;
}
