package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

/**
 * The now-playing screen, drawn on nowPlayingCanvas: the tag text of the track (fields, which
 * MusicPlayer fills), its cover, time and progress, play state, repeat and shuffle, volume.
 * Fire plays or pauses, left/right go to the previous/next track or seek while held,
 * up/down set the volume, 0 opens the visualizer, the left soft key the menu.
 */
public final class TagEditor
{
	public AppController app;
	public TextBlock fields;

	private Font font;
	private Sprite playState;
	private SlideImage progress, volume;
	private AlbumCover cover;
	private ScrollableList menu;
	/**
	 * These ids are both string table indexes and command ids.
	 */
	private int[] menuIds;
	// The key held for seeking (0: none), its direction, and whether it repeated.
	private int seekKey;
	private boolean seekForward, seekRepeated;

	static
	{
		MultiME.classLoaded("s2");
	}

	public TagEditor(AppController app)
	{
		this.app = app;
		fields = new TextBlock();
		font = TextUtil.getFont((byte) 2);
		// image() gives null for an image that cannot be loaded, and the null is passed on as is.
		Image bar = image("/bar.png"), full = image("/barfull.png");
		progress = new SlideImage();
		progress.setImages(null, bar, full, (byte) 2);
		volume = new SlideImage();
		volume.setImages(null, bar, full, (byte) 2);
		playState = new Sprite();
		playState.setImages(image("/paused.png"), image("/playing.png"));
		cover = new AlbumCover();
		cover.setCover(image("/cover.png"));
	}

	private static Image image(String name)
	{
		try
		{
			return MultiME.createImage(name, "s2");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public final void draw(Graphics g)
	{
		MusicPlayer mp = app.musicPlayer;
		int w = AppController.screenWidth, h = AppController.screenHeight;
		// The rows are placed up from the bottom in row-height steps. With rh 16 and h 208, time
		// is at 144, repeat at 164 and volume at 178.
		int rh = font.getHeight() + 4;
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		// The player's thread may change what this reads; what fails is drawn next time.
		try
		{
			paint(g, mp, w, h, rh);
		}
		catch (Exception e) {}
	}

	private void paint(Graphics g, MusicPlayer mp, int w, int h, int rh)
	{
		g.setFont(font);
		g.setColor(251, 132, 45);
		g.fillRect(0, 0, w, rh);
		g.setColor(0);
		g.drawString(Strings.table[41], 2, 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(mp.getQueueText(), w - 2, 2, Graphics.TOP | Graphics.RIGHT);

		// The cover of the track's folder, right of the tag text.
		int textWidth = w;
		if (AppController.showCovers & mp.currentIndex > 0)
		{
			try
			{
				// If the lookup fails, the cover of the previous folder stays.
				cover.setFolder(TextUtil.getFolder(app.library.lookup(mp.getTrackId(mp.currentIndex))));
			}
			catch (Exception e) {}
			// The cover takes the right 50 pixels; the text keeps w - 52, leaving a 2 pixel gap.
			cover.setPosition(w - 50, rh + 2);
			cover.paint(g);
			textWidth = w - 52;
		}
		g.setColor(255, 255, 255);
		// The clip keeps long tag lines off the cover and the lower rows; it is reset right after
		// the lines.
		g.setClip(0, rh, textWidth, h - rh);
		String[] lines = fields.lines;
		// With no tag text, the title is shown, or text 56 when there is no title.
		if (lines == null) lines = new String[] { mp.title != null ? mp.title : Strings.table[56] };
		// Tag lines stop before y reaches the five bottom rows.
		for (int i = 0, y = rh + 2; i < lines.length & y < h - 5 * rh; i++, y += rh)
			g.drawString(lines[i], 2, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, w, h);

		// Time: passed, or left when AppController.showTime; then the length and the bar.
		String pos = mp.getPositionText();
		int y = h - 4 * rh;
		playState.useAlternate = mp.isPlaying();
		playState.setPosition(2, y + 2);
		playState.draw(g);
		g.drawString(AppController.showTime ? mp.getRemainingText() : pos, 16, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(mp.lengthText, w - 2, y, Graphics.TOP | Graphics.RIGHT);
		progress.setProgress(mp.length, mp.position);
		progress.setLocation(2, y + rh);
		progress.drawTo(g);

		y = h - 3 * rh + 4;
		// The text index is 34 + mode, and a mode below 1 counts as 1.
		byte mode = mp.repeatMode < 1 ? 1 : mp.repeatMode;
		g.drawString(Strings.table[34 + mode], 2, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(Strings.table[mp.shuffle ? 39 : 40], w - 2, y, Graphics.TOP | Graphics.RIGHT);

		y = h - 2 * rh + 2;
		g.drawString(Strings.table[33], 2, y, Graphics.TOP | Graphics.LEFT);
		// The volume bar has a full scale of 10.
		volume.setProgress(10, mp.volume);
		// The bar starts 8 pixels right of the label and is centred on the row.
		volume.setLocation(font.stringWidth(Strings.table[33]) + 8, y + rh / 2 - 2);
		volume.drawTo(g);

		InfoScreen.softKeys(g, font, Strings.table[7], Strings.table[19]);
		if (menu != null) InfoScreen.paintMenu(g, menu);
	}

	public final void onKeyPressed(int key, int action)
	{
		MusicPlayer mp = app.musicPlayer;
		if (menu != null)
		{
			// While the menu is open it takes every key. -1 keeps it open, and 0 closes it without
			// a command.
			int id = InfoScreen.menuKey(menu, menuIds, key, action);
			if (id == -1) return;
			menu = null;
			if (id > 0) command(id);
		}
		else if (key == TextUtil.softKeyLeft)
		{
			byte mode = mp.repeatMode < 1 ? 1 : mp.repeatMode;
			// The first two entries show the current repeat and shuffle state, so picking one sets
			// the next state.
			menuIds = new int[] { 34 + mode, mp.shuffle ? 39 : 40, 22, 23, 42, 19, 15 };
			menu = InfoScreen.menuOf(menuIds);
		}
		else if (key == TextUtil.softKeyRight) app.showLibrary();
		else if (key == Canvas.KEY_NUM0) app.showVisualizer();
		else if (action == Canvas.FIRE) mp.togglePlayPause();
		else if (action == Canvas.UP) mp.volumeUp();
		else if (action == Canvas.DOWN) mp.volumeDown();
		else if (action == Canvas.LEFT | action == Canvas.RIGHT)
		{
			// The key is remembered so that repeats and releases of other keys are ignored.
			seekKey = key;
			seekForward = action == Canvas.RIGHT;
			seekRepeated = false;
			mp.beginSeek(seekForward);
		}
	}

	public final void onKeyRepeated(int key)
	{
		if (menu != null)
		{
			// Held up or down keys move the menu cursor.
			int action = app.nowPlayingCanvas.getGameAction(key);
			if (action == Canvas.UP) menu.moveUp();
			else if (action == Canvas.DOWN) menu.moveDown();
		}
		else if (key == seekKey)
		{
			seekRepeated = true;
			app.musicPlayer.stepSeek();
		}
	}

	/** A seek key let go: the seek ends; if it was not held, the next or previous track. */
	public final void onKeyReleased(int key)
	{
		if (key != seekKey) return;
		MusicPlayer mp = app.musicPlayer;
		// This is cleared before endSeek, so a second release does nothing.
		seekKey = 0;
		mp.endSeek();
		if (!seekRepeated)
		{
			if (seekForward) mp.playNext(false);
			else mp.playPrevious();
		}
	}

	private void command(int id)
	{
		MusicPlayer mp = app.musicPlayer;
		switch (id)
		{
			case 35:
			case 36:
			case 37:
				// off, all, one, off...
				mp.setRepeatMode((byte) (id - 34 + 1));
				break;
			case 39:
			case 40:
				// 40 is shown while shuffle is off, so picking it turns shuffle on, and 39 turns
				// it off.
				mp.setShuffle(id == 40);
				break;
			case 22:
				mp.removeTrack(mp.currentIndex);
				break;
			case 23:
				mp.clearPlaylist();
				break;
			case 42:
				app.showVisualizer();
				break;
			case 19:
				app.showLibrary();
				break;
			case 15:
				app.exit();
				break;
		}
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s2");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
