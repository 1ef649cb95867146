/*
 * Builds and maintains the media notification of MusicService. A MediaControllerCompat on the
 * service's session feeds metadata and playback state into createNotification, which rebuilds the
 * whole notification on every change. startNotification shows it and moves the service to the
 * foreground, and a stopped or empty playback state removes it again. The notification's buttons
 * send package-bound broadcasts that this same object receives and turns into transport-control
 * calls. The constructor must run after the service has a session token, and startNotification
 * only takes effect once the session has both metadata and a playback state.
 */
package net.prilafen.prilafen.ui.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;

/**
 * The media notification of MusicService (not android.app.NotificationManager). It follows the
 * session through a MediaControllerCompat, keeps the service in the foreground while it is shown,
 * offers previous / play-pause / next, and a tap opens the full-screen player through
 * MainActivity.
 */
public class NotificationManager extends BroadcastReceiver {
    private static final String TAG = LogHelper.makeLogTag(NotificationManager.class);

    /**
     * On API 26 and above every notification is posted to this channel, which
     * createNotificationChannel creates when it is first needed.
     */
    private static final String CHANNEL_ID = "net.prilafen.prilafen.audio.PLAYBACK";
    /**
     * One fixed id, so startForeground, notify and cancel all act on the same single notification.
     */
    private static final int NOTIFICATION_ID = 412;
    /**
     * Shared by all five PendingIntents, which stay distinct because their intents differ in
     * action or kind; FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same intent.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Actions of the button broadcasts; onReceive maps each one to a single transport-control
     * call.
     */
    public static final String ACTION_PAUSE = "net.prilafen.prilafen.audio.pause";
    public static final String ACTION_PLAY = "net.prilafen.prilafen.audio.play";
    public static final String ACTION_PREV = "net.prilafen.prilafen.audio.prev";
    public static final String ACTION_NEXT = "net.prilafen.prilafen.audio.next";

    private final MusicService service;
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat controller;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Latest state and metadata seen; createNotification reads only these fields and never the
     * controller, so they must be refreshed before each rebuild.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;

    private final NotificationManagerCompat notificationManager;

    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent previousIntent;
    private final PendingIntent nextIntent;

    /**
     * True between a successful startNotification and the next stopNotification. It guards against
     * registering the receiver and the controller callback twice, and tells updateSessionToken
     * whether to re-register on a new controller.
     */
    private boolean started = false;

    /**
     * The service must already have its session token set.
     */
    public NotificationManager(MusicService service) throws RemoteException {
        this.service = service;
        // Creates controller and transportControls from the token; startNotification and onReceive
        // use both, which is why the service must have its token first.
        updateSessionToken();

        notificationManager = NotificationManagerCompat.from(service);

        String pkg = service.getPackageName();
        // setPackage delivers the broadcast only to this app's receivers; from API 31 a
        // PendingIntent must state IMMUTABLE or MUTABLE.
        pauseIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        playIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        previousIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nextIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A notification left over from a killed process is removed.
        notificationManager.cancelAll();
    }

    /**
     * Shows the notification and puts the service in the foreground. Nothing happens while it is
     * already shown or while the session has no metadata yet.
     */
    public void startNotification() {
        if (!started) {
            // Read straight from the controller, because the callback is not registered yet and
            // the fields may be stale from an earlier run.
            metadata = controller.getMetadata();
            playbackState = controller.getPlaybackState();

            Notification notification = createNotification();
            // A null notification means metadata or state is missing. Then nothing is registered
            // and started stays false, so a later call can try again.
            if (notification != null) {
                controller.registerCallback(controllerCallback);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_NEXT);
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);
                // From API 33 a runtime receiver must declare whether it is exported; these
                // actions come only from this app's own PendingIntents, so it is registered as not
                // exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    service.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    service.registerReceiver(this, filter);
                }
                // started is set last, after the receiver and the callback are in place, and
                // stopNotification undoes exactly these steps.
                service.startForeground(NOTIFICATION_ID, notification);
                started = true;
            }
        }
    }

    /**
     * Removes the notification and takes the service out of the foreground.
     */
    public void stopNotification() {
        if (started) {
            // Cleared first so that a second call returns at once.
            started = false;
            controller.unregisterCallback(controllerCallback);
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                // unregisterReceiver throws IllegalArgumentException for an unregistered receiver;
                // the catch keeps stopForeground below running in that case.
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // the receiver was not registered
            }
            // Passing true also removes the foreground notification itself.
            service.stopForeground(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action comes from one of the four button PendingIntents. For example, tapping pause
        // while playing sends ACTION_PAUSE, which becomes transportControls.pause(), and the
        // service's new state then reaches the notification through onPlaybackStateChanged.
        final String action = intent.getAction();
        LogHelper.log(TAG, "Received intent with action ", action);
        if (ACTION_PAUSE.equals(action)) {
            transportControls.pause();
        } else if (ACTION_PLAY.equals(action)) {
            transportControls.play();
        } else if (ACTION_NEXT.equals(action)) {
            transportControls.skipToNext();
        } else if (ACTION_PREV.equals(action)) {
            transportControls.skipToPrevious();
        } else {
            LogHelper.logWarning(TAG, "Unknown intent ignored. Action=", action);
        }
    }

    /**
     * Follows a new session token of the service (the session may be recreated).
     */
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        // The controller is rebuilt only when the token went from null to set or changed; an equal
        // token leaves the existing controller and its callback alone.
        if (sessionToken == null && freshToken != null ||
                sessionToken != null && !sessionToken.equals(freshToken)) {
            if (controller != null) {
                // The old controller's callback is dropped first so it does not stay subscribed
                // alongside the new one.
                controller.unregisterCallback(controllerCallback);
            }
            sessionToken = freshToken;
            if (sessionToken != null) {
                controller = new MediaControllerCompat(service, sessionToken);
                transportControls = controller.getTransportControls();
                // Re-subscribe only while shown; a hidden notification registers in
                // startNotification instead.
                if (started) {
                    controller.registerCallback(controllerCallback);
                }
            }
        }
    }

    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        Intent openUI = new Intent(service, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already on top, delivering the intent through
        // onNewIntent instead of stacking a new instance.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // MainActivity opens the full-screen player from this extra, and the description tells it
        // which item is current.
        openUI.putExtra(MainActivity.EXTRA_START_FULLSCREEN, true);
        if (description != null) {
            openUI.putExtra(MainActivity.EXTRA_CURRENT_MEDIA_DESCRIPTION, description);
        }
        return PendingIntent.getActivity(service, REQUEST_CODE, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            playbackState = state;
            LogHelper.log(TAG, "Received new playback state", state);
            // STOPPED or NONE ends playback, so the notification is removed and the service leaves
            // the foreground. Any other state, such as paused or buffering, rebuilds it so the
            // play/pause button and the ongoing flag follow the state.
            if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                    state.getState() == PlaybackStateCompat.STATE_NONE) {
                stopNotification();
            } else {
                Notification notification = createNotification();
                if (notification != null) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Qualified because the parameter shadows the field.
            NotificationManager.this.metadata = metadata;
            LogHelper.log(TAG, "Received new metadata ", metadata);
            Notification notification = createNotification();
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            LogHelper.log(TAG, "Session was destroyed, resetting to the new session token");
            try {
                // The session behind this controller is gone; if the service's current token
                // differs, it gets a new controller.
                updateSessionToken();
            } catch (RemoteException e) {
                LogHelper.logError(TAG, e, "could not connect media controller");
            }
        }
    };

    private Notification createNotification() {
        LogHelper.log(TAG, "updateNotificationMetadata. metadata=", metadata);
        // Both are needed: the metadata gives the text and the art, and the state decides which
        // buttons show.
        if (metadata == null || playbackState == null) {
            return null;
        }

        MediaDescriptionCompat description = metadata.getDescription();

        String fetchArtUrl = null;
        Bitmap art = null;
        if (description.getIconUri() != null) {
            // The icon is taken from the cache; a missing one is loaded and the notification
            // is updated when it arrives.
            String artUrl = description.getIconUri().toString();
            // Only the small cached icon is used here. A cache miss leaves art null and records
            // the URL, so the load starts only after the builder exists.
            art = ImageLoader.getInstance().getIconImage(artUrl);
            if (art == null) {
                fetchArtUrl = artUrl;
            }
        }
        // The launcher icon fills in both when the item has no icon URI and while its icon is
        // still loading.
        if (art == null) {
            art = BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, CHANNEL_ID);

        // Index of play/pause among the actions, for the compact view. For example, with
        // ACTION_SKIP_TO_PREVIOUS in the actions bitmask, previous is 0, play/pause is 1 and next
        // is 2, so the compact view shows index 1; without it, play/pause is 0.
        int playPauseButtonPosition = 0;
        // The previous button is shown only when the session allows skipping back.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            notificationBuilder.addAction(android.R.drawable.ic_media_previous,
                    service.getString(R.string.label_previous), previousIntent);
            playPauseButtonPosition = 1;
        }

        addPlayPauseAction(notificationBuilder);

        // Same check for next; it comes after play/pause, so it never shifts the compact index.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(android.R.drawable.ic_media_next,
                    service.getString(R.string.label_next), nextIntent);
        }

        // setMediaSession links the notification to the session for the system media controls, and
        // setOnlyAlertOnce keeps the frequent rebuilds silent.
        notificationBuilder
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(playPauseButtonPosition)
                        .setMediaSession(sessionToken))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(description))
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(art);

        // Runs after the builder is filled, since it may set the ongoing flag on it.
        setNotificationPlaybackState(notificationBuilder);
        if (fetchArtUrl != null) {
            // The builder is passed along so the art callback can rebuild this same notification
            // with the loaded icon.
            fetchBitmapFromURLAsync(fetchArtUrl, notificationBuilder);
        }

        return notificationBuilder.build();
    }

    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        // Any state other than PLAYING, including paused, buffering or error, shows the play
        // button.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.label_pause);
            icon = R.drawable.uamp_ic_pause_white_48dp;
            intent = pauseIntent;
        } else {
            label = service.getString(R.string.label_play);
            icon = R.drawable.uamp_ic_play_arrow_white_48dp;
            intent = playIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {
        // While not started, which includes the first build inside startNotification, this takes
        // the service out of the foreground and leaves the ongoing flag unset.
        if (playbackState == null || !started) {
            service.stopForeground(true);
            return;
        }
        // The notification can only be swiped away while paused.
        builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    private void fetchBitmapFromURLAsync(final String bitmapUrl, final NotificationCompat.Builder builder) {
        ImageLoader.getInstance().loadBitmap(bitmapUrl, new ImageLoader.OnLoadListener() {
            @Override
            public void onLoaded(String url, Bitmap bigImage, Bitmap iconImage) {
                // The load may finish after the track changed, so the icon is applied only if the
                // current metadata still points to the same URL; otherwise an old cover would
                // replace the new one.
                if (metadata != null && metadata.getDescription().getIconUri() != null &&
                        metadata.getDescription().getIconUri().toString().equals(url)) {
                    LogHelper.log(TAG, "fetchBitmapFromURLAsync: set bitmap to ", url);
                    // iconImage is the small cached variant, not the big background image.
                    builder.setLargeIcon(iconImage);
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                }
            }
        });
    }

    private void createNotificationChannel() {
        android.app.NotificationManager manager =
                (android.app.NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null when the channel is absent, so it is created only
        // once; IMPORTANCE_LOW shows it without sound.
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.notification_channel),
                    android.app.NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }
}
