/*
 * Runs the media browser service behind the audio player. onCreate wires MusicProvider,
 * QueueManager, PlaybackFocus and PlaybackManager to one MediaSessionCompat: transport callbacks
 * go to PlaybackManager, while queue and metadata changes flow back into the session.
 * PlaybackManager reports start, stop, state and notification needs through the
 * PlaybackServiceCallback methods here, which toggle the session, the foreground notification and
 * a delayed self-stop. Browsing clients get a root from onGetRoot and children from the provider,
 * loaded on demand if the catalog is not ready. A weakly held handler stops the service 30 seconds
 * after a start command or playback stop unless audio is playing.
 */
package net.prilafen.prilafen.ui.audio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.audio.playback.PlaybackFocus;
import net.prilafen.prilafen.ui.audio.playback.PlaybackManager;
import net.prilafen.prilafen.ui.audio.playback.QueueManager;
import net.prilafen.prilafen.ui.audio.repository.MusicProvider;
import net.prilafen.prilafen.ui.audio.ui.MusicPlayerActivity;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;

public class MusicService extends MediaBrowserServiceCompat implements PlaybackManager.PlaybackServiceCallback {
    private static final String TAG = LogHelper.makeLogTag(MusicService.class);
    public static final String ACTION_CMD = "com.example.android.uamp.ACTION_CMD";
    public static final String CMD_PAUSE = "CMD_PAUSE";
    public static final String CMD_STOP_CASTING = "CMD_STOP_CASTING";
    public static final String EXTRA_CMD_NAME = "CMD_NAME";
    public static final String EXTRA_CAST_NAME = "com.example.android.uamp.CAST_NAME";
    /**
     * Idle delay before the handler may stop the service: 30000 ms, that is 30 seconds.
     */
    private static final int SERVICE_STOP_DELAY_MS = 30000;
    /**
     * Its pending message is cancelled or replaced whenever a start command arrives or playback
     * starts or stops.
     */
    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
    private MediaSessionCompat mediaSession;
    private PlaybackManager playbackManager;
    private NotificationManager notificationManager;
    private MusicProvider musicProvider;
    private Bundle extras;
    private PackageValidator packageValidator;

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.log(TAG, "onCreate");
        musicProvider = new MusicProvider();
        // Starts loading the catalog early with no callback, so later browse requests may find it
        // already initialized.
        musicProvider.retrieveMediaAsync((MusicProvider.MusicProviderCallback) null);
        packageValidator = new PackageValidator(this);
        // The listener reads mediaSession and playbackManager only when it fires, so it relies on
        // both fields being assigned further down this method.
        QueueManager queueManager = new QueueManager(musicProvider, getResources(),
                new QueueManager.QueueListener() {
                    @Override
                    public void onMetadataChanged(MediaMetadataCompat metadata) {
                        mediaSession.setMetadata(metadata);
                    }

                    @Override
                    public void onMetadataRetrieveError() {
                        playbackManager.updatePlaybackState(getString(R.string.error_no_metadata));
                    }

                    @Override
                    public void onCurrentQueueIndexUpdated(int shuffleMode) {
                        // A new current queue position starts playback of that item right away.
                        playbackManager.handlePlayRequest();
                    }

                    @Override
                    public void onQueueUpdated(final String title, List<MediaSessionCompat.QueueItem> newQueue) {
                        mediaSession.setQueue(newQueue);
                        mediaSession.setQueueTitle(title);

                    }
                });
        PlaybackFocus playbackFocus = new PlaybackFocus(this, musicProvider);
        playbackManager = new PlaybackManager(this, getResources(), musicProvider, queueManager, playbackFocus);
        mediaSession = new MediaSessionCompat(this, "MusicService");
        // Publishing the token lets connected MediaBrowserCompat clients build controllers for
        // this session.
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setCallback(playbackManager.getMediaSessionCallback());
        // Media button and transport control events then reach the PlaybackManager callback set
        // just above.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        Context context = getApplicationContext();
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        // Tapping the session UI reopens MusicPlayerActivity; FLAG_UPDATE_CURRENT reuses a pending
        // intent with the same request code, and FLAG_IMMUTABLE keeps senders from altering it.
        PendingIntent pi = PendingIntent.getActivity(context, 99 /*request code*/,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mediaSession.setSessionActivity(pi);
        // The same Bundle object is kept in the field and handed to the session as its extras.
        extras = new Bundle();
        mediaSession.setExtras(extras);
        // Publishes an initial playback state with no error message.
        playbackManager.updatePlaybackState(null);
        try {
            notificationManager = new NotificationManager(this);
        } catch (RemoteException e) {
            // A failed notification setup is rethrown unchecked, so service creation fails instead
            // of running without notifications.
            throw new IllegalStateException("Could not create a AudioNotificationManager", e);
        }
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // A sticky service recreated by the system gets a null intent; then only the stop timer is
        // reset.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(EXTRA_CMD_NAME);
            // Among ACTION_CMD commands only CMD_PAUSE leads to a call; any other action is
            // treated as a media button intent.
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    playbackManager.handlePauseRequest();
                } else if (CMD_STOP_CASTING.equals(command)) {

                }
            } else {
                // Try to handle the intent as a media button event wrapped by MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }
        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Each start command pushes the idle stop back by another 30 seconds; audio that is still
        // playing blocks the stop when it fires.
        delayedStopHandler.sendEmptyMessageDelayed(0, SERVICE_STOP_DELAY_MS);

        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the started service when the user removes the app's task.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        LogHelper.log(TAG, "onDestroy");
        // Playback is stopped first, while the notification and session still exist; the session
        // is released last.
        playbackManager.handleStopRequest(null);
        notificationManager.stopNotification();
        // Drops any pending stop message so the handler does not act on a destroyed service.
        delayedStopHandler.removeCallbacksAndMessages(null);
        mediaSession.release();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
                                 Bundle rootHints) {
        LogHelper.log(TAG, "OnGetRoot: clientPackageName=" + clientPackageName,
                "; clientUid=" + clientUid + " ; rootHints=", rootHints);
        // To ensure you are not allowing any arbitrary app to browse your app's contents, you
        // need to check the origin:
        if (!packageValidator.isCallerAllowed(this, clientPackageName, clientUid)) {
            // If the request comes from an untrusted package, return an empty browser root.
            // If you return null, then the media browser will not be able to connect and
            // no further calls will be made to other media browsing methods.
            LogHelper.log(TAG, "OnGetRoot: Browsing NOT ALLOWED for unknown caller. "
                    + "Returning empty browser root so all apps can use MediaController."
                    + clientPackageName);
            return new BrowserRoot("__EMPTY_ROOT__", null);
        }
        // Allowed callers get the provider's real root id and can browse the catalog.
        return new BrowserRoot(MusicProvider.MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull final String parentMediaId,
                               @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        LogHelper.log(TAG, "OnLoadChildren: parentMediaId=", parentMediaId);

        // The placeholder root handed out by onGetRoot has no children.
        if ("__EMPTY_ROOT__".equals(parentMediaId)) {
            result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
        } else if (musicProvider.isInitialized()) {
            result.sendResult(musicProvider.getChildren(parentMediaId, getResources()));
        } else {
            // Use result.detach to allow calling result.sendResult from another thread:
            result.detach();

            // The success flag is not checked; the children are read and sent either way,
            // completing the detached result.
            musicProvider.retrieveMediaAsync(new MusicProvider.MusicProviderCallback() {
                @Override
                public void onMusicCatalogReady(boolean success) {
                    result.sendResult(musicProvider.getChildren(parentMediaId, getResources()));
                }
            });
        }
    }

    @Override
    public void onPlaybackStart() {
        // Marking the session active lets it receive media button events while playing.
        mediaSession.setActive(true);
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Starting the service explicitly keeps it alive after browser clients unbind, since a
        // started service runs until stopSelf.
        startService(new Intent(getApplicationContext(), MusicService.class));
    }

    @Override
    public void onPlaybackStop() {
        // The inactive session stops taking media buttons, and the service lingers 30 seconds
        // before the handler checks again.
        mediaSession.setActive(false);
        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, SERVICE_STOP_DELAY_MS);
        // Passing true also removes the playback notification along with foreground status.
        stopForeground(true);
    }

    @Override
    public void onNotificationRequired() {
        notificationManager.startNotification();
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat state) {
        mediaSession.setPlaybackState(state);
    }

    /**
     * Holds the service only weakly so a queued delayed message does not keep a destroyed service
     * in memory.
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<MusicService> serviceRef;

        private DelayedStopHandler(MusicService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicService service = serviceRef.get();
            // If the service was collected or no Playback exists yet, the message is dropped and
            // the service keeps running.
            if (service != null && service.playbackManager.getPlayback() != null) {
                if (service.playbackManager.getPlayback().isPlaying()) {
                    LogHelper.log(TAG, "Ignoring delayed stop since the media player is in use.");
                    return;
                }
                LogHelper.log(TAG, "Stopping service with delay handler.");
                // Nothing was playing when the delay ran out, so the service stops itself.
                service.stopSelf();
            }
        }
    }

}
