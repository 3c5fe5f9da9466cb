/*
 * Shows a full-screen animated bar display that repaints itself from a background thread and can
 * lay a centered text message over it. start() sets running and starts the thread, whose run loop
 * calls repaint every 150 ms until stop() clears the flag and joins it. Each paint draws the scene
 * according to whether app.musicPlayer is playing, then ages messageTimer, so a message set by
 * setMessage stays visible for about 15 frames. Raw key events go to MultiME's global handlers,
 * while the __key methods hold this canvas's own key actions.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import multime.MultiME;
import multime.misc.PublicKeys;

public final class SplashCanvas extends Canvas implements Runnable, PublicKeys
{		

	private Thread thread;
	
	private boolean running;
	private boolean helpShown;	
	private Font font;
	private String message;
	private int messageWidth;
	private int messageHeight;
	private int messageX;
	private int messageY;
	private byte messageTimer;
	/**
	 * Counts repeat events for the held key; it is reset to 0 on press and release, so each hold
	 * starts counting from zero.
	 */
	private byte repeatCount;
	private Random random;			
	private int barCount;
	private int barBaseY;
	// scratch variables used during drawing
	private int barTop;
	private int barLength;
	
	static {
		MultiME.classLoaded( "dh" );
	}

	public static short[] backgroundColor = { 0, 0, 0 };
	public static short[] foregroundColor = { 251, 132, 45 };
	public AppController app;

	
	public SplashCanvas( AppController parent) 
	{
		setFullScreenMode( true );
		running = false;		
		helpShown = false;
		// Starts at 20, above the 15-frame display limit, so no message box is drawn until
		// setMessage resets it.
		messageTimer = 20;
		random = new Random();
		font = TextUtil.getFont( (byte)1 );		
		thread = new Thread( this );
		updateLayout();		
		app = parent;
	} // end of constructor

	
	public final void paint(  Graphics g ) 
	{
		// only draw while this canvas is visible
		if ( isShown() ) {
			try {
			 drawScene( g );
			 // Capped at 20 so the byte never overflows; any value of 15 or more hides the
			 // message.
			 if ( messageTimer < 20 )
				 messageTimer++;
			 
			 if ( (messageTimer < 15) & (message != null) ) {			
				g.setColor( backgroundColor[0], backgroundColor[1], backgroundColor[2] );
				g.fillRect( messageX - 3, messageY - 3, messageWidth + 3, messageHeight + 3  );
				g.setColor(  foregroundColor[0], foregroundColor[1], foregroundColor[2]  );
				g.drawRect( messageX - 3, messageY - 3, messageWidth + 3, messageHeight + 3  );

				g.setFont( font );
				g.drawString( message, messageX, messageY, 0 );						
			 } 
			} catch (Exception e) {}
		}
	}


	public final void run() {		
		while (running) {
			repaint();
			try {
				Thread.sleep(  150 );
			} catch (Exception e) {}
		}
	}
 

	public void keyPressed(  int keyCode )
	{
		MultiME.globalKeyPressed( this, keyCode );
	}		
 

	public void keyRepeated(  int keyCode )
	{
		MultiME.globalKeyRepeated( this, keyCode );
	}

	
	public void keyReleased(  int keyCode )
	{
		MultiME.globalKeyReleased( this, keyCode );
	} 
 

	public final void start() 
	{
		running = true;
		thread.start();
	} // end of start()


	private void stop()  {
		running = false;
		try {
			// Waits for run to see running as false and leave its loop, which can take up to one
			// 150 ms sleep.
			thread.join();
		} catch (Exception e) {}
	} // end of stop


	private int randomInt(  int max ) {
		// Java's remainder keeps the dividend's sign, so the result is folded into 0..max-1; for
		// example -7 % 5 gives -2, which is returned as 2. max must be non-zero, or the division
		// throws ArithmeticException.
		int val = random.nextInt() % max;
		if ( val < 0 )
			return val * -1;
		else
			return val;
	}
	
	
	private void setMessage( String message ) {
		if ((message != null)) {
			this.message = null;
			this.message = message;
			messageWidth = font.stringWidth( message ); 
			messageHeight = font.getHeight();
			messageX = (AppController.screenWidth  - messageWidth) / 2;
			messageY = (AppController.screenHeight - messageHeight) / 2;
			// Restarts the display countdown, so the new message is drawn on the next 15 paints.
			messageTimer = 0;
		}
	}

	
	private void updateLayout()
	{
		// One bar every 5 pixels: a 240-pixel-wide screen gives 48 bars, each 4 pixels wide with a
		// 1-pixel gap.
		barCount = getWidth() / 5;
		barBaseY = AppController.screenHeight / 2;
	}
	
	
	private void drawScene( Graphics g ) {
		// draw randomly animated bars while the command handler reports activity
		if ( app.musicPlayer.isPlaying() ) {
			g.setColor( backgroundColor[0], backgroundColor[1], backgroundColor[2] );
			g.fillRect( 0, 0, AppController.screenWidth, AppController.screenHeight );
			g.setColor( foregroundColor[0], foregroundColor[1], foregroundColor[2] );
			for ( int i = 0; i < barCount; ++i ) {
				// With a screen height of 200, barBaseY is 100; a barTop of 40 plus an extra 30
				// gives a bar from y 60 down 70 pixels to y 130, so each bar reaches above and
				// below the midline by random amounts.
				barTop = randomInt( barBaseY );
				barLength = barTop + randomInt( barBaseY );
				g.fillRect( i * 5, barBaseY - barTop, 4, barLength );
			}
			// draw horizontal lines in the background color every 3 pixels:
			g.setColor( backgroundColor[0], backgroundColor[1], backgroundColor[2] );		
			for ( int y = 0; y <= AppController.screenHeight; y += 3 )
				g.drawLine( 0, y, AppController.screenWidth, y );
		} else {
			// draw flat bars around the vertical middle of the screen
			g.setColor( backgroundColor[0], backgroundColor[1], backgroundColor[2] );
			g.fillRect( 0, 0, AppController.screenWidth, AppController.screenHeight );
			g.setColor( foregroundColor[0], foregroundColor[1], foregroundColor[2] );
			for ( int i = 0; i < barCount; ++i ) {
				// Each flat bar spans 11 pixels, from barBaseY-5 to barBaseY+5; the lines below
				// cut it at barBaseY-3, barBaseY and barBaseY+3.
				g.fillRect( i * 5, barBaseY - 5, 4, 11 );
			}
			// draw horizontal lines in the background color every 3 pixels:
			g.setColor( backgroundColor[0], backgroundColor[1], backgroundColor[2] );		
			for ( int y = barBaseY - 3; y <= barBaseY + 3; y += 3 )
				g.drawLine( 0, y, AppController.screenWidth, y );
		}

	} // drawScene()


	public void __keyPressed( int keyCode ) {
		repeatCount = 0;
		// While the help message is toggled on, key presses are ignored.
		if ( helpShown )
			return;
		
		// Stops the repaint thread before handing over to the now-playing view, so this canvas no
		// longer draws.
		if ( keyCode == KEY_NUM0 | keyCode == KEY_NUM3 | keyCode == -11 ) {
			stop();
			app.showNowPlaying();
		} else if ( keyCode == KEY_STAR ) {
			app.pause();
		}
	}
	

	public void __keyRepeated( int keyCode )
	{
		// Capped at 10 so the byte cannot overflow; each action below fires only when the count
		// reaches exactly 3, so it runs once per hold.
		if ( repeatCount < 10 )
			++repeatCount;
		
		if ( keyCode == -37 ) {
			if ( repeatCount == 3 ) {
				app.musicPlayer.volumeDown();
			}
		} else if ( keyCode == -36 ) {
			if ( repeatCount == 3 ) {
				app.musicPlayer.volumeUp();
			}
		} else if ( keyCode == KEY_POUND ) {
			// Holding pound toggles helpShown and shows the message that matches the new state.
			if ( repeatCount == 3 & helpShown ) {
				setMessage( Strings.table[160] );
				helpShown = false;
			} else if ( repeatCount == 3 & !helpShown ) {
				setMessage( Strings.table[159] );
				helpShown = true;
			}
		}
	}
	

	public void __keyReleased( int keyCode )
	{
		repeatCount = 0;
		if ( helpShown )
			return;				
	} // end of __keyReleased


	public static void staticClinitSuperClone() {
		MultiME.classLoaded( "dh" );
		// Recreates the colour arrays; paint reads them, so this must run after
		// staticSuperCleaningRoutine before the canvas is drawn again.
		backgroundColor = new short[] { 0, 0, 0 };
		foregroundColor = new short[] { 251, 132, 45 };
	}

	public static void staticSuperCleaningRoutine() {
		backgroundColor = null;
		foregroundColor = null;
	}
	
	
} // end of class SplashCanvas
