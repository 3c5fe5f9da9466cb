/*
 * Holds a count, an index, an id array and an image array, which both constructors leave at zero
 * and null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class ImageSet 
{
	
	public int size;
	
	public int index;
	
	public int[] ids;
	
	public Image[] images;
	
	static 
	{
		MultiME.classLoaded("ed");
	}
	
	public ImageSet( ImageLoader loader ) 
	{
		this();
	}
	
	private ImageSet() 
	{
	}
	
	public static void staticClinitSuperClone() 
	{
		MultiME.classLoaded("ed");
	}
	
	public static void staticSuperCleaningRoutine() 
	{
	}

}
