/*
 * Plays short sound resources through one shared MediaPlayer, optionally followed by one queued
 * second sound. play releases any current player before creating and starting a new one. When
 * playback completes, the completion listener either starts the queued sound once or releases the
 * player. isEnd reports true once the player is released.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Description : 播放音乐的工具类
 */

public class MusicPlayer {
    /**
     * The singleton keeps the Context from its first getInstance call. Later calls with other
     * contexts reuse that first one.
     */
    private static MusicPlayer musicPlayer = null;
    private Context mContext;
    private static MediaPlayer mMediaPlayer;

    /**
     * Holds the queued resource id, where 0 means nothing is queued. The completion listener
     * consumes it and resets it to 0.
     */
    private int secondMusic;
    private boolean isSecondPlay = true;

    private MusicPlayer(Context context) {
        mContext = context;
    }

    public static MusicPlayer getInstance(Context context) {
        if (null == musicPlayer) {
            musicPlayer = new MusicPlayer(context);
        }
        return musicPlayer;
    }

    /**
     * Calling play while a sound is running cuts that sound off, because the old player is stopped
     * and released first.
     */
    public synchronized void play(int resId) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = MediaPlayer.create(mContext, resId);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (secondMusic != 0) {
                    // play replaces mMediaPlayer and does not read secondMusic, so clearing it
                    // afterwards still makes the queued sound play only once.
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

    public void setSecondPlay(boolean secondPlay) {
        this.isSecondPlay = secondPlay;
    }

    /**
     * Ignored while isSecondPlay is false, so nothing is queued during that time.
     */
    public void setSecondMusic(int secondMusic) {
        if (isSecondPlay) {
            this.secondMusic = secondMusic;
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
}
