/*
 * Stand-in for the bundling tool's key interface: the canvases take their key events
 * through these methods, called by MultiME.
 */
package multime.misc;

public interface PublicKeys
{
	void __keyPressed(int key);

	void __keyRepeated(int key);

	void __keyReleased(int key);
}
