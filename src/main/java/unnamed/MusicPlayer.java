package unnamed;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import multime.MultiME;

/**
 * Plays queued tracks through a media Player and manages the play queue,
 * repeat mode and shuffle order.
 */
public final class MusicPlayer implements Runnable, PlayerListener {

    // ------------------------------------------------------------------
    // Playlist / queue management
    // ------------------------------------------------------------------

    // Playback state
    public AppController host;
    public Playlist playlist;

    /**
     * Current position in the queue (1-based).
     * Zero means no track is loaded.
     */
    public int currentIndex;

    // ------------------------------------------------------------------
    // Shuffle state
    // ------------------------------------------------------------------

    /** When true, tracks play in shuffled order instead of queue order */
    public boolean shuffle;

    /**
     * Index into shuffleOrder pointing to the track currently playing.
     * Only meaningful when shuffle is true.
     */
    public int shufflePos;

    /**
     * 1-based track indices in shuffled play order.
     * If a track is removed from the playlist, removeFromShuffle()
     * fixes up this list.
     */
    public Vector shuffleOrder;

    // ------------------------------------------------------------------
    // Repeat options
    // ------------------------------------------------------------------

    /** Current repeat mode */
    public byte repeatMode;

    // ------------------------------------------------------------------
    // Media playback state
    // ------------------------------------------------------------------

    public Player player;
    public VolumeControl volumeControl;
    private boolean busy;
    private boolean autoPlay;
    private int seekTarget;

    public int length;      // in seconds
    public int position;    // in seconds

    // Track info
    public String title;
    public String artist;
    public String album;
    public String genre;
    public String lengthText;

    // ------------------------------------------------------------------
    // Volume (0-10 scale, mapped to Player level by applyVolume)
    // ------------------------------------------------------------------

    public byte volume;

    static {
        MultiME.classLoaded("ds");
    }

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public MusicPlayer(AppController host) {
       
        this.host = host;
        busy = false;
        autoPlay = false;
        seekTarget = -1;

        volume = 10;
        playlist = new Playlist();

        reset(true);
        shufflePos = 0;
        shuffleOrder = null;

        // Platform 4 works with media times in milliseconds instead of microseconds
        if (AppController.platform == 4) {

            int i;
            // Divides both seek tables in place once per instance, turning microsecond steps into
            // milliseconds; for example a 3000000 step becomes 3000 and a 60000000 limit becomes
            // 60000.
            for (i = 0; i < seekSteps.length; i++) {
                seekSteps[i] = seekSteps[i] / 1000;
                seekLimits[i] = seekLimits[i] / 1000;
            }

        }

    }

    // ==================================================================
    // MEDIA PLAYBACK
    // ==================================================================

    /**
     * Runs in a separate thread. Opens the track at the current queue index.
     * Called by playTrack() via new Thread(this).
     */
    public final void run() {
        // Only one load may run at a time; a second thread started while busy exits without
        // touching the queue. The check and the claim hold the lock that playTrack() takes.
        synchronized (this) {
            if (busy) {
                return;
            }

            busy = true;
        }
        Integer integer;
        int trackId;
        String f;
        String result;

        try {
            // currentIndex is 1-based, so the Vector element is at currentIndex - 1; an empty
            // queue or index 0 throws and lands in the alert below.
            integer = (Integer) playlist.items.elementAt(currentIndex - 1);
            trackId = integer.intValue();
            f = host.library.lookup(trackId);
            // Keeps the shuffle order in step with a direct jump, so next and previous continue
            // from the track actually loaded.
            placeInShuffle(currentIndex);
        } catch (Exception e) {
            host.showAlert(Strings.table[28],
                    Strings.table[29] + "\nException: " + e.getMessage(),
                    AlertType.ERROR);
            // Both flags are cleared on failure so a later playTrack() is not rejected as busy and
            // does not start playback on its own.
            busy = false;
            autoPlay = false;
            return;
        }

        // open() sets busy again and always returns with it still true; busy is cleared only at
        // the end of run().
        result = open(f);

        if (AppController.hasFileApi) {
            
            String t = TextUtil.tagTextOf(f);
           
            host.tagEditor.fields.setText(t);
           

        } else {
           
            host.tagEditor.fields.clear();
            
        }

        applyVolume();

        if (result == null) {
           
            host.library.record(trackId, album, artist, genre, length);
           

            if (seekTarget != -1 & player != null) {

                try {
                    if (AppController.platform == 4) {

                        // seekTarget is in seconds; on platform 4 media time is milliseconds, so
                        // 90 seconds becomes 90000, while other platforms use microseconds and get
                        // 90000000.
                        player.setMediaTime(seekTarget * (long) 1e3);

                    } else {

                        player.setMediaTime(seekTarget * (long) 1e6);

                    }
                    // The seek is applied before any auto-start, so a track opened with playFrom()
                    // begins at seekTarget rather than at zero.
                    player.stop();
                } catch (Exception e2) {
                }

            }

            // togglePlayPause() starts the player because open() left it prefetched but not
            // started.
            if (autoPlay) {
                togglePlayPause();
                autoPlay = false;

            }

        } else {

            autoPlay = false;
            host.showAlert(  Strings.table[28], Strings.table[29] + "\n" + result,  AlertType.ERROR);
         
        }

        // seekTarget is cleared after every load, including a failed one, so a later plain
        // playTrack() starts from zero.
        busy = false;
        seekTarget = -1;

    }

    
    /**
     * Handles playback end events.
     * At end of media: in repeat mode 3, rewind and replay the track.
     * Otherwise advance to the next track in the queue.
     */
    public final void playerUpdate(Player player, String event, Object data) {
        // Compares by reference with the END_OF_MEDIA constant; an equal string built elsewhere
        // would not match.
        if (event == END_OF_MEDIA) {

            // Repeat one: rewind() stops at the start and togglePlayPause() then starts again,
            // replaying the same track without reopening it.
            if (repeatMode == 3) {
                rewind();
                togglePlayPause();
            } else {
                // force is true, so at the end of the queue with repeat off playback stops instead
                // of wrapping.
                playNext(true);
            }

        }
    }

    private String open(String file) {
        String r = null;
        Player p = null;

        // Closes any previous player first so two players never hold the device at once; track
        // text is kept until new tags are read.
        reset(false);
        busy = true;

        if (file != null) {
            try {
                if (AppController.playFromUrl) {

                    // playFromUrl lets the media system open the file itself; otherwise a stream
                    // is opened and its MIME type is chosen from the file name.
                    p = Manager.createPlayer("file://" + file);

                } else {

                    StreamConnection c = (StreamConnection) Connector.open("file://" + file, Connector.READ);
                    InputStream i;
                    try {
                        i = c.openInputStream();
                    } finally {
                        // The stream holds the file open for the player; the connection is done.
                        c.close();
                    }
                    p = Manager.createPlayer(i, MediaInfo.mimeFor(file));

                }
                // player is set before realize(), so if realize or prefetch throws, the partly
                // opened player is still closed by the next reset().
                player = p;
                p.addPlayerListener(this);
                p.realize();
                p.prefetch();
                try {
                    // Short pause after prefetch before reading metadata from the player.
                    Thread.sleep(30);
                } catch (Exception e) {
                }

                MediaInfo ti = new MediaInfo();
                ti.read(p, false, file);
                title = null;
                artist = null;
                album = null;
                genre = null;
                artist = ti.artist;
                album = ti.album;
                genre = ti.genre;
                title = TextUtil.titleOf(file);
                position = 0;
                if (AppController.platform == 4) {

                    // getDuration() is in milliseconds on platform 4 and microseconds elsewhere;
                    // either way length ends up in whole seconds, for example 215000 ms gives 215.
                    length = (int) (p.getDuration() / (long) 1e3);

                } else {
                    length = (int) (p.getDuration() / (long) 1e6);
                }

                lengthText = null;

                lengthText = TextUtil.formatTime(length);

                initVolumeControl();

            } catch (Exception e) {
                title = null;
                artist = null;
                album = null;
                genre = null;
                r = "Exception: " + e.getMessage();
            }

        }

        return r;
    }

    /**
     * length and position are set to 1 rather than 0, so remaining time shows zero and any
     * division by length cannot divide by zero.
     */
    public final void reset(boolean clearState) {
        length = 1;
        position = 1;
        lengthText = null;
        lengthText = TextUtil.formatTime(0);

        if (clearState) {
            title = null;
            artist = null;
            album = null;
            genre = null;
        }

        try {
            if (isPlaying()) {
                player.stop();
            }
            if (player != null) {
                player.close();
            }
            // A volume control belongs to one player, so it is dropped along with the player it
            // came from.
            volumeControl = null;
        } catch (Exception e) {
        }

        player = null;
    }

    private void initVolumeControl() {
        volumeControl = null;
        try {
            if (player != null) {
                volumeControl = (VolumeControl) player.getControl("VolumeControl");
            }
        } catch (Exception e) {
        }
    }

    private void applyVolume() {
        // volume is clamped to 0..10 and scaled by 10 to the 0..100 level range of VolumeControl,
        // so volume 7 gives level 70.
        if (volume > 10) {
            volume = 10;
        }
        if (volume < 0) {
            volume = 0;
        }

        if (volumeControl != null) {
            try {
                int scaled = (volume * 10);
                volumeControl.setLevel(scaled);
            } catch (Exception e) {
            }
        }
    }

    public final boolean isPlaying() {
        boolean state = false;
        try {
            if (player != null) {
                state = player.getState() == Player.STARTED;
            }
        } catch (Exception e) {
            state = false;
        }
        return state;
    }

    private boolean isReady() {
        boolean state = false;
        try {
            if (player != null) {
                state = player.getState() == Player.PREFETCHED;
            }
        } catch (Exception e) {
            state = false;
        }
        return state;
    }

    /**
     * Loads the track at the given 1-based queue position on a new thread.
     * Shows an error if another track is still being opened.
     */
    public final synchronized void playTrack(int targetPosition, boolean autoplay) {

        // Ignored outright while locked, with no alert and no change to currentIndex.
        if (AppController.playbackLocked) return;

        if (busy) {
            host.showAlert(  Strings.table[30], Strings.table[31] + "\n Exception: " + Strings.table[32], AlertType.ERROR);
            
            return;
        }

        int size = playlist.items.size();
        // Pulls a stale index back inside a shrunken queue; an out-of-range target leaves
        // everything unchanged and starts no thread.
        if (currentIndex > size) 
            currentIndex = size;

        if (targetPosition > 0 & targetPosition <= size) {
            currentIndex = targetPosition;
            autoPlay = autoplay;
            Thread t = new Thread(this);
            t.start();
        }
    }

    /** While suspended playTrack ignores every request. */
    public final void setSuspended(boolean suspended) {
        AppController.playbackLocked = suspended;
    }

    /** Lifts the suspension and reloads the track at index, playing it if it was playing. */
    public final void resume(boolean wasPlaying, int index) {
        AppController.playbackLocked = false;
        playTrack(index, wasPlaying);
    }

    public final void playFrom(boolean autoplay, int position) {
        // The second is kept only for a load that playTrack() starts now, so no later load jumps
        // to it.
        if (!busy & !AppController.playbackLocked & currentIndex > 0 & currentIndex <= playlist.items.size())
            seekTarget = position;
        playTrack(currentIndex, autoplay);
    }

    public final void togglePlayPause() {
        try {
            if (player != null) {
                if (isPlaying()) {
                    player.stop();
                } else {
                    player.start();
                }
            } else {
                // With no player loaded, this reloads the current track and starts it once it
                // opens.
                playTrack(currentIndex, true);
            }
        } catch (Exception e) {
            host.showAlert(Strings.table[30], Strings.table[31]
                    + "\n Exception: " + e.getMessage(), AlertType.ERROR);
        }
    }

    /**
     * Resets playback to the beginning and stops.
     * Used by repeat mode 3 to restart a track from the start.
     */
    public final void rewind() {
        try {
            if (player != null) {
                // Media time 1 rather than 0 is used as the start position.
                player.setMediaTime(1);
                player.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Advances to the next track in the queue.
     * If repeat-all mode is on, wraps to the first track.
     */
    public final void playNext(boolean force) {
        if (busy) {
            return;
        }
      

        int next;

        // shuffleOrder is not null whenever shuffle is true, because setShuffle(true) always
        // rebuilds it.
        if (shuffle) {
            // Advance through the shuffled order
            int pos = shufflePos + 1;
            // With repeat-all, wrap around to the beginning of the shuffle order
            if (pos >= shuffleOrder.size() & repeatMode == 2) {
                pos = 0;
            }
            // If not forced, also wrap around
            if ( pos >= shuffleOrder.size() & !force) {
                pos = 0;
            }
            if (pos >= shuffleOrder.size()) {
                return;
            }
            shufflePos = pos;

            Integer val = (Integer) shuffleOrder.elementAt(pos);
            next = val.intValue();
        } else {
            // Sequential queue order
            next = currentIndex + 1;
            // With repeat-all, wrap to the top of the queue
            if (next > playlist.items.size() & repeatMode == 2) {
                next = 1;
            }
            // If not forced, also wrap to the top
            if (next > playlist.items.size() & !force) {
                next = 1;
            }
            if (next > playlist.items.size()) {
                return;
            }
        }

        // A forced advance, from end of media, always plays; a manual skip keeps playing only if
        // the player was already running.
        playTrack(next, isPlaying() | force);
    }

    /**
     * Goes back to the previous track in the queue.
     * At the first track, wraps to the last.
     */
    public final void playPrevious() {
        if (busy) {
            return;
        }

        int prev;

        if (shuffle) {
            // Step back through the shuffled order
            int pos = shufflePos - 1;
            // Previous always wraps, in shuffle and queue order alike, whatever the repeat mode;
            // on an empty shuffle order pos becomes -1, and nothing is played.
            if (pos < 0)
                pos = shuffleOrder.size() - 1; // loop back
            
            if (pos < 0 | pos >= shuffleOrder.size()) {
                return;
            }
            shufflePos = pos;

            Integer val = (Integer) shuffleOrder.elementAt(pos);
            prev = val.intValue();
        } else {
            // Sequential queue order
            prev = currentIndex - 1;

            if (prev < 1) {
                // Always wrap with previous
                prev = playlist.items.size();
            }
            if (prev > playlist.items.size()) {
                return;
            }
        }

        playTrack(prev, isPlaying());
    }

    public final void volumeUp() {
        if (volume < 10) {
            volume++;
            applyVolume();
        }
    }

    public final void volumeDown() {
        if (volume > 0) {
            volume--;
            applyVolume();
        }
    }

    // ==================================================================
    // PLAYLIST / QUEUE MANAGEMENT
    // ==================================================================

    /**
     * Replaces the current queue with a new set of track IDs.
     *
     * If a track ID appears at multiple positions, each occurrence
     * is kept as a separate queue item (duplicates allowed).
     */
    public final void setPlaylist(int[] ids) {
        currentIndex = 0;
        playlist.items.removeAllElements();

        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                playlist.items.addElement(new Integer(ids[i]));
            }
            currentIndex = 1;
            // Rebuilt even when shuffle is off, so shuffleOrder is non-null after any playlist
            // set.
            rebuildShuffle();
        }
        
     
    }

    /**
     * Appends tracks to the end of the queue.
     */
    public final void addTracks(int[] ids) {
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                playlist.items.addElement(new Integer(ids[i]));
            }

            // If no track was selected and the queue has content, load the first track
            if (currentIndex < 1 & playlist.items.size() > 0) {
                // Loads but does not start the first track when nothing was selected.
                playTrack(1, false);
            }

            rebuildShuffle();
        }
    }

    /**
     * Removes a single track at the given 1-based position.
     * Adjusts currentIndex to stay pointed at the same logical track.
     */
    public final void removeTrack(int i) {
        
        if (i > 0 & i <= playlist.items.size()) {
          
            playlist.items.removeElementAt(i - 1);

            if (shuffle) {
                // Must run after the Vector removal but before currentIndex changes, since it
                // renumbers shuffle entries above i down by one.
                removeFromShuffle(i);
            }

            // Adjust the playing position to stay stable
            if (i < currentIndex) {
                // Removed a track before the current one: shift current back
                currentIndex--;
            } else if (i == currentIndex) {
                // Removed the currently playing track: step back and move on
                // to the track that slid into this slot
                currentIndex--;
                // With force false, removing the last track wraps back to position 1.
                playNext(false);
            }

            // If the queue is now empty, stop playback
            if (playlist.items.size() < 1) {
                currentIndex = 0;
                reset(true);
            }
        }
    }

    /**
     * Removes all tracks from the queue.
     */
    public final void clearPlaylist() {
        if (playlist.items.size() > 0) {
            playlist.items.removeAllElements();
            if (shuffleOrder != null) {
                shufflePos = 0;
                shuffleOrder.removeAllElements();
            }
            host.tagEditor.fields.clear();
            reset(true);
            currentIndex = 0;
        }
    }

    // ------------------------------------------------------------------
    // Repeat options
    // ------------------------------------------------------------------

    /**
     * Sets the repeat mode.
     * Values: off(1), repeat all(2), repeat one(3); anything else becomes 1.
     */
    public final void setRepeatMode(byte mode) {
        // Out-of-range modes fall back to 1 (off) rather than being rejected.
        if (mode < 1 | mode > 3) {
            mode = 1;
        }
        repeatMode = mode;
    }

    // ------------------------------------------------------------------
    // Shuffle options
    // ------------------------------------------------------------------

    /**
     * Toggles shuffle mode on or off.
     * When toggled on, builds the shuffled play order starting with
     * the currently playing track first.
     */
    public final void setShuffle(boolean onOff) {
        if (onOff != shuffle) {
            shuffle = onOff;
            if (shuffle) {
                rebuildShuffle();
            } else {
                shuffleOrder = null;
                shufflePos = 0;
            }
        }
    }

    /**
     * Builds a fresh shuffled play order.
     * Places the currently playing track first so it continues
     * immediately after toggling shuffle on.
     */
    private void rebuildShuffle() {
       
        int size = playlist.items.size();

        shuffleOrder = null;
        shufflePos = 0;

        shuffleOrder =  new Vector();
        

        if (size > 0) {
           

            Random ran = new Random();

            
            Integer val = null;
            int i = 0;
            int r = 0;

            // Fill with the 1-based queue positions in order
            for (i = 0; i < size; i++) {
                
                shuffleOrder.addElement(new Integer(i + 1));
                
            }

            // Swap every slot with a randomly chosen one
            val = null;
            for (i = 0; i < size; i++) {
                
                
                // Math on nextInt() % size can be negative, so the sign is flipped to give
                // 0..size-1.
                r = ran.nextInt() % size;
               
                if (r < 0) 
                    r = r * -1;
                
                
                
                val = (Integer) shuffleOrder.elementAt(i);
                shuffleOrder.setElementAt(shuffleOrder.elementAt(r), i);
                shuffleOrder.setElementAt(val, r);
                
                
               
            }

            // Move the currently playing track to the front
            Integer saved = null;
            for (i = 0; i < size; i++) {
                
                val = (Integer) shuffleOrder.elementAt(i);
                
                // Puts the current track at slot 0 to match shufflePos = 0; when currentIndex is 0
                // no entry matches and the order is left as shuffled.
                if (val.intValue() == currentIndex) {
                    saved = (Integer) shuffleOrder.elementAt(0);
                    shuffleOrder.setElementAt(new Integer(currentIndex), 0);
                    shuffleOrder.setElementAt(saved, i);
                    
                    break;
                }
            }

            
            
        }

        shufflePos = 0;
    }

    /**
     * Moves a track to the current shuffle position so the shuffle
     * order stays in step when a track is jumped to in shuffle mode.
     */
    private void placeInShuffle(int trackQueueIndex) {
        if (shuffle) {
            
            int i;
            int size = shuffleOrder.size();
            Integer val;
            Integer saved;
            
            
            // Expects shufflePos to be a valid index; after removeFromShuffle() takes it to -1
            // this lookup throws.
            val = (Integer) shuffleOrder.elementAt(shufflePos);
            
            if (val.intValue() == trackQueueIndex) return;

            
            // Find it in shuffleOrder and move to shufflePos
            for (i = 0; i < size; i++) {
                
                
                val = (Integer) shuffleOrder.elementAt(i);
                
                
                if (val.intValue() == trackQueueIndex) {
                    saved = (Integer) shuffleOrder.elementAt(shufflePos);
                    shuffleOrder.setElementAt(new Integer(trackQueueIndex), shufflePos);
                    shuffleOrder.setElementAt(saved, i);
                    
                    break;
                }
            }
            
        }
    }

    /**
     * Removes a track entry from the shuffle order.
     */
    private void removeFromShuffle(int index) {
        if (shuffleOrder != null) {
            int i;
            int size = shuffleOrder.size();
            Integer val;

            // Shuffle entries hold 1-based queue positions, like index
            int target = index;

            for (i = 0; i < size; i++) {
                val = (Integer) shuffleOrder.elementAt(i);
                
                
                if (val.intValue() == target) {
                    shuffleOrder.removeElementAt(i);
                    
                    // Keeps shufflePos on the same entry when an earlier one is removed; removing
                    // the entry at slot 0 while at slot 0 leaves it at -1.
                    if (i <= shufflePos)  shufflePos--;
                    break;
                }
            }

            // Adjust any entries greater than the removed index
            size = shuffleOrder.size();
            for (i = 0; i < size; i++) {
                val = (Integer) shuffleOrder.elementAt(i);
                
                
                // Entries hold 1-based queue positions, so every position above the removed one
                // shifts down; removing 3 turns 4 and 5 into 3 and 4.
                if (val.intValue() > target) {
                    Integer adjusted = new Integer(val.intValue() - 1);
                    shuffleOrder.setElementAt(adjusted, i);
                }
            }
        }
    }

    // ==================================================================
    // SEEKING
    // ==================================================================

    public int[] seekSteps= {
                    1000000,
                    3000000,
                    5000000,
                    10000000,
                    20000000
                  };
                  
              
                public int[] seekLimits= {
                    20000000,
                    60000000,
                    5000000,
                    10000000,
                    20000000
                };
              
         
      
    /**
     * Whether fast-forward/rewind is currently active.
     * While true, the seek position is tracked here and applied
     * to the player by endSeek().
     */
    public boolean seeking = false;

    /** True means seeking forward, false means seeking backward */
    private boolean seekForward = false;

    /** Whether playback was running before seeking started */
    private boolean wasPlaying = false;

    /** Pending media time and track duration in player time units */
    private long seekPosition;
    private long mediaDuration;
    /** Current step per stepSeek() call and its upper bound */
    private int maxSeekStep = seekLimits[0];
    private long seekStep= seekSteps[0];

    /**
     * Begins fast-forward or rewind.
     * @param forward true to seek forward, false to rewind
     * Stops a playing player and remembers its media time as the
     * starting seek position.
     */
    public final void beginSeek(boolean forward) {
        if (busy) {
            return;
        }
        
        if (seeking) return;

        // seeking only becomes true if the player is playing or prefetched, so stepSeek() and
        // endSeek() do nothing otherwise.
        seeking = false;
        seekForward = forward;
        wasPlaying = false;
        
        // seekSteps and seekLimits have five entries, so AppController.seekMode must be 0 to 4
        // here or the lookup throws; the same index picks the growth rate in stepSeek().
        seekStep= seekSteps[AppController.seekMode];
        maxSeekStep = seekLimits[AppController.seekMode];
        
        
        if (player != null) {
            if (isPlaying()) {
                seeking = true;
                wasPlaying = true;

                // Capture position BEFORE stopping, then stop
                try {
                    // Media time is read before stop() so the seek starts from where playback
                    // actually was.
                    seekPosition = player.getMediaTime();
                    player.stop();

                } catch (Exception e) {
                    seeking = false;
                }

            } else if (isReady()) {
                seeking = true;
                wasPlaying = false;
                seekPosition = player.getMediaTime();
            }
            
            if (AppController.platform == 4) {
                // The duration in the platform's unit, milliseconds on platform 4, so it compares
                // directly with seekPosition.
                mediaDuration = (long) length * (long) 1e3;
            } else {
                mediaDuration = (long) length * (long) 1e6;
            }
        }
    }

    /**
     * Moves the pending seek position by one step.
     * The step grows on each call, up to maxSeekStep.
     */
    public final void stepSeek() {
        if (busy) {
            return;
        }

        if (seeking) {

            if (seekForward) {
                seekPosition = seekPosition + seekStep;
            } else {
                seekPosition = seekPosition - seekStep;
            }
            
           
            
            // Only seek modes 0 and 1 speed up; on platform 4 mode 0 adds 100 ms per call to a 1000
            // ms step, growing to the 20000 ms limit after 190 calls.
            if ( AppController.seekMode == 0 ){
                if (AppController.platform == 4) {
                    seekStep = seekStep + (long) (1e2);
                } else {
                    seekStep = seekStep + (long) (1e5);
                }
            } else if ( AppController.seekMode == 1 ){
                if (AppController.platform == 4) {
                    seekStep = seekStep + (long) (3e2);
                } else {
                    seekStep = seekStep + (long) (3e5);
                }
            } 
            
            if (seekStep > maxSeekStep) {
                seekStep = maxSeekStep;

            }

            
            
             
            

             // Clamps the pending position to 1 at the start and, past the end, to 200 ms before
             // the end so the track does not finish during the seek.
             if (seekPosition <  1) {
                 seekPosition = 1;

            }
            if (seekPosition > mediaDuration) {
                if (AppController.platform == 4) {
                    seekPosition = mediaDuration - (long) (2e2);
                } else {
                    seekPosition = mediaDuration - (long) (2e5);
                }
            }
            
            

        }
    }

    /**
     * Finalizes the seek operation.
     * Sets the actual player position and restores the previous
     * playing or stopped state.
     */
    public final void endSeek() {
        if (busy) {
            return;
        }

        if (seeking) {

            try {
                player.setMediaTime(seekPosition);
                boolean playing = isPlaying();
                

                // Restores the state from before the seek: a player that was playing is started
                // again and one that was stopped stays stopped.
                if (wasPlaying & !playing) {
                    try {
                        player.start();
                    } catch (Exception e2) {

                    }

                } else if (!wasPlaying & playing) {
                    try {
                        player.stop();
                    } catch (Exception e2) {

                    }

                }
            } catch (Exception e) {

            }
        }
        
        // Clears the seek state even when no seek was active, so the next beginSeek() starts from
        // the base step.
        seekStep= seekSteps[AppController.seekMode];
        seekPosition = 1;
        mediaDuration = 1;
        
        seeking = false;
        wasPlaying = false;
        
    }

    /**
     * Updates the current position in seconds.
     * While seeking, uses the pending seek position set by stepSeek().
     * Otherwise queries the player.
     */
    public final void updatePosition() {
        
        if (seeking) {
            if (AppController.platform == 4) {
                position = (int) (seekPosition / (long) 1e3);
            } else {
                position = (int) (seekPosition / (long) 1e6);
            }
            return;
        }

        if (isPlaying() | isReady()) {
            try {
                if (AppController.platform == 4) {
                    position = (int) (player.getMediaTime() / (long) 1e3);
                } else {
                    position = (int) (player.getMediaTime() / (long) 1e6);
                }
                // A time of -1 from getMediaTime() is turned into 0 for display.
                if (position == -1) {
                    position = 0;
                }
            } catch (Exception e) {
            }
        } else {
            position = 0;
        }
    }

    // ==================================================================
    // QUERY METHODS
    // ==================================================================

    public final String getPositionText() {
        updatePosition();
        return TextUtil.formatTime(position);
    }

    public final String getRemainingText() {
        // Shows a negative count of remaining seconds, for example length 215 and position 60
        // gives "-" plus the formatted 155.
        return "-" + TextUtil.formatTime(length - position);
    }

    /**
     * Returns "{current}/{total}" text for the queue position.
     */
    public final String getQueueText() {
        return "" + currentIndex + "/" + playlist.items.size();
    }

    /**
     * Gets the track ID at a specific queue position.
     * Returns -1 if the index is out of bounds.
     */
    public final int getTrackId(int queuePosition) {
        if (queuePosition > 0 & queuePosition <= playlist.items.size()) {
            Integer val = (Integer) playlist.items.elementAt(queuePosition - 1);
            return val.intValue();
        }
        return -1;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("ds");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
