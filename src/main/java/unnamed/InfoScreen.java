package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import multime.MultiME;

/**
 * The library screen, drawn on libraryCanvas: a title line, the list of AppController.browser,
 * and a bottom line with the soft keys and the status text. The left soft key opens the menu
 * of the browser's commands.
 */
public final class InfoScreen
{
	public AppController app;
	/** Set while a job of the browser runs; keys wait. */
	public boolean busy;
	public TextBlock statusText;

	private String title, queueText;
	private Font font;
	// The open menu and the command of each of its rows; null when closed.
	private ScrollableList menu;
	private int[] menuIds;

	static
	{
		MultiME.classLoaded("s1");
	}

	public InfoScreen(AppController app)
	{
		this.app = app;
		statusText = new TextBlock();
		font = TextUtil.getFont((byte) 2);
		update();
	}

	/** Takes the title and the queue position anew. */
	public final void update()
	{
		title = app.browser.title();
		queueText = app.musicPlayer.getQueueText();
	}

	public final void openMenu(int[] ids)
	{
		// An empty list opens nothing, so menuKey never indexes an empty ids array.
		if (ids.length == 0) return;
		menuIds = ids;
		menu = menuOf(ids);
	}

	public final void render(Graphics g)
	{
		int w = AppController.screenWidth, h = AppController.screenHeight;
		int rh = font.getHeight() + 4;
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		// A job thread may change the lists while this paints; what fails is drawn next time.
		try
		{
			// Reloaded on every paint, so what a job changed shows without a separate update call.
			app.browser.reload();
			update();
			g.setFont(font);
			g.setColor(251, 132, 45);
			g.fillRect(0, 0, w, rh);
			g.setColor(0);
			// The title is clipped to end where the queue text begins at the right.
			int qw = font.stringWidth(queueText) + 4;
			g.drawString(queueText, w - 2, 2, Graphics.TOP | Graphics.RIGHT);
			g.setClip(0, 0, w - qw, rh);
			g.drawString(title, 2, 2, Graphics.TOP | Graphics.LEFT);
			// The full clip is restored before the list and the bottom line are drawn.
			g.setClip(0, 0, w, h);

			app.browser.list.paint(g, 0, rh);

			softKeys(g, font, Strings.table[7], Strings.table[3]);
			if (statusText.lines != null)
				g.drawString(statusText.lines[0], w / 2, h - rh + 2, Graphics.TOP | Graphics.HCENTER);
			if (menu != null) paintMenu(g, menu);
			if (busy)
			{
				String s = Strings.table[57];
				int bw = font.stringWidth(s) + 8;
				g.setColor(0);
				g.fillRect((w - bw) / 2, (h - rh) / 2, bw, rh);
				g.setColor(251, 132, 45);
				g.drawRect((w - bw) / 2, (h - rh) / 2, bw, rh);
				g.drawString(s, w / 2, (h - rh) / 2 + 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
		catch (Exception e) {}
	}

	public final void onKeyPressed(int key, int action)
	{
		// Keys pressed while busy are dropped, not kept for later.
		if (busy) return;
		if (menu != null)
		{
			int id = menuKey(menu, menuIds, key, action);
			if (id == -1) return;
			// Closed before the command runs; an id of 0 closes the menu without running anything.
			menu = null;
			if (id > 0) app.browser.command(id);
		}
		else if (key == TextUtil.softKeyLeft) openMenu(app.browser.commands());
		else if (key == TextUtil.softKeyRight) app.browser.back();
		else if (action == Canvas.FIRE) app.browser.select();
		else onKeyRepeated(key, action);
	}

	/** Holding up or down keeps moving. */
	public final void onKeyRepeated(int key, int action)
	{
		if (busy) return;
		// An open menu takes the arrow keys; otherwise the library list moves.
		ScrollableList l = menu != null ? menu : app.browser.list;
		if (action == Canvas.UP) l.moveUp();
		else if (action == Canvas.DOWN) l.moveDown();
	}

	/** All happens on press and repeat here. */
	public final void onKeyReleased(int key, int action)
	{
	}

	/** A menu of commands: one row per text index, above the bottom line. */
	public static ScrollableList menuOf(int[] ids)
	{
		ScrollableList m = new ScrollableList(AppController.screenWidth * 3 / 4, AppController.screenHeight);
		// Two item rows are kept free: with a screen height of 320 and items 20 high, at most 14
		// rows show. All ids are still added.
		int rows = Math.min(ids.length, AppController.screenHeight / m.itemHeight - 2);
		m.setSize(m.width, rows * m.itemHeight);
		m.setSelectedColor(251, 132, 45);
		for (int i = 0; i < ids.length; i++) m.addItem(Strings.table[ids[i]], null);
		return m;
	}

	public static void paintMenu(Graphics g, ScrollableList m)
	{
		// One item height under the menu is left for the soft-key line.
		int y = AppController.screenHeight - m.itemHeight - m.height;
		g.setColor(0);
		g.fillRect(0, y, m.width, m.height);
		g.setColor(251, 132, 45);
		// Width less one keeps the right edge of the frame inside the menu's width.
		g.drawRect(0, y, m.width - 1, m.height);
		m.paint(g, 0, y);
	}

	/** A key on an open menu: the command chosen, 0 to close the menu, -1 to keep it open. */
	public static int menuKey(ScrollableList m, int[] ids, int key, int action)
	{
		if (key == TextUtil.softKeyRight) return 0;
		if (key == TextUtil.softKeyLeft | action == Canvas.FIRE) return ids[m.getSelectedIndex()];
		if (action == Canvas.UP) m.moveUp();
		else if (action == Canvas.DOWN) m.moveDown();
		return -1;
	}

	/** The bottom line: the names of the two soft keys. */
	public static void softKeys(Graphics g, Font f, String left, String right)
	{
		int w = AppController.screenWidth, h = AppController.screenHeight;
		int rh = f.getHeight() + 4;
		g.setFont(f);
		g.setColor(251, 132, 45);
		g.drawLine(0, h - rh, w, h - rh);
		g.setColor(255, 255, 255);
		g.drawString(left, 2, h - rh + 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(right, w - 2, h - rh + 2, Graphics.TOP | Graphics.RIGHT);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s1");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
