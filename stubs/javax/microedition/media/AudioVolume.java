/*
 * Stand-in for the handset's VolumeControl (MMAPI) of an AudioPlayer: holds the level (0..100)
 * and the mute state, and tells the player's listeners of each change (VOLUME_CHANGED).
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

final class AudioVolume implements VolumeControl
{
	private final AudioPlayer player;
	private int level = 100;
	private boolean muted;

	AudioVolume(AudioPlayer player)
	{
		this.player = player;
	}

	public synchronized int setLevel(int level)
	{
		level = Math.max(0, Math.min(100, level));
		if (level != this.level)
		{
			this.level = level;
			player.post(PlayerListener.VOLUME_CHANGED, this);
		}
		return level;
	}

	public synchronized int getLevel()
	{
		return level;
	}

	public synchronized void setMute(boolean mute)
	{
		if (mute != muted)
		{
			muted = mute;
			player.post(PlayerListener.VOLUME_CHANGED, this);
		}
	}

	public synchronized boolean isMuted()
	{
		return muted;
	}
}
