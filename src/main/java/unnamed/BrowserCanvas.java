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
 * Long jobs run as the Runnable classes at the end, on threads of their own.
 */
public final class BrowserCanvas implements CommandListener
{
	public AppController app;
	/**
	 * One of the states above; reload, select, back and commands switch on it.
	 */
	public int state;
	/** The row the cursor goes to when the list is rebuilt; scroll keeps the parent list's row. */
	public int selected, scroll;
	/** Set when the list must be rebuilt. */
	public boolean dirty;
	/** The playlist open in state 8, and where added files go; -1 the queue. */
	public int playlistIndex;
	/**
	 * Set: state 8 shows playlist playlistIndex, which must then be a valid index. Clear: the
	 * queue.
	 */
	public boolean playlistView;
	/** The row refresh puts the cursor on. */
	public int selectedIndex;
	/** Full paths of the files the user marked. */
	public Vector pendingPaths;
	/** Full paths of the file list (FileOpener fills it), and the folder listed (null: the roots). */
	public Vector files;
	public String folder;
	public SearchQuery query;
	/**
	 * reload replaces it rather than changing it, so don't hold on to an old one.
	 */
	public ScrollableList list;
	/** What each row of list stands for. */
	private Vector rows;
	/**
	 * Index into query.rules of the rule state 3 shows.
	 */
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
		// The first reload builds the home list.
		dirty = true;
	}

	// Room between the title line and the bottom line of the screen.
	private static ScrollableList newList()
	{
		ScrollableList l = new ScrollableList(AppController.screenWidth, AppController.screenHeight);
		// Two item heights are kept free, for the title line and the bottom line.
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
				// Row values are text indices, which select matches rows by.
				int[] home = { 20, 17, 27 };
				for (int i = 0; i < home.length; i++)
				{
					l.addItem(Strings.table[home[i]], null);
					r.addElement(new Integer(home[i]));
				}
				// A separator, with "" as its row value, which select ignores.
				l.addItem("", "-");
				r.addElement("");
				// Playlists start at row 4, after three home rows and the separator, so select
				// subtracts 4.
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
					// The last character is dropped so a folder's own "/" isn't found. E.g.
					// "/c/music/" shows "music/" and "/c/a.mp3" shows "a.mp3".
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
					// A null rule text shows as empty; line breaks become spaces to keep one line
					// per row.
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
				// States 4 and 8.
				Vector v = tracks();
				for (int i = 0; i < v.size(); i++)
				{
					int id = ((Integer) v.elementAt(i)).intValue();
					String s = lib.getTitle(id);
					if (!AppController.showTitles) s = TextUtil.titleOf(lib.getPath(id));
					else if (lib.getArtist(id) != null) s = lib.getArtist(id) + " - " + s;
					int t = lib.getDuration((Integer) v.elementAt(i));
					// A duration of 0 or less shows no time.
					l.addItem(s, t > 0 ? TextUtil.formatTime(t) : null);
					r.addElement(v.elementAt(i));
				}
		}
		// Set before the swap, so the new list never shows with the cursor on row 0.
		l.setSelectedIndex(selected);
		rows = r;
		list = l;
	}

	/** Rebuilds the list with the cursor on selectedIndex and shows it. */
	public final void refresh()
	{
		// selectedIndex is used once and reset, so the next refresh starts on top unless it is set
		// again.
		selected = selectedIndex;
		selectedIndex = 0;
		dirty = true;
		reload();
		app.libraryCanvas.repaint();
	}

	// Track ids of state 4 (results) and 8 (queue or playlist).
	private Vector tracks()
	{
		if (state == 4) return query.results.matches;
		if (playlistView) return ((Playlist) app.library.playlists.elementAt(playlistIndex)).items;
		return app.musicPlayer.playlist.items;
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
			// A null folder means the roots.
			case 1: return folder == null ? Strings.table[118] : folder;
			case 2: return Strings.table[94];
			// Rules are numbered from 1 on screen, e.g. rule 0 shows as 1.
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
		// Remembers the home row, so back returns to it.
		scroll = list.getSelectedIndex();
		// The folder is reread only when it differs from the one listed.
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
		// No row under the cursor, as in an empty list.
		if (i < 0) return;
		Object row = rows.elementAt(i);
		MusicPlayer mp = app.musicPlayer;
		switch (state)
		{
			case 0:
				scroll = i;
				if (row instanceof Playlist)
				{
					// E.g. row 4 opens playlist 0.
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
				// A folder opens, an M3U file asks for a playlist name, and any other file toggles
				// its mark.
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
					// removeElement returns false for an unmarked path, so the call toggles the
					// mark.
					if (!pendingPaths.removeElement(p)) pendingPaths.addElement(p);
					// The cursor stays on the file after the rebuild.
					selected = i;
					dirty = true;
					reload();
				}
				break;
			case 2:
				// The last row opens the sort menu and row 0 does nothing; row i of those between
				// is rule i-1.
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
				// Tracks are numbered from 1, so row i is track i+1.
				mp.playTrack(i + 1, true);
				app.showNowPlaying();
				break;
		}
	}

	/** The right soft key: up one level; from home to the now-playing screen. */
	public final void back()
	{
		switch (state)
		{
			case 0:
				app.showNowPlaying();
				return;
			case 1:
				if (folder != null)
				{
					// Up one folder: "/c/music/" becomes "/c/", and "/c/" becomes "/", which means
					// the roots.
					String s = folder.substring(0, folder.length() - 1);
					s = s.substring(0, s.lastIndexOf('/') + 1);
					openFolder(s.length() > 1 ? s : null);
					return;
				}
				// At the roots, back falls through to home.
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
		// Home again, on the row it was left from.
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
			// The first command's text depends on whether files go to the queue or to a playlist.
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
		MusicPlayer mp = app.musicPlayer;
		switch (id)
		{
			case 41:
				app.showNowPlaying();
				break;
			case 26:
				// Stays set until afterRescan clears it.
				app.infoScreen.busy = true;
				start(new LibraryRescan(this));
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
				start(new PathAdder(this));
				break;
			case 118:
				start(new RootFolderList(this));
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
				// 68 to 72 pick sort columns 0 to 4, e.g. 70 picks column 2; 99 sets -1.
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
				app.showNowPlaying();
				break;
			case 93:
				mp.addTracks(trackIds());
				break;
			case 21:
				showFiles();
				break;
			case 22:
				// Cursor row i is track i+1.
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

	/**
	 * Each job gets a new thread, so the command handler returns at once.
	 */
	private static void start(Runnable r)
	{
		new Thread(r).start();
	}

	public final void commandAction(Command c, Displayable d)
	{
		// When MultiME takes the command, nothing else here runs.
		if (MultiME.previewCommandAction(this, c, d)) return;
		if (c == okCommand)
		{
			if (d == importName) start(new PlaylistImport(this));
			else if (d == saveName) start(new SaveNameCheck(this));
			else if (d == ruleForm)
			{
				addRule();
				app.display.setCurrent(app.libraryCanvas);
				refresh();
			}
		}
		else if (c == yesCommand) start(new PlaylistSave(this));
		else if (c == noCommand) app.display.setCurrent(saveName);
		else app.display.setCurrent(app.libraryCanvas);
	}

	// The entry of the rule form: a new rule, or one more condition of the rule chosen.
	private void addRule()
	{
		SettingsForm2 f = ruleForm;
		int field = f.fieldGroup.getSelectedIndex();
		String pattern = f.patternField.getString();
		if (field == 4)
		{
			// The file types ticked, as ".mp3 .wav".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < MediaInfo.labels.length; i++)
				if (f.fileTypeGroup.isSelected(i)) sb.append(MediaInfo.labels[i]).append(' ');
			pattern = sb.toString().trim();
		}
		// Without a target group the entry starts a new rule; target n adds to rule n-1.
		int target = f.targetGroup == null ? 0 : f.targetGroup.getSelectedIndex();
		PlaylistStore r;
		if (target == 0)
		{
			r = new PlaylistStore();
			query.rules.addElement(r);
		}
		else r = (PlaylistStore) query.rules.elementAt(target - 1);
		// The three vectors grow together, so index k of each is one condition.
		r.comparisons.addElement(new Byte((byte) f.comparisonGroup.getSelectedIndex()));
		r.fields.addElement(new Byte((byte) field));
		r.patterns.addElement(pattern);
		// After this, a later OK can't match the form and add the entry again.
		ruleForm = null;
	}

	// What the Runnable classes below use.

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
		b.app.libraryCanvas.repaint();
	}

	/** After the file list was reopened: show it from the top. */
	static void refreshList(BrowserCanvas b)
	{
		b.state = 1;
		b.selectedIndex = 0;
		b.refresh();
	}

	/** After a rescan: the list again, the cursor where it was. */
	static void afterRescan(BrowserCanvas b)
	{
		b.app.infoScreen.busy = false;
		b.selectedIndex = b.list.getSelectedIndex();
		b.refresh();
	}

	/** With nothing marked, the file under the cursor is added. */
	static void beginAdding(BrowserCanvas b)
	{
		int i = b.list.getSelectedIndex();
		// Only in the file list, only with nothing marked, and never for a folder row.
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
		// Empty before any folder was opened.
		return b.app.lastPath == null ? "" : b.app.lastPath;
	}

	static void confirmOverwrite(BrowserCanvas b)
	{
		Alert a = new Alert(Strings.table[81], Strings.table[82], null, AlertType.CONFIRMATION);
		// Stays until yes or no is chosen.
		a.setTimeout(Alert.FOREVER);
		a.addCommand(b.yesCommand);
		a.addCommand(b.noCommand);
		a.setCommandListener(b);
		b.app.display.setCurrent(a);
	}

	/** Saves the queue, or the playlist shown, as NAME.m3u in the current folder. */
	static void savePlaylist(BrowserCanvas b)
	{
		// Folder, name and extension are joined with no separator, so the folder ends in "/" or is
		// empty.
		String path = currentDirectory(b) + b.saveName.getString() + M3uPlaylist.extensions[0];
		Playlist p = b.playlistView ? (Playlist) b.app.library.playlists.elementAt(b.playlistIndex) : b.app.musicPlayer.playlist;
		// The list is back on screen first, so the alerts below show over it.
		b.app.display.setCurrent(b.app.libraryCanvas);
		String error = new M3uPlaylist().savePlaylist(b.app, path, p);
		if (error != null)
		{
			b.app.showAlert(Strings.table[60], error, AlertType.ERROR);
			return;
		}
		// The new file shows in the file list.
		if (b.folder != null && b.folder.equals(b.app.lastPath)) b.app.openFile(b.folder, false);
		// Cleared only on success; after an error, the name stays for another try.
		b.saveName = null;
		b.app.showAlert(Strings.table[83], path, AlertType.CONFIRMATION);
		b.selectedIndex = b.list.getSelectedIndex();
		b.refresh();
	}

	/**
	 * Imports the pending M3U file as a new playlist under the name typed by the user.
	 */
	public static final class PlaylistImport implements Runnable
	{

		static
		{
			MultiME.classLoaded("cn");
		}

		public PlaylistImport(BrowserCanvas owner)
		{
			this.owner = owner;
		}

		public final void run()
		{
			String name;
			if((name = BrowserCanvas.importNameField(this.owner).getString()) == null)
				return;
			// An empty or null name aborts silently.
			if(name.length() < 1)
				return;
			// A duplicate playlist name shows an alert and imports nothing.
			if(this.owner.app.library.containsPlaylist(name))
			{
				this.owner.app.showAlert(Strings.table[76], Strings.table[87], null);
				return;
			}
			M3uPlaylist m3uplaylist = new M3uPlaylist();
			// The list shows busy while the file loads.
			this.owner.app.display.setCurrent(this.owner.app.libraryCanvas);
			this.owner.app.infoScreen.busy = true;
			String error;
			// Success needs both no error text and a parsed playlist; otherwise the error text is
			// shown.
			if((error = m3uplaylist.loadPlaylist(this.owner.app.library, BrowserCanvas.importPath(this.owner))) == null & m3uplaylist.playlist != null)
			{
				BrowserCanvas.onImportDone(this.owner);
				BrowserCanvas.setImportPath(this.owner, null);
				m3uplaylist.playlist.name = name;
				this.owner.app.library.addPlaylist(m3uplaylist.playlist);
				// The new playlist opens in state 8.
				this.owner.state = 8;
				// Selects the new playlist, which addPlaylist places last.
				this.owner.playlistIndex = this.owner.app.library.playlistCount() - 1;
				this.owner.playlistView = true;
				this.owner.refresh();
			} else
			{
				this.owner.app.showAlert(Strings.table[78], (new StringBuffer()).append(Strings.table[91]).append("\nException: ").append(error).toString(), null);
				BrowserCanvas.onImportFailed(this.owner);
			}
		}

		public static void staticClinitSuperClone()
		{
			MultiME.classLoaded("cn");
		}

		public static void staticSuperCleaningRoutine()
		{
		}

		private final BrowserCanvas owner;
	}

	/**
	 * Lists the root folders, with busy shown during the call.
	 */
	public static final class RootFolderList implements Runnable
	{

		static
		{
			MultiME.classLoaded("co");
		}

		public RootFolderList(BrowserCanvas owner)
		{
			this.owner = owner;
		}

		public final void run()
		{
			this.owner.app.infoScreen.busy = true;
			// Repainted so busy shows before the listing starts.
			this.owner.app.libraryCanvas.repaint();
			try
			{
				// Failures are swallowed so the busy flag is always cleared.
				this.owner.app.openFile(null, false);
			}
			catch(Exception _ex) { }
			// With lastPath null, showFiles won't reread a folder over the roots.
			this.owner.app.lastPath = null;
			BrowserCanvas.refreshList(this.owner);
			this.owner.app.infoScreen.busy = false;
			this.owner.app.libraryCanvas.repaint();
		}

		public static void staticClinitSuperClone()
		{
			MultiME.classLoaded("co");
		}

		public static void staticSuperCleaningRoutine()
		{
		}

		private final BrowserCanvas owner;
	}

	/**
	 * Rescans the library while playback is suspended, then resumes.
	 */
	public static final class LibraryRescan implements Runnable
	{

		static
		{
			MultiME.classLoaded("cp");
		}

		public LibraryRescan(BrowserCanvas owner)
		{
			this.owner = owner;
		}

		public final void run()
		{
			// Play state and track index are captured before stop so resume can restore them.
			boolean wasPlaying = this.owner.app.musicPlayer.isPlaying();
			this.owner.app.musicPlayer.reset(false);
			int index = this.owner.app.musicPlayer.currentIndex;
			this.owner.app.musicPlayer.setSuspended(true);
			this.owner.app.library.rescan(this.owner.app);
			// The list is rebuilt before playback resumes.
			BrowserCanvas.afterRescan(this.owner);
			this.owner.app.musicPlayer.resume(wasPlaying, index);
		}

		public static void staticClinitSuperClone()
		{
			MultiME.classLoaded("cp");
		}

		public static void staticSuperCleaningRoutine()
		{
		}

		private final BrowserCanvas owner;
	}

	public static final class PathAdder implements Runnable
	{

		static
		{
			MultiME.classLoaded("dx");
		}

		public PathAdder(BrowserCanvas owner)
		{
			this.owner = owner;
		}

		/**
		 * Adds collected paths to the queue or to the selected playlist.
		 */
		public final void run()
		{
			// With nothing marked, OK on an unmarked file still adds that file.
			BrowserCanvas.beginAdding(this.owner);
			this.owner.app.infoScreen.busy = true;
			this.owner.app.infoScreen.update();
			this.owner.app.libraryCanvas.repaint();
			if(this.owner.pendingPaths != null)
			{
				int count = this.owner.pendingPaths.size();
				String paths[] = new String[count];
				for(int j = 0; j < count; j++)
					paths[j] = (String)this.owner.pendingPaths.elementAt(j);

				// Cleared after copying so the same paths are not added twice.
				this.owner.pendingPaths = null;
				int ids[] = null;
				// An empty set makes no library call.
				if(paths.length > 0)
					ids = this.owner.app.library.addTracks(paths);
				if(ids != null)
					if(this.owner.playlistIndex == -1)
					{
						this.owner.app.musicPlayer.addTracks(ids);
						// The cursor goes to the last queued track, the last one added.
						this.owner.selectedIndex = this.owner.app.musicPlayer.playlist.items.size() - 1;
					} else
					{
						this.owner.app.library.addToPlaylist(this.owner.playlistIndex, ids);
					}
			}
			BrowserCanvas.finishAdding(this.owner);
			// The queue is shown afterwards, even when the files went to a playlist.
			this.owner.state = 8;
			this.owner.playlistView = false;
			this.owner.app.infoScreen.busy = false;
			this.owner.refresh();
		}

		public static void staticClinitSuperClone()
		{
			MultiME.classLoaded("dx");
		}

		public static void staticSuperCleaningRoutine()
		{
		}

		private final BrowserCanvas owner;
	}

	/**
	 * Saves the current playlist once the user agreed to overwrite its file.
	 */
	public static final class PlaylistSave implements Runnable
	{

		static
		{
			MultiME.classLoaded("dy");
		}

		public PlaylistSave(BrowserCanvas owner)
		{
			this.owner = owner;
		}

		public final void run()
		{
			BrowserCanvas.savePlaylist(this.owner);
		}

		public static void staticClinitSuperClone()
		{
			MultiME.classLoaded("dy");
		}

		public static void staticSuperCleaningRoutine()
		{
		}

		private final BrowserCanvas owner;
	}

	public static final class SaveNameCheck implements Runnable
	{

		static
		{
			MultiME.classLoaded("dz");
		}

		public SaveNameCheck(BrowserCanvas owner)
		{
			this.owner = owner;
		}

		/**
		 * Checks the save name, then saves or asks to overwrite.
		 */
		public final void run()
		{
			String name;
			// A null or empty name gets the same alert and saves nothing.
			if((name = BrowserCanvas.saveNameField(this.owner).getString()) == null)
			{
				this.owner.app.showAlert(Strings.table[76], Strings.table[77], null);
				return;
			}
			if(name.length() < 1)
			{
				this.owner.app.showAlert(Strings.table[76], Strings.table[77], null);
				return;
			}
			byte status;
			// Status 2 is rejected with the same alert as an empty name; status 1 asks for overwrite
			// confirmation.
			if((status = FileUtil.fileStatus((new StringBuffer()).append(BrowserCanvas.currentDirectory(this.owner)).append(name).append(".m3u").toString())) == 2)
			{
				this.owner.app.showAlert(Strings.table[76], Strings.table[77], null);
				return;
			}
			if(status == 1)
				BrowserCanvas.confirmOverwrite(this.owner);
			else
				BrowserCanvas.savePlaylist(this.owner);
		}

		public static void staticClinitSuperClone()
		{
			MultiME.classLoaded("dz");
		}

		public static void staticSuperCleaningRoutine()
		{
		}

		private final BrowserCanvas owner;
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("s3");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
