package net.prilafen.prilafen.ui.audio.playback;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import net.prilafen.prilafen.ui.audio.repository.AudioSource;
import net.prilafen.prilafen.ui.audio.repository.MusicProvider;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;

/**
 * Links the media session to the player: it answers the transport controls, moves in the queue
 * and publishes the playback state through PlaybackServiceCallback.
 */
public class PlaybackManager implements Playback.Callback {

    private static final String TAG = LogHelper.makeLogTag(PlaybackManager.class);

    /**
     * Custom action of the speed dialog; its extra "speed" holds the speed as text, e.g. "1.25f".
     */
    public static final String CUSTOM_ACTION_SPEED = "speedChange";
    public static final String EXTRA_SPEED = "speed";

    /**
     * Rewind and fast forward move by 15 s.
     */
    private static final long SKIP_STEP_MS = 15000;

    private final QueueManager queueManager;
    private final Playback playback;
    private final PlaybackServiceCallback serviceCallback;
    private final MediaSessionCallback mediaSessionCallback;

    public PlaybackManager(PlaybackServiceCallback serviceCallback, Resources resources,
                           MusicProvider musicProvider, QueueManager queueManager,
                           Playback playback) {
        this.serviceCallback = serviceCallback;
        this.queueManager = queueManager;
        this.mediaSessionCallback = new MediaSessionCallback();
        this.playback = playback;
        this.playback.setCallback(this);
    }

    public Playback getPlayback() {
        return playback;
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mediaSessionCallback;
    }

    /**
     * Handle a request to play music
     */
    public void handlePlayRequest() {
        LogHelper.log(TAG, "handlePlayRequest: mState=" + playback.getState());
        MediaSessionCompat.QueueItem currentMusic = queueManager.getCurrentMusic();
        if (currentMusic != null) {
            serviceCallback.onPlaybackStart();
            playback.play(currentMusic);
        }
    }

    /**
     * Handle a request to pause music
     */
    public void handlePauseRequest() {
        LogHelper.log(TAG, "handlePauseRequest: mState=" + playback.getState());
        if (playback.isPlaying()) {
            playback.pause();
            serviceCallback.onPlaybackStop();
        }
    }

    /**
     * Handle a request to stop music
     *
     * @param withError Error message in case the stop has an unexpected cause. The error
     *                  message will be set in the PlaybackState and will be visible to
     *                  MediaController clients.
     */
    public void handleStopRequest(String withError) {
        LogHelper.log(TAG, "handleStopRequest: mState=" + playback.getState() + " error=", withError);
        playback.stop(true);
        serviceCallback.onPlaybackStop();
        updatePlaybackState(withError);
    }

    /**
     * Update the current media player state, optionally showing an error message.
     *
     * @param error if not null, error message to present to the user.
     */
    public void updatePlaybackState(String error) {
        LogHelper.log(TAG, "updatePlaybackState, playback state=" + playback.getState());
        long position = playback.getCurrentStreamPosition();

        //noinspection ResourceType
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        int state = playback.getState();

        // If there is an error message, send it to the playback state:
        if (error != null) {
            // Error states are really only supposed to be used for errors that cause playback to
            // stop unexpectedly and persist until the user takes action to fix it.
            stateBuilder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        //noinspection ResourceType
        stateBuilder.setState(state, position, playback.getSpeed(), SystemClock.elapsedRealtime());

        // Set the activeQueueItemId if the current index is valid.
        MediaSessionCompat.QueueItem currentMusic = queueManager.getCurrentMusic();
        if (currentMusic != null) {
            stateBuilder.setActiveQueueItemId(currentMusic.getQueueId());
        }

        serviceCallback.onPlaybackStateUpdated(stateBuilder.build());

        if (state == PlaybackStateCompat.STATE_PLAYING ||
                state == PlaybackStateCompat.STATE_PAUSED) {
            serviceCallback.onNotificationRequired();
        }
    }

    private long getAvailableActions() {
        long actions =
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_REWIND |
                        PlaybackStateCompat.ACTION_FAST_FORWARD |
                        PlaybackStateCompat.ACTION_SEEK_TO;
        if (playback.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /**
     * Implementation of the Playback.Callback interface
     */
    @Override
    public void onCompletion() {
        // The media player finished playing the current song, so we go ahead
        // and start the next.
        if (queueManager.skipQueuePosition(1)) {
            handlePlayRequest();
            queueManager.updateMetadata();
        } else {
            // If skipping was not possible, we stop and release the resources:
            handleStopRequest(null);
        }
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            LogHelper.log(TAG, "play");
            handlePlayRequest();
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            LogHelper.log(TAG, "OnSkipToQueueItem:" + queueId);
            queueManager.setCurrentQueueItem(queueId);
            queueManager.updateMetadata();
        }

        @Override
        public void onSeekTo(long position) {
            LogHelper.log(TAG, "onSeekTo:", position);
            playback.seekTo((int) position);
        }

        /**
         * The extras carry the play type under AudioSource.PLAY_TYPE_KEY (bought talks, local
         * downloads or morning audio); the talk must already be in AudioRepository.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            String playType = extras == null ? null : extras.getString(AudioSource.PLAY_TYPE_KEY);
            LogHelper.log(TAG, "playFromMediaId mediaId:", mediaId, "  playType=", playType);
            queueManager.setQueueFromMusic(mediaId, playType);
            handlePlayRequest();
        }

        @Override
        public void onPause() {
            LogHelper.log(TAG, "pause. current state=" + playback.getState());
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            LogHelper.log(TAG, "stop. current state=" + playback.getState());
            handleStopRequest(null);
        }

        @Override
        public void onSkipToNext() {
            LogHelper.log(TAG, "skipToNext");
            if (queueManager.skipQueuePosition(1)) {
                handlePlayRequest();
            } else {
                handleStopRequest("Cannot skip");
            }
            queueManager.updateMetadata();
        }

        @Override
        public void onSkipToPrevious() {
            if (queueManager.skipQueuePosition(-1)) {
                handlePlayRequest();
            } else {
                handleStopRequest("Cannot skip");
            }
            queueManager.updateMetadata();
        }

        @Override
        public void onFastForward() {
            playback.seekTo(playback.getCurrentStreamPosition() + SKIP_STEP_MS);
        }

        @Override
        public void onRewind() {
            playback.seekTo(Math.max(0, playback.getCurrentStreamPosition() - SKIP_STEP_MS));
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (CUSTOM_ACTION_SPEED.equals(action) && extras != null) {
                try {
                    playback.setSpeed(Float.parseFloat(extras.getString(EXTRA_SPEED)));
                    updatePlaybackState(null);
                } catch (NumberFormatException | NullPointerException e) {
                    LogHelper.logError(TAG, "Unsupported speed ", extras.getString(EXTRA_SPEED));
                }
            } else {
                LogHelper.logError(TAG, "Unsupported action: ", action);
            }
        }

        /**
         * Handle free and contextual searches: the talks whose title contains the query are
         * queued and played.
         */
        @Override
        public void onPlayFromSearch(final String query, final Bundle extras) {
            LogHelper.log(TAG, "playFromSearch  query=", query, " extras=", extras);
            if (queueManager.setQueueFromSearch(query)) {
                handlePlayRequest();
            } else {
                updatePlaybackState("Could not find music");
            }
        }
    }

    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        void onNotificationRequired();

        void onPlaybackStop();

        void onPlaybackStateUpdated(PlaybackStateCompat newState);
    }
}
