package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import multime.MultiME;

/**
 * The library screen's lists and commands. InfoScreen draws list and hands it the keys.
 * States: 0 home, 1 files, 2 filter rules, 3 one rule, 4 filter results,
 * 8 a track list (the queue, or playlist playlistIndex when playlistView is set).
 * Long jobs run as BrowserCanvas$1..$6 on threads of their own.
 */
public final class BrowserCanvas implements CommandListener
{
	public AppController app;
	public int state;
	/** The row the cursor goes to when the list is rebuilt; scroll keeps the parent list's row. */
	public int selected, scroll;
	/** Set when the list must be rebuilt. */
	public boolean dirty;
	/** The playlist open in state 8, and where added files go; -1 the queue. */
	public int playlistIndex;
	public boolean playlistView;
	/** The row refresh puts the cursor on. */
	public int selectedIndex;
	/** Full paths of the files the user marked. */
	public Vector pendingPaths;
	/** Full paths of the file list (FileOpener fills it), and the folder listed (null: the roots). */
	public Vector files;
	public String folder;
	public SearchQuery query;
	public ScrollableList list;
	/** What each row of list stands for. */
	private Vector rows;
	private int rule;

	private TextBox importName, saveName;
	private String importFile;
	private SettingsForm2 ruleForm;
	private Command okCommand, backCommand, yesCommand, noCommand;

	static
	{
		MultiME.classLoaded("s3");
	}

	public BrowserCanvas(AppController app)
	{
		this.app = app;
		playlistIndex = -1;
		files = new Vector();
		query = new SearchQuery();
		rows = new Vector();
		list = newList();
		okCommand   = new Command(Strings.table[2], Command.OK, 1);
		backCommand = new Command(Strings.table[3], Command.BACK, 2);
		yesCommand  = new Command(Strings.table[5], Command.OK, 1);
		noCommand   = new Command(Strings.table[6], Command.BACK, 2);
		dirty = true;
	}

	// Room between the title line and the bottom line of the screen.
	private static ScrollableList newList()
	{
		ScrollableList l = new ScrollableList(AppController.screenWidth, AppController.screenHeight);
		l.setSize(AppController.screenWidth, AppController.screenHeight - 2 * l.itemHeight);
		l.setSelectedColor(251, 132, 45);
		return l;
	}

	/** Rebuilds the list when dirty, the cursor on row selected. */
	public final void reload()
	{
		if (!dirty) return;
		dirty = false;
		// Built aside and swapped in, so a paint never sees half a list.
		ScrollableList l = newList();
		Vector r = new Vector();
		ItemSource lib = app.library;
		switch (state)
		{
			case 0:
				int[] home = { 20, 17, 27 };
				for (int i = 0; i < home.length; i++)
				{
					l.addItem(Strings.table[home[i]], null);
					r.addElement(new Integer(home[i]));
				}
				l.addItem("", "-");
				r.addElement("");
				for (int i = 0; i < lib.playlistCount(); i++)
				{
					Playlist p = (Playlist) lib.playlists.elementAt(i);
					l.addItem(p.name, "" + p.items.size());
					r.addElement(p);
				}
				break;
			case 1:
				for (int i = 0; i < files.size(); i++)
				{
					String p = (String) files.elementAt(i);
					String n = p.substring(0, p.length() - 1);
					n = p.substring(n.lastIndexOf('/') + 1);
					l.addItem(n, pendingPaths != null && pendingPaths.contains(p) ? "+" : null);
					r.addElement(p);
				}
				break;
			case 2:
				DescriptionFilter d = new DescriptionFilter();
				d.describeRules(query);
				for (int i = 0; i < d.labels.length; i++)
				{
					String t = d.text[i] == null ? "" : d.text[i].trim().replace('\n', ' ');
					l.addItem(d.labels[i] + " " + t, null);
					r.addElement(new Integer(i));
				}
				break;
			case 3:
				String[] lines = DescriptionFilter.describeRule(query, rule);
				for (int i = 0; i < lines.length; i++)
				{
					l.addItem(lines[i], null);
					r.addElement(lines[i]);
				}
				break;
			default:
				Vector v = tracks();
				for (int i = 0; i < v.size(); i++)
				{
					int id = ((Integer) v.elementAt(i)).intValue();
					String s = lib.getTitle(id);
					if (!AppController.showTitles) s = TextUtil.titleOf(lib.getPath(id));
					else if (lib.getArtist(id) != null) s = lib.getArtist(id) + " - " + s;
					int t = lib.getDuration((Integer) v.elementAt(i));
					l.addItem(s, t > 0 ? TextUtil.formatTime(t) : null);
					r.addElement(v.elementAt(i));
				}
		}
		l.setSelectedIndex(selected);
		rows = r;
		list = l;
	}

	/** Rebuilds the list with the cursor on selectedIndex and shows it. */
	public final void refresh()
	{
		selected = selectedIndex;
		selectedIndex = 0;
		dirty = true;
		reload();
		app.playCanvas.repaint();
	}

	// Track ids of state 4 (results) and 8 (queue or playlist).
	private Vector tracks()
	{
		if (state == 4) return query.results.matches;
		if (playlistView) return ((Playlist) app.library.playlists.elementAt(playlistIndex)).items;
		return app.commandHandler.playlist.items;
	}

	private int[] trackIds()
	{
		Vector v = tracks();
		int[] ids = new int[v.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = ((Integer) v.elementAt(i)).intValue();
		return ids;
	}

	/** The title line of the screen. */
	public final String title()
	{
		switch (state)
		{
			case 0: return Strings.table[19];
			case 1: return folder == null ? Strings.table[118] : folder;
			case 2: return Strings.table[94];
			case 3: return Strings.table[96] + " " + (rule + 1);
			case 4: return Strings.table[112];
		}
		return playlistView ? ((Playlist) app.library.playlists.elementAt(playlistIndex)).name : Strings.table[17];
	}

	// Opens a list of another state, the cursor on top.
	private void show(int newState)
	{
		state = newState;
		selected = 0;
		dirty = true;
		reload();
	}

	/** The list of files, in the folder it was last in. */
	private void showFiles()
	{
		scroll = list.getSelectedIndex();
		if (app.lastPath != null && !app.lastPath.equals(folder)) app.openFile(app.lastPath, false);
		app.lastPath = folder;
		show(1);
	}

	// Lists a folder (null: the roots); the save folder follows.
	private void openFolder(String path)
	{
		app.openFile(path, false);
		app.lastPath = folder;
		show(1);
	}

	/** Fire on a row. */
	public final void select()
	{
		int i = list.getSelectedIndex();
		if (i < 0) return;
		Object row = rows.elementAt(i);
		MusicPlayer mp = app.commandHandler;
		switch (state)
		{
			case 0:
				scroll = i;
				if (row instanceof Playlist)
				{
					playlistIndex = i - 4;
					playlistView = true;
					show(8);
				}
				else if (row.equals(new Integer(20)) | row.equals(new Integer(17)))
				{
					// Files from home add to the queue; the queue is playlist -1.
					playlistIndex = -1;
					playlistView = false;
					if (row.equals(new Integer(20))) showFiles();
					else show(8);
				}
				else if (row.equals(new Integer(27))) show(2);
				break;
			case 1:
				String p = (String) row;
				if (p.endsWith("/")) openFolder(p);
				else if (p.toLowerCase().endsWith(M3uPlaylist.extensions[0]))
				{
					importFile = p;
					importName = new TextBox(Strings.table[86], "", 32, TextField.ANY);
					ask(importName);
				}
				else
				{
					if (pendingPaths == null) pendingPaths = new Vector();
					if (!pendingPaths.removeElement(p)) pendingPaths.addElement(p);
					selected = i;
					dirty = true;
					reload();
				}
				break;
			case 2:
				if (i == rows.size() - 1) app.infoScreen.openMenu(new int[] { 68, 69, 70, 71, 72, 99 });
				else if (i > 0)
				{
					rule = i - 1;
					show(3);
				}
				break;
			case 4:
			case 8:
				// The queue plays from this row; a playlist or the results replace the queue first.
				if (state == 4 | playlistView) mp.setPlaylist(trackIds());
				mp.playTrack(i + 1, true);
				app.showBrowser();
				break;
		}
	}

	/** The right soft key: up one level; from home to the now-playing screen. */
	public final void back()
	{
		switch (state)
		{
			case 0:
				app.showBrowser();
				return;
			case 1:
				if (folder != null)
				{
					String s = folder.substring(0, folder.length() - 1);
					s = s.substring(0, s.lastIndexOf('/') + 1);
					openFolder(s.length() > 1 ? s : null);
					return;
				}
				break;
			case 3:
			case 4:
				// back on the rule's row, or on top
				selected = state == 3 ? rule + 1 : 0;
				state = 2;
				dirty = true;
				reload();
				return;
		}
		state = 0;
		selected = scroll;
		scroll = 0;
		dirty = true;
		reload();
	}

	/** The commands the menu offers in this state, named by their text index. */
	public final int[] commands()
	{
		switch (state)
		{
			case 0: return new int[] { 41, 26, 132, 133, 44, 15 };
			case 1: return new int[] { playlistIndex == -1 ? 73 : 74, 118 };
			case 2: return new int[] { 107, 115, 110 };
			case 4: return new int[] { 92, 93 };
			case 8:
				if (playlistView) return new int[] { 92, 93, 21, 80 };
				return new int[] { 21, 22, 23, 79 };
		}
		return new int[0];
	}

	/** Runs a command of the menu. */
	public final void command(int id)
	{
		MusicPlayer mp = app.commandHandler;
		switch (id)
		{
			case 41:
				app.showBrowser();
				break;
			case 26:
				app.infoScreen.busy = true;
				start(new BrowserCanvas$3(this));
				break;
			case 132:
			case 133:
				// The lists follow the settings when they are back.
				selected = list.getSelectedIndex();
				dirty = true;
				app.settings.show(app, id == 133);
				break;
			case 44:
				AboutInfo a = new AboutInfo();
				a.fillAboutInfo();
				Form f = new Form(Strings.table[44]);
				for (int i = 0; i < a.labels.length; i++) f.append(new StringItem(a.labels[i], a.values[i]));
				f.addCommand(backCommand);
				f.setCommandListener(this);
				app.display.setCurrent(f);
				break;
			case 15:
				app.exit();
				break;
			case 73:
			case 74:
				start(new BrowserCanvas$4(this));
				break;
			case 118:
				start(new BrowserCanvas$2(this));
				break;
			case 107:
				ruleForm = new SettingsForm2(query.rules.size() == 0, query.rules.size());
				ruleForm.addCommand(okCommand);
				ruleForm.addCommand(backCommand);
				ruleForm.setCommandListener(this);
				app.display.setCurrent(ruleForm);
				break;
			case 115:
				app.infoScreen.openMenu(new int[] { 68, 69, 70, 71, 72, 99 });
				break;
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 99:
				query.sortColumn = id == 99 ? -1 : id - 68;
				selectedIndex = list.getSelectedIndex();
				refresh();
				break;
			case 110:
				new DescriptionFilter().filterItems(app.library, query);
				show(4);
				break;
			case 92:
				mp.setPlaylist(trackIds());
				mp.playTrack(1, true);
				app.showBrowser();
				break;
			case 93:
				mp.addTracks(trackIds());
				break;
			case 21:
				showFiles();
				break;
			case 22:
				mp.removeTrack(list.getSelectedIndex() + 1);
				selectedIndex = list.getSelectedIndex();
				refresh();
				break;
			case 23:
				mp.clearPlaylist();
				refresh();
				break;
			case 79:
			case 80:
				saveName = new TextBox(Strings.table[id], "", 32, TextField.ANY);
				ask(saveName);
				break;
		}
	}

	private void ask(Displayable d)
	{
		d.addCommand(okCommand);
		d.addCommand(backCommand);
		d.setCommandListener(this);
		app.display.setCurrent(d);
	}

	private static void start(Runnable r)
	{
		new Thread(r).start();
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (MultiME.previewCommandAction(this, c, d)) return;
		if (c == okCommand)
		{
			if (d == importName) start(new BrowserCanvas$1(this));
			else if (d == saveName) start(new BrowserCanvas$6(this));
			else if (d == ruleForm)
			{
				addRule();
				app.display.setCurrent(app.playCanvas);
				refresh();
			}
		}
		else if (c == yesCommand) start(new BrowserCanvas$5(this));
		else if (c == noCommand) app.display.setCurrent(saveName);
		else app.display.setCurrent(app.playCanvas);
	}

	// The entry of the rule form: a new rule, or one more condition of the rule chosen.
	private void addRule()
	{
		SettingsForm2 f = ruleForm;
		int field = f.menuGroup.getSelectedIndex();
		String pattern = f.inputField.getString();
		if (field == 4)
		{
			// The file types ticked, as ".mp3 .wav".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < MediaInfo.labels.length; i++)
				if (f.extraGroup.isSelected(i)) sb.append(MediaInfo.labels[i]).append(' ');
			pattern = sb.toString().trim();
		}
		int target = f.countGroup == null ? 0 : f.countGroup.getSelectedIndex();
		PlaylistStore r;
		if (target == 0)
		{
			r = new PlaylistStore();
			query.rules.addElement(r);
		}
		else r = (PlaylistStore) query.rules.elementAt(target - 1);
		r.entries.addElement(new Byte((byte) f.detailGroup.getSelectedIndex()));
		r.pending.addElement(new Byte((byte) field));
		r.history.addElement(pattern);
		ruleForm = null;
	}

	// What BrowserCanvas$1..$6 use.

	static TextBox importNameField(BrowserCanvas b)
	{
		return b.importName;
	}

	static String importPath(BrowserCanvas b)
	{
		return b.importFile;
	}

	static void setImportPath(BrowserCanvas b, String path)
	{
		b.importFile = path;
	}

	static void onImportDone(BrowserCanvas b)
	{
		b.importName = null;
		b.app.infoScreen.busy = false;
	}

	static void onImportFailed(BrowserCanvas b)
	{
		b.app.infoScreen.busy = false;
		b.app.playCanvas.repaint();
	}

	/** After the file list was reopened: show it from the top. */
	static void refreshList(BrowserCanvas b)
	{
		b.state = 1;
		b.selectedIndex = 0;
		b.refresh();
	}

	/** After a rescan: the list again, the cursor where it was. */
	static void afterReload(BrowserCanvas b)
	{
		b.app.infoScreen.busy = false;
		b.selectedIndex = b.list.getSelectedIndex();
		b.refresh();
	}

	/** With nothing marked, the file under the cursor is added. */
	static void beginAdding(BrowserCanvas b)
	{
		int i = b.list.getSelectedIndex();
		if (b.pendingPaths == null && b.state == 1 && i >= 0)
		{
			String p = (String) b.rows.elementAt(i);
			if (!p.endsWith("/"))
			{
				b.pendingPaths = new Vector();
				b.pendingPaths.addElement(p);
			}
		}
	}

	/** The queue is shown next, so it is where files go again. */
	static void finishAdding(BrowserCanvas b)
	{
		b.playlistView = false;
		b.playlistIndex = -1;
	}

	static TextBox saveNameField(BrowserCanvas b)
	{
		return b.saveName;
	}

	/** The folder the file list is in; playlists are saved there. */
	static String currentDirectory(BrowserCanvas b)
	{
		return b.app.lastPath == null ? "" : b.app.lastPath;
	}

	static void confirmOverwrite(BrowserCanvas b)
	{
		Alert a = new Alert(Strings.table[81], Strings.table[82], null, AlertType.CONFIRMATION);
		a.setTimeout(Alert.FOREVER);
		a.addCommand(b.yesCommand);
		a.addCommand(b.noCommand);
		a.setCommandListener(b);
		b.app.display.setCurrent(a);
	}

	/** Saves the queue, or the playlist shown, as NAME.m3u in the current folder. */
	static void savePlaylist(BrowserCanvas b)
	{
		String path = currentDirectory(b) + b.saveName.getString() + M3uPlaylist.extensions[0];
		Playlist p = b.playlistView ? (Playlist) b.app.library.playlists.elementAt(b.playlistIndex) : b.app.commandHandler.playlist;
		b.app.display.setCurrent(b.app.playCanvas);
		String error = new M3uPlaylist().savePlaylist(b.app, path, p);
		if (error != null)
		{
			b.app.showAlert(Strings.table[60], error, AlertType.ERROR);
			return;
		}
		// The new file shows in the file list.
		if (b.folder != null && b.folder.equals(b.app.lastPath)) b.app.openFile(b.folder, false);
		b.saveName = null;
		b.app.showAlert(Strings.table[83], path, AlertType.CONFIRMATION);
		b.selectedIndex = b.list.getSelectedIndex();
		b.refresh();
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s3");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
