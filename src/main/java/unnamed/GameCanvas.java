/*
 * Full-screen canvas that draws the owner's info screen. In debug mode it renders through an
 * off-screen image drawn rotated 90 degrees, and it frees that image whenever it is hidden or has
 * no screen to show. Keys go to MultiME's global handlers, while the __key methods forward each
 * key and its game action to the info screen and then repaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import multime.MultiME;
import multime.misc.PublicKeys;

public final class GameCanvas extends Canvas implements PublicKeys
{

    private Graphics bufferGraphics;
    private Image buffer;

	public AppController owner;

	/**
	 * True only while paint renders, which blocks a nested paint and makes the __key methods drop
	 * input.
	 */
	private boolean painting;

	// set by a key press and cleared on release; repeat and release events are ignored otherwise
	public boolean keyHeld = false;

	static {
		MultiME.classLoaded("ea");
	}

	public GameCanvas( AppController controller ) 
	{
		setFullScreenMode(true);
		owner = controller;
		painting = false;
	}

	/**
	 * The debug image swaps width and height, and the TRANS_ROT90 draw in paint turns it back to
	 * screen size.
	 */
	private void updateBuffer() {
		if ( !AppController.debugMode ) {
			if ( buffer != null ) {
				bufferGraphics = null;
				buffer = null;
				System.gc();
			}
		} else if ( buffer == null ) {
			buffer = Image.createImage( AppController.screenHeight, AppController.screenWidth );
			bufferGraphics = buffer.getGraphics();
		}
	}

	public final void releaseBuffer() {
		bufferGraphics = null;
		buffer = null;
		System.gc();
	}

	public final void paint( Graphics g ) {
		// only perform drawing if we are visible. otherwise shutdown.
		if ( isShown() & owner.infoScreen != null ) {
			if ( !painting ) {
				painting = true;

				updateBuffer();

				// render the display objects
				if ( !AppController.debugMode ) {
					owner.infoScreen.render( g );
				} else {
					owner.infoScreen.render( bufferGraphics );

					g.drawRegion( buffer, 0, 0, AppController.screenHeight, AppController.screenWidth, Sprite.TRANS_ROT90, 0, 0, 0 );
				}

				painting = false;
			}
		} else {
			releaseBuffer();
		}
	}


	public void keyPressed( int keyCode )
	{
		MultiME.globalKeyPressed(this, keyCode);
	}

	public void keyRepeated( int keyCode )
	{
		MultiME.globalKeyRepeated(this, keyCode);
	}

	public void keyReleased( int keyCode )
	{
		MultiME.globalKeyReleased(this, keyCode);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("ea");
	}

	public void __keyPressed(int key)
	{
		if ( !painting ) 
		{
			keyHeld = true;
			int action = 0;
			 
			try 
			{
				// getGameAction throws for invalid key codes, in which case action stays 0.
				action = getGameAction(key);
			} catch (Exception e) 
			{
			}
			 
			owner.infoScreen.onKeyPressed( key, action);

			repaint();
		}
	}

	public void __keyRepeated(int key)
	{
		if ( !painting && keyHeld) 
		{
			int action = 0;
			 
			try 
			{
				action = getGameAction(key);
			} catch (Exception e) 
			{
			}

			owner.infoScreen.onKeyRepeated( key, action );
			repaint();
		}
	}

	public void __keyReleased(int key)
	{
		if ( !painting ) 
		{
			if (	keyHeld ) 
			{
				int action = 0;
				 
				try 
				{
					action = getGameAction(key);
				} catch (Exception e) 
				{
				}

				owner.infoScreen.onKeyReleased( key, action);
				repaint();
			}

			// Cleared even without a recorded press, so repeats wait for the next press.
			keyHeld = false;
		}
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
