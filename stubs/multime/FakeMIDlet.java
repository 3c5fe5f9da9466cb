/*
 * Stand-in for the bundling tool's MIDlet base: a plain MIDlet, so the emulator starts
 * each program of the bundle directly.
 */
package multime;

import javax.microedition.midlet.MIDlet;

public abstract class FakeMIDlet extends MIDlet
{
}
