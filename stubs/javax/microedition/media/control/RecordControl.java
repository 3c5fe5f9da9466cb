/*
 * Stand-in for the MMAPI RecordControl, which the emulator lacks: only the members the
 * recorder calls. CapturePlayer gives one for "capture://audio".
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control
{
	void setRecordStream(OutputStream stream);

	void startRecord();

	void commit() throws IOException;
}
