/*
 * Plays raw audio resources through one static MediaPlayer that belongs to a lazily created
 * singleton. Every play or nostopplay call stops and releases the current player before creating a
 * new one, so only one sound plays at a time. play can chain one queued second resource after it
 * finishes. nostopplay restarts the same resource on each completion. stop and pause release the
 * player, and isEnd reports whether none is held.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放音频工具类
 */
public class MusicPlayer {
	private static MediaPlayer mMediaPlayer;
	private Context mContext;
	private static MusicPlayer musicPlayer = null;
	private int secondMusic;
	private boolean isSecondPlay = true;

	private MusicPlayer(Context context) {
		mContext = context;
	}

	/**
	 * Only the first caller's context is kept, and later contexts are ignored.
	 */
	public static MusicPlayer getInstance(Context context) {
		if (musicPlayer == null) {
			musicPlayer = new MusicPlayer(context);
		}
		return musicPlayer;
	}

	public synchronized void play(final int resid) {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
			mMediaPlayer = MediaPlayer.create(mContext, resid);
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					// A queued second resource plays once and is then reset to 0, so the chain
					// does not repeat.
					if (secondMusic != 0) {
						play(secondMusic);
						secondMusic = 0;
					} else {
						if (mMediaPlayer != null) {
							mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
					}
				}
			});
		
	}

	public synchronized void nostopplay(final int resid) {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
			mMediaPlayer = MediaPlayer.create(mContext, resid);
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					// The loop continues only while the shared field still holds a player.
					if (mMediaPlayer != null) {

						nostopplay(resid);
					}
				}
			});
		
	}

	public void setSecondPlay(boolean secondPlay) {
		isSecondPlay = secondPlay;
	}

	/**
	 * Ignored while second play is disabled through setSecondPlay(false).
	 */
	public void setSecondMusic(int id) {
		if (isSecondPlay) {
			secondMusic = id;
		}
	}

	public boolean isEnd() {
		return mMediaPlayer == null;
	}

	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			mMediaPlayer.seekTo(0);
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
