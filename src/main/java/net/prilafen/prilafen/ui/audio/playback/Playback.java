package net.prilafen.prilafen.ui.audio.playback;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * The player behind PlaybackManager. States are the PlaybackStateCompat STATE_ values.
 */
public interface Playback {

    /**
     * Stops playback; notifyListeners reports the STOPPED state to the callback.
     */
    void stop(boolean notifyListeners);

    int getState();

    /**
     * True while it plays or will play as soon as it gets audio focus.
     */
    boolean isPlaying();

    /**
     * Position in the current item, in milliseconds.
     */
    long getCurrentStreamPosition();

    void play(MediaSessionCompat.QueueItem item);

    void pause();

    void seekTo(long position);

    /**
     * Playback speed, 1.0f being normal.
     */
    void setSpeed(float speed);

    float getSpeed();

    void setCallback(Callback callback);

    interface Callback {
        /**
         * The current item played to its end.
         */
        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);
    }
}
