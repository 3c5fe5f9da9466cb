/*
 * Holds a normal and an alternate image together with a position, and draws whichever one
 * useAlternate selects, anchored at its top-left corner; if the selected image is null, nothing is
 * drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class Sprite {

	private Image normalImage;
	private Image alternateImage;
	public boolean useAlternate = false;
	private short posX;
	private short posY;

	static {
		MultiME.classLoaded( "dk" );
	}

	
	public Sprite() {
		setPosition( 0, 0 );
	}

	
	public final void setImages( Image normal, Image alternate) {
		this.normalImage = normal;
		this.alternateImage = alternate;
	}

	
	public final void setPosition( int x, int y ) {
		// Coordinates are narrowed to short, so values outside -32768..32767 wrap around.
		this.posX = (short) x;
		this.posY = (short) y;
	}
	
	
	public final void draw( Graphics g ) {
		if ( !useAlternate ) {			
			if ( normalImage == null ) 
				return;
			g.drawImage( normalImage, posX, posY, 0 );
		} else {
			if ( alternateImage == null ) 
				return;
			g.drawImage( alternateImage, posX, posY, 0 );
		}		
	}

	
	public static void staticClinitSuperClone() {
		MultiME.classLoaded( "dk" );
	}

	public static void staticSuperCleaningRoutine() {
	}
}
