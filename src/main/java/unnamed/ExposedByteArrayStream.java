/*
 * Byte output stream that also hands out its internal array directly, without the copy that
 * toByteArray makes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import multime.MultiME;

public final class ExposedByteArrayStream extends ByteArrayOutputStream
{

    static {
        MultiME.classLoaded("ec");
    }

    public ExposedByteArrayStream( int capacity )
	{
		super( capacity );
	}

	public ExposedByteArrayStream() 
	{
		super();
	}

    /**
     * Returns the live array, where only the first size() bytes are valid and later growth swaps
     * in a new array.
     */
    public final byte[] getBuffer() {
        return buf;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("ec");
    }

    public static void staticSuperCleaningRoutine() {}
    
}
