/*
 * Binds each screen to MusicService and mirrors the session in a mini-player card. onCreate builds
 * the browser before the BaseActivity template and adds the card once the layout exists; onStart
 * connects and refreshes the card, and onStop unregisters the controller callback and disconnects.
 * On connection, connectionCallback passes the session token to connectToSession, which installs
 * the controller, registers controllerCallback and only then calls the onConnected hook. Every
 * session change ends in updateAudioCard, which rereads metadata and playback state from the
 * controller instead of using the callback arguments.
 */
package net.prilafen.prilafen.ui.audio.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.audio.ImageLoader;
import net.prilafen.prilafen.ui.audio.MusicService;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;

/**
 * Base of the screens that play talks. It keeps a MediaBrowserCompat connected to MusicService
 * from onStart to onStop, sets the session's MediaControllerCompat on the activity once connected
 * (screens reach the player through MediaControllerCompat.getMediaController(activity)), and shows
 * the mini-player card at the bottom while PrilaFenApp.isShowCard is set and something is loaded.
 *
 * The card goes into a FrameLayout with id audio_card_container when the layout has one (for
 * example above a bottom tab bar), otherwise it floats at the bottom of the content.
 */
public abstract class BaseAudioActivity extends BaseActivity {

    private static final String TAG = LogHelper.makeLogTag(BaseAudioActivity.class);

    private MediaBrowserCompat mediaBrowser;

    private View audioCard;
    private ImageView cardCover;
    private TextView cardTitle;
    private TextView cardSubtitle;
    private ImageView cardPlayPause;
    /**
     * URL of the cover shown or being loaded; it lets a repeated refresh skip reloading and lets a
     * late load be dropped.
     */
    private String coverUrl;
    /**
     * Tracks the slide position apart from visibility; updateAudioCard changes only visibility, so
     * a card slid out stays below the edge when it becomes VISIBLE again until showCard runs.
     */
    private boolean cardHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before the template runs, so initView and the fragments it adds can already reach
        // the browser; it connects in onStart.
        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class), connectionCallback, null);
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because setContentView runs there and findViewById would
        // find no container before it.
        addAudioCard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.log(TAG, "Activity onStart");
        // onStop always disconnects, so the browser is normally disconnected here; the check keeps
        // a second connect off a browser that already is connected.
        if (!mediaBrowser.isConnected()) {
            mediaBrowser.connect();
        }
        // Uses whatever controller is still set on the activity; fresh state arrives when
        // connectToSession runs after the connection.
        updateAudioCard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.log(TAG, "Activity onStop");
        // The callback is removed before disconnecting so a stopped screen no longer drives card
        // updates; connectToSession registers it again on the next connection.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    /**
     * The browser of this screen. It is connected between onStart and onStop.
     */
    public MediaBrowserCompat getMediaBrowser() {
        return mediaBrowser;
    }

    /**
     * Called once the session's controller is set on the activity.
     */
    protected void onConnected() {
    }

    /**
     * Slides the mini-player card in again after hideCard (scrolling up).
     */
    public void showCard() {
        if (audioCard == null || !cardHidden) {
            return;
        }
        cardHidden = false;
        audioCard.animate().translationY(0).setDuration(200).start();
    }

    /**
     * Slides the mini-player card out below the screen edge (scrolling down).
     */
    public void hideCard() {
        if (audioCard == null || cardHidden) {
            return;
        }
        cardHidden = true;
        // The slide distance is the height plus any bottom margin, so the card clears the edge
        // fully: a 64 px card with an 8 px bottom margin moves 72 px.
        int distance = audioCard.getHeight();
        ViewGroup.LayoutParams lp = audioCard.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            distance += ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
        }
        audioCard.animate().translationY(distance).setDuration(200).start();
    }

    private void addAudioCard() {
        ViewGroup container = (ViewGroup) findViewById(R.id.audio_card_container);
        // FrameLayout parameters with bottom gravity pin the card to the bottom of either
        // container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (container == null) {
            // Fallback to the window's content frame, so the card floats over the bottom of the
            // layout.
            container = (ViewGroup) findViewById(android.R.id.content);
        }
        if (container == null) {
            return;
        }
        // Not attached on inflation, so the parameters built above, not those of the layout file's
        // root, set the card's size and gravity.
        audioCard = LayoutInflater.from(this).inflate(R.layout.view_audio_card, container, false);
        cardCover = (ImageView) audioCard.findViewById(R.id.audio_card_cover);
        cardTitle = (TextView) audioCard.findViewById(R.id.audio_card_title);
        cardSubtitle = (TextView) audioCard.findViewById(R.id.audio_card_subtitle);
        cardPlayPause = (ImageView) audioCard.findViewById(R.id.audio_card_play);
        // Starts hidden; updateAudioCard shows it once a controller with metadata exists.
        audioCard.setVisibility(View.GONE);
        container.addView(audioCard, lp);

        audioCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullScreenPlayer();
            }
        });
        cardPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(BaseAudioActivity.this);
                // Before a connection, or before the session reports a state, a tap does nothing.
                if (controller == null || controller.getPlaybackState() == null) {
                    return;
                }
                // Playing or buffering pauses; every other state, such as paused, stopped, none or
                // error, asks to play.
                switch (controller.getPlaybackState().getState()) {
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                        controller.getTransportControls().pause();
                        break;
                    default:
                        controller.getTransportControls().play();
                        break;
                }
            }
        });
    }

    private void openFullScreenPlayer() {
        // SINGLE_TOP reuses the player screen when it is already on top instead of stacking a
        // second one.
        Intent intent = new Intent(this, FullScreenPlayerActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        // The current description is passed only when the session has metadata; otherwise the
        // player starts without the extra.
        if (controller != null && controller.getMetadata() != null) {
            intent.putExtra(MainActivity.EXTRA_CURRENT_MEDIA_DESCRIPTION,
                    controller.getMetadata().getDescription());
        }
        startActivity(intent);
    }

    /**
     * Shows the card with the loaded talk while PrilaFenApp.isShowCard is set; hides it otherwise.
     */
    private void updateAudioCard() {
        // Null when addAudioCard found no container.
        if (audioCard == null) {
            return;
        }
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        MediaMetadataCompat metadata = controller == null ? null : controller.getMetadata();
        // isShowCard is read on each refresh, not observed, so a change takes effect at the next
        // onStart or session callback.
        if (!PrilaFenApp.isShowCard || metadata == null) {
            audioCard.setVisibility(View.GONE);
            return;
        }
        audioCard.setVisibility(View.VISIBLE);
        MediaDescriptionCompat description = metadata.getDescription();
        cardTitle.setText(description.getTitle());
        cardSubtitle.setText(description.getSubtitle());
        updateCardCover(description);
        // controller is non-null here, since metadata is only non-null when a controller exists.
        updateCardPlayState(controller.getPlaybackState());
    }

    private void updateCardCover(MediaDescriptionCompat description) {
        // Without an icon the placeholder is shown and coverUrl cleared, so a later item with an
        // icon is loaded again.
        if (description.getIconUri() == null) {
            coverUrl = null;
            cardCover.setImageResource(R.mipmap.ic_launcher);
            return;
        }
        final String url = description.getIconUri().toString();
        // Same cover as last time: the shown image or the pending load is kept.
        if (url.equals(coverUrl)) {
            return;
        }
        coverUrl = url;
        // A cached icon is used at once; otherwise the placeholder shows until the asynchronous
        // load finishes.
        Bitmap icon = ImageLoader.getInstance().getIconImage(url);
        if (icon != null) {
            cardCover.setImageBitmap(icon);
        } else {
            cardCover.setImageResource(R.mipmap.ic_launcher);
            ImageLoader.getInstance().loadBitmap(url, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoaded(String loadedUrl, Bitmap bigImage, Bitmap iconImage) {
                    // A cover that arrives after the talk changed is dropped.
                    if (loadedUrl.equals(coverUrl)) {
                        cardCover.setImageBitmap(iconImage);
                    }
                }
            });
        }
    }

    private void updateCardPlayState(PlaybackStateCompat state) {
        // Buffering counts as playing, so the button shows pause, matching the click handler,
        // which pauses while buffering.
        boolean playing = state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
        cardPlayPause.setImageResource(playing
                ? R.drawable.uamp_ic_pause_white_48dp : R.drawable.uamp_ic_play_arrow_white_48dp);
    }

    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
        // Set before registering the callback and calling onConnected, so subclasses and fragments
        // that call getMediaController(this) in the hook get this controller.
        MediaControllerCompat.setMediaController(this, mediaController);
        mediaController.registerCallback(controllerCallback);
        // Refreshes at once, because the callback only fires on later changes.
        updateAudioCard();
        onConnected();
    }

    // Keeps the card in step with the session.
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                // Both callbacks ignore their arguments and let updateAudioCard reread the
                // controller.
                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    updateAudioCard();
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    updateAudioCard();
                }
            };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    LogHelper.log(TAG, "onConnected");
                    try {
                        // The session token is only available while connected, which holds inside
                        // this callback.
                        connectToSession(mediaBrowser.getSessionToken());
                    } catch (RemoteException e) {
                        // On failure the controller is not installed, the card keeps its previous
                        // state and the onConnected hook is not called.
                        LogHelper.logError(TAG, "could not connect media controller", e);
                    }
                }
            };
}
