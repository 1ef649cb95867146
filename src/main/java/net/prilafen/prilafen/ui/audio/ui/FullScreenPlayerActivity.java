/*
 * Full-screen audio player screen that connects to MusicService through a MediaBrowserCompat and,
 * once connected, binds a MediaControllerCompat. It mirrors the session's metadata and playback
 * state into the title lines, cover, seek bar, download button and transport buttons. While audio
 * plays, a single-thread scheduler fires once a second and posts updateProgress to the main
 * thread, which estimates the position from the last reported state. Bottom dialogs offer a speed
 * list, the queue from AudioRepository, and sharing through the Umeng SDK. Downloads go through
 * AudioDownloadManager and report back to this activity. The browser connects in onStart and
 * disconnects in onStop, where the controller callback is also unregistered; the scheduler and the
 * event-bus subscription are released in onDestroy.
 */
package net.prilafen.prilafen.ui.audio.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.ManuscriptBean;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.FinishEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.audio.ImageLoader;
import net.prilafen.prilafen.ui.audio.MusicService;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;
import net.prilafen.prilafen.ui.audio.utils.PlaybackChecker;
import net.prilafen.prilafen.ui.audio.download.AudioDownloadManager;
import net.prilafen.prilafen.ui.audio.download.DownloadCallback;
import net.prilafen.prilafen.ui.audio.playback.PlaybackManager;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkManuscriptActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.adapter.AudioListAdapter;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;
import net.prilafen.prilafen.ui.geek.adapter.SpeedListAdapter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * Acts as the DownloadCallback for both download buttons (the header one and the per-row one) and
 * as the play listener for rows in the play-list dialog.
 */
public class FullScreenPlayerActivity extends BaseActivity implements DownloadCallback, AudioListAdapter.OnPlayClickListener {
    private static final String LOG_TAG = LogHelper.makeLogTag(FullScreenPlayerActivity.class);

    /**
     * The first tick fires 100 ms after scheduling, and later ticks follow every 1000 ms.
     */
    private static final long POSITION_UPDATE_DELAY = 100;
    private static final long POSITION_UPDATE_PERIOD = 1000;

    @BindView(R.id.background_image)
    ImageView mBackgroundImage;
    @BindView(R.id.startText)
    TextView mStart;
    @BindView(R.id.endText)
    TextView mEnd;
    @BindView(R.id.play_pause)
    ImageView mPlayPause;
    @BindView(R.id.controllers)
    View mControllers;
    @BindView(R.id.next)
    ImageView mSkipNext;
    @BindView(R.id.prev)
    ImageView mSkipPrev;
    @BindView(R.id.rewind)
    ImageView mRewind;
    @BindView(R.id.fastForward)
    ImageView mFastForward;
    /**
     * Progress and max are both in milliseconds, since they come straight from the session
     * position and METADATA_KEY_DURATION.
     */
    @BindView(R.id.seekBar1)
    SeekBar mSeekbar;
    @BindView(R.id.line1)
    TextView mLine1;
    @BindView(R.id.line2)
    TextView mLine2;
    @BindView(R.id.btn_speed)
    Button btn_speed;

    /**
     * Header download button; its icon, text and clickability are recomputed from the file on disk
     * in updateMediaDescription and onSuccess.
     */
    @BindView(R.id.tv_play_download)
    TextView mDownLoad;

    /**
     * Root view whose touch listener turns a downward swipe into downClose.
     */
    @BindView(R.id.pageView)
    View parentView;

    /**
     * Shared by the close button and the swipe-down gesture, so both leave with the same
     * transition.
     */
    @OnClick(R.id.downClose)
    void downClose() {
        finish();
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @OnClick(R.id.speed)
    void speed() {
        showSpeedDialog();
    }

    @OnClick(R.id.tv_play_list)
    void tv_play_list() {
        showPlayListDialog();
    }

    /**
     * Does nothing until updateMediaDescription has set talk, which happens only for items that
     * are not MORNING_AUDIO.
     */
    @OnClick(R.id.tv_play_content)
    void tv_play_content() {
        if (talk == null) {
            return;
        }
        // A title with this fixed suffix opens the post detail by talk id; any other title opens
        // the manuscript screen, with the parsed manuscript when one exists.
        if (talk.getTitle().endsWith("极客早知道")) {
            Intent intent = new Intent(this, PostDetailActivity.class);
            intent.putExtra("direct_id", talk.getId());
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            Bundle bundle = new Bundle();
            if (manuscript != null) {
                bundle.putParcelable("manuscript", manuscript);
            }
            IntentHelper.startActivityWithBundle(this, IFTalkManuscriptActivity.class, bundle);
        }

    }

    /**
     * Requires metadata, which is stored only by bindMediaController or onMetadataChanged, so a
     * tap before the session reports anything is ignored.
     */
    @OnClick(R.id.tv_play_download)
    void tv_play_download() {
        if (metadata != null) {
            AudioDownloadManager.getInstance(this).downloadAudio(talk, ImageSaveUtils.getAudioDirectory(this), this);
            // This label stays until onSuccess replaces it. onFailure leaves it as is.
            mDownLoad.setText("等待中");
        }
    }

    @OnClick(R.id.tv_play_share)
    void tv_play_share() {
        showShareDialog();
    }


    /**
     * URL of the most recently requested cover; an async load whose URL no longer matches it is
     * discarded in updateCover.
     */
    private String iconUrl;
    /**
     * Talk for the current media id, looked up in AudioRepository; MORNING_AUDIO items leave it
     * unchanged.
     */
    private IFTalkBean talk;
    private ManuscriptBean manuscript;
    /**
     * Original text of the download button, captured in initView so it can be restored when the
     * current talk's file is absent.
     */
    private CharSequence downloadLabel;
    private rx.Subscription finishSubscription;

    /**
     * Latest state from updatePlaybackState; updateProgress reads it on every tick.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Set together with the UI updates in bindMediaController and onMetadataChanged;
     * tv_play_download checks it before downloading.
     */
    private MediaMetadataCompat metadata;
    private MediaBrowserCompat mediaBrowser;

    private Drawable pauseIcon;
    private Drawable playIcon;

    /**
     * Handle of the one periodic tick task; scheduleSeekbarUpdate replaces it and
     * stopSeekbarUpdate cancels it.
     */
    private ScheduledFuture<?> positionUpdateFuture;
    private AudioListAdapter audioListAdapter;
    private SpeedListAdapter speedListAdapter;
    /**
     * Created during activity construction on the main thread, so tasks posted to it run where
     * views may be touched.
     */
    private final Handler handler = new Handler();
    private final Runnable updatePositionTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    /**
     * This thread only posts updatePositionTask to handler and never touches views itself.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageTracker.hideLoading();
        // Captured before any state update can overwrite the button text.
        downloadLabel = mDownLoad.getText();
        // Both adapters are created once here and reused every time a dialog opens, so dialogs
        // share their data and listeners.
        audioListAdapter = new AudioListAdapter(this, true);
        speedListAdapter = new SpeedListAdapter(this, true);
        // Row play and download buttons in the play-list dialog call onPlayClick.
        audioListAdapter.setPlayListener(this);

        pauseIcon = ContextCompat.getDrawable(this, R.drawable.uamp_ic_pause_white_48dp);
        playIcon = ContextCompat.getDrawable(this, R.drawable.uamp_ic_play_arrow_white_48dp);

        // These transport listeners look up the controller on every click. It is set when
        // bindMediaController runs.
        mSkipNext.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls().skipToNext();
                    }
                });
        mSkipPrev.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls().skipToPrevious();
                    }
                });
        mRewind.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls().rewind();
                    }
                });
        mFastForward.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls().fastForward();
                    }
                });

        // Reads the state from the controller at click time rather than from the playbackState
        // field, and does nothing when the session has no state yet.
        mPlayPause.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlaybackStateCompat stateObj = MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getPlaybackState();
                        if (stateObj != null) {
                            final int state = stateObj.getState();
                            MediaControllerCompat.TransportControls controls =
                                    MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls();
                            // Paused or stopped starts playback and the ticks; playing or
                            // buffering pauses and stops them. Any other state is only logged.
                            switch (state) {
                                case PlaybackStateCompat.STATE_PAUSED:
                                case PlaybackStateCompat.STATE_STOPPED:
                                    controls.play();
                                    scheduleSeekbarUpdate();
                                    break;
                                case PlaybackStateCompat.STATE_PLAYING:
                                case PlaybackStateCompat.STATE_BUFFERING:
                                    controls.pause();
                                    stopSeekbarUpdate();
                                    break;
                                default:
                                    LogHelper.log(LOG_TAG, "onClick with state ", state);
                            }
                        }
                    }
                });

        // Ticks stop while the thumb is dragged so they don't pull it back. On release the session
        // seeks to the thumb position in ms and ticks restart.
        mSeekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls().seekTo(seekBar.getProgress());
                        scheduleSeekbarUpdate();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        stopSeekbarUpdate();
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Runs for both user drags and tick updates. Progress is in ms, so 125000
                        // becomes 125 seconds, which formats as 2:05.
                        mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
                    }
                });

        // Only on first creation; a recreated activity skips it.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        // Built here but connected in onStart; onConnected then binds the controller.
        mediaBrowser = new MediaBrowserCompat(
                this,
                new ComponentName(this, MusicService.class),
                connectionCallback,
                null);

        // Records where the touch went down and the last move position. On release, a downward
        // movement of more than 25 px closes the page; for example down at y=100 and last move at
        // y=140 gives 40, which closes. Every event is consumed.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0;
            float downY = 0;
            float moveX = 0;
            float moveY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Starts the move coordinates at the down point, so a tap with no move
                        // yields a zero delta and does not close.
                        moveX = downX;
                        moveY = downY;
                        break;
                    case MotionEvent.ACTION_UP:
                        if ((moveY - downY) > 0 && Math.abs(moveY - downY) > 25) {
                            downClose();
                        }
                        if ((moveY - downY) < 0 && Math.abs(moveY - downY) > 25) {

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                }
                return true;
            }
        });

        // Listens for FinishEvent on the main thread; a finished event closes the share dialog and
        // clears the loading indicator.
        finishSubscription = RxBus.getInstance().toObservable(FinishEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object event) {
                        handleFinish((FinishEvent) event);
                    }

                    public void handleFinish(FinishEvent event) {
                        if (event.finished) {
                            dismissShareDialog();
                            pageTracker.hideLoading();
                        }
                    }
                });
    }

    private void handleIntent(Intent intent) {
    }

    /**
     * Binds fully only when the session already has metadata. Otherwise the controller is set but
     * no callback is attached to this activity.
     */
    private void bindMediaController(MediaSessionCompat.Token token) throws RemoteException {
        // Registering the controller on the activity is what lets every click listener reach it
        // through getMediaController.
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
        MediaControllerCompat.setMediaController(this, mediaController);
        if (mediaController.getMetadata() == null) {
            return;
        }
        // The callback is registered before the current state and metadata are read, so later
        // changes also reach updatePlaybackState and onMetadataChanged.
        mediaController.registerCallback(controllerCallback);
        PlaybackStateCompat state = mediaController.getPlaybackState();
        updatePlaybackState(state);

        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (metadata != null) {
            updateMediaDescription(metadata.getDescription());
            updateDuration(metadata);
            this.metadata = metadata;
        }
        // Uses the playbackState just stored by updatePlaybackState, so the seek bar shows the
        // right position before the first tick.
        updateProgress();

        // Playing or buffering restarts the ticks even though updatePlaybackState stops them for
        // buffering.
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING ||
                state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            scheduleSeekbarUpdate();
        }
    }

    private void scheduleSeekbarUpdate() {
        // Cancels any earlier task first, so at most one periodic tick is active.
        stopSeekbarUpdate();
        // After onDestroy has shut the executor down, scheduling is skipped; scheduleAtFixedRate
        // would otherwise throw RejectedExecutionException.
        if (!scheduler.isShutdown()) {
            positionUpdateFuture = scheduler.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Moves each tick onto the main thread, because updateProgress writes
                            // to the seek bar.
                            handler.post(updatePositionTask);
                        }
                    }, POSITION_UPDATE_DELAY, POSITION_UPDATE_PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    private void stopSeekbarUpdate() {
        if (positionUpdateFuture != null) {
            // cancel(false) lets a tick already running finish but stops later ones.
            positionUpdateFuture.cancel(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mediaBrowser != null) {
            // Connects on every start; the connection callback then calls bindMediaController with
            // the session token.
            mediaBrowser.connect();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_close, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects and detaches the controller callback, so session changes no longer reach the
        // views while the activity is stopped.
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Ticks are cancelled before the executor is shut down. scheduleSeekbarUpdate checks isShutdown, so
        // no new ticks can be scheduled afterwards.
        super.onDestroy();
        stopSeekbarUpdate();
        scheduler.shutdown();
        if (finishSubscription != null) {
            finishSubscription.unsubscribe();
        }
    }

    /**
     * Does nothing without an icon URI. It tries the loader's cached bitmap first, then the
     * description's own bitmap, and only loads asynchronously when both are null.
     */
    private void updateCover(@NonNull MediaDescriptionCompat description) {
        if (description.getIconUri() != null) {
            iconUrl = description.getIconUri().toString();
            ImageLoader imageLoader = ImageLoader.getInstance();
            Bitmap icon = imageLoader.getBitmap(iconUrl);
            if (icon == null) {
                icon = description.getIconBitmap();
            }
            if (icon != null) {
                mBackgroundImage.setImageBitmap(icon);
            } else {
                imageLoader.loadBitmap(iconUrl, new ImageLoader.OnLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap background, Bitmap icon) {
                        // Drops a result whose URL is no longer iconUrl, which happens when the
                        // track changed while the load was running.
                        if (url.equals(iconUrl)) {
                            mBackgroundImage.setImageBitmap(background);
                        }
                    }
                });
            }
        }
    }

    /**
     * MORNING_AUDIO items only set the two text lines and hide the download button. Other items
     * also parse the manuscript, update the cover, look up talk and refresh the download button.
     */
    private void updateMediaDescription(MediaDescriptionCompat description) {
        if (null != description) {
            if (PlaybackChecker.getMediaType(description.getMediaId()).equals("MORNING_AUDIO")) {
                mLine1.setText(description.getTitle());
                mLine2.setText(description.getSubtitle());
                mDownLoad.setVisibility(View.GONE);
            } else {
                LogHelper.log(LOG_TAG, "updateMediaDescription called ");
                mLine1.setText(description.getTitle());
                mLine2.setText(description.getSubtitle());
                // The description text of these items holds JSON that Gson maps to ManuscriptBean.
                manuscript = PrilaFenApp.getGson().fromJson(description.getDescription().toString(), ManuscriptBean.class);
                updateCover(description);
                // The lines below dereference talk, so the repository must already hold a talk for
                // this media id.
                talk = AudioRepository.getInstance().getTalk(description.getMediaId());

                //判断是否已经下载
                String audioFilePath = ImageSaveUtils.getAudioDirectory(this) + "/" + talk.getAudio().getOriginalFilename();
                // The path is the audio directory, a slash and the original file name, the same
                // path onSuccess checks.
                File audioFile = new File(audioFilePath);
                if (audioFile.exists()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.btn_down_completed);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                    mDownLoad.setCompoundDrawables(null, drawable, null, null);//画在上边
                    mDownLoad.setClickable(false);
                    mDownLoad.setText("已下载");
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.btn_download);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                    mDownLoad.setCompoundDrawables(null, drawable, null, null);//画在上边
                    mDownLoad.setClickable(true);
                    mDownLoad.setText(downloadLabel);
                }
                // isFree is compared as a string. The download button is hidden when it equals
                // "true" and shown otherwise, whatever the file state.
                if (talk.getIsFree().equals("true")){
                    mDownLoad.setVisibility(View.GONE);
                } else {
                    mDownLoad.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata != null) {
            LogHelper.log(LOG_TAG, "updateDuration called ");
            // The duration in ms is narrowed to int for the seek bar; for example 185000 sets max
            // to 185000 and the end label to 3:05.
            int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            mSeekbar.setMax(duration);
            mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
        }
    }

    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state != null) {
            // Stored before anything else so updateProgress ticks see the newest position and
            // speed.
            playbackState = state;
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
            if (controller != null && controller.getExtras() != null) {
                String castName = controller.getExtras().getString("com.example.android.uamp.CAST_NAME");
                if (castName != null) {
                    getResources().getString(R.string.casting_to_device, castName);
                }
            }
            final int state1 = state.getState();
            // Stopped or none shows the play icon and stops ticks; paused does the same and also
            // shows the controls; playing shows the pause icon and starts ticks.
            switch (state1) {
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                    pageTracker.hideLoading();
                    mPlayPause.setVisibility(View.VISIBLE);
                    mPlayPause.setImageDrawable(playIcon);
                    stopSeekbarUpdate();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mControllers.setVisibility(View.VISIBLE);
                    pageTracker.hideLoading();
                    mPlayPause.setVisibility(View.VISIBLE);
                    mPlayPause.setImageDrawable(playIcon);
                    stopSeekbarUpdate();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    pageTracker.hideLoading();
                    mPlayPause.setVisibility(View.VISIBLE);
                    mPlayPause.setImageDrawable(pauseIcon);
                    mControllers.setVisibility(View.VISIBLE);
                    scheduleSeekbarUpdate();
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    // While buffering, the play button is hidden behind the loading indicator and
                    // ticks stop until a playing state arrives.
                    mPlayPause.setVisibility(View.INVISIBLE);
                    pageTracker.showLoading();
                    stopSeekbarUpdate();
                    break;
                default:
                    LogHelper.log(LOG_TAG, "Unhandled state ", state.getState());
            }

            // The skip buttons are visible only when the session's actions bitmask includes the
            // matching skip action.
            mSkipNext.setVisibility(
                    (state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) == 0
                            ? View.INVISIBLE : View.VISIBLE);
            mSkipPrev.setVisibility(
                    (state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) == 0
                            ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // Receive callbacks from the MediaController.
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    LogHelper.log(LOG_TAG, "onPlaybackstate changed", state);
                    updatePlaybackState(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (metadata != null) {
                        updateMediaDescription(metadata.getDescription());
                        updateDuration(metadata);
                        FullScreenPlayerActivity.this.metadata = metadata;
                        audioListAdapter.notifyDataSetChanged();
                    }
                }
            };

    // onConnected() is called when the connection to the media browser service
    // completes; we then bind a MediaControllerCompat to the session.
    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    LogHelper.log(LOG_TAG, "onConnected");
                    try {
                        bindMediaController(mediaBrowser.getSessionToken());
                    } catch (RemoteException e) {
                        LogHelper.log(LOG_TAG, e, "could not connect media controller");
                    }
                }
            };

    /**
     * Does nothing until a state has been stored. While paused or in any other state, the reported
     * position is shown as is.
     */
    private void updateProgress() {
        if (playbackState != null) {
            long currentPosition = playbackState.getPosition();
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // While playing, estimate the position as the last reported position
                // plus (time elapsed since that report * playback speed).
                long timeDelta = SystemClock.elapsedRealtime() -
                        playbackState.getLastPositionUpdateTime();
                // Example: position 30000 ms, last update 2000 ms ago, speed 1.5 gives 30000 +
                // 3000 = 33000. The compound assignment narrows the float product back to long.
                currentPosition += (int) timeDelta * playbackState.getPlaybackSpeed();
            }
            // Narrowed to int to fit the seek bar, whose scale is ms.
            mSeekbar.setProgress((int) currentPosition);
        }
    }

    /**
     * Builds a fresh dialog each time around the shared speedListAdapter, with four fixed speeds.
     */
    private void showSpeedDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_speed, null);
        TextView tv_close = view.findViewById(R.id.tv_close);
        RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.ic_audio_list);
        // Vertical scrolling is disabled, so the list never scrolls within the dialog.
        rv_list.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_list.setAdapter(speedListAdapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition = -1;

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last position per span, and findMaxPosition
                        // picks the largest.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastItemPosition = findMaxPosition(lastPositions);
                    }

                    // 判断是否滚动到底部
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    }
                }
            }
        });

        final List<String> speeds = Arrays.asList("1", "1.25", "1.5", "2");
        speedListAdapter.setData(speeds, false);
        speedListAdapter.setListener(new SpeedListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MediaControllerCompat.TransportControls mTransportControls = MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls();
                Bundle bundle = new Bundle();
                // The speed string gets an "f" suffix, so row 1 sends "1.25f" as EXTRA_SPEED with
                // the speed custom action.
                bundle.putString(PlaybackManager.EXTRA_SPEED, String.valueOf(speeds.get(position) + "f"));
                mTransportControls.sendCustomAction(PlaybackManager.CUSTOM_ACTION_SPEED, bundle);
                // The chosen row index is stored on PrilaFenApp.position, not the speed value.
                PrilaFenApp.position = position;
                dialog.cancel();
                dialog.dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        showBottomDialog(dialog);
    }

    /**
     * Lists AudioRepository talks through the shared audioListAdapter; the adapter click callbacks
     * are empty, and row buttons act through onPlayClick.
     */
    private void showPlayListDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_audio, null);
        TextView tv_close = view.findViewById(R.id.tv_close);
        RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.ic_audio_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_list.setAdapter(audioListAdapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition = -1;

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastItemPosition = findMaxPosition(lastPositions);
                    }

                    // 判断是否滚动到底部
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    }
                }
            }
        });
        // The list is filled from the repository each time the dialog opens, so it reflects talks
        // added by onPlayClick.
        audioListAdapter.setItems(AudioRepository.getInstance().getTalks(), false);
        audioListAdapter.setListener(new BaseGeekAdapter.AdapterClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onHeaderClick() {
            }

            @Override
            public void onFooterClick() {
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        showBottomDialog(dialog);
    }

    /**
     * Expects the content view to be set already. It styles the window as a full-width panel at
     * the bottom edge and then shows the dialog.
     */
    private void showBottomDialog(Dialog dialog) {
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(R.color.bg_main);

        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        Display d = win.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        if (d != null) {
            // Width is the full display width; the display's height is not used.
            lp.width = d.getWidth(); // 宽度按屏幕大小
        }
        lp.gravity = Gravity.BOTTOM;
        if (lp.gravity == Gravity.BOTTOM) {
            lp.y = 0;
        }
        win.setAttributes(lp);
        dialog.show();
    }

    /**
     * Replaced by each showShareDialog call; dismissShareDialog and shareListener act on the
     * latest instance.
     */
    private Dialog shareDialog;

    private void showShareDialog() {
        Context context = FullScreenPlayerActivity.this;
        shareDialog = new Dialog(FullScreenPlayerActivity.this);
        View root = LayoutInflater.from(context).inflate(R.layout.widget_share_layout, null);
        TextView btn_cancell = (TextView) root.findViewById(R.id.btn_cancell);
        final TextView tv_open = (TextView) root.findViewById(R.id.tv_open);
        final ImageButton btn_open = (ImageButton) root.findViewById(R.id.btn_open);
        final LinearLayout ll_secornd = (LinearLayout) root.findViewById(R.id.ll_secornd);
        // Each share button passes its SHARE_MEDIA constant to shareToPlatform.
        root.findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.WEIXIN);
            }
        });
        root.findViewById(R.id.btn_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        root.findViewById(R.id.btn_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.SINA);
            }
        });
        root.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.QQ);
            }
        });
        root.findViewById(R.id.btn_dingding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.DINGTALK);
            }
        });
        root.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.MORE);
            }
        });


        // Toggles the second row of platforms and swaps the label and icon to match its
        // visibility.
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_secornd.getVisibility() == View.VISIBLE) {
                    ll_secornd.setVisibility(View.GONE);
                    tv_open.setText("展开");
                    btn_open.setImageResource(R.drawable.umeng_socialize_open);
                } else {
                    ll_secornd.setVisibility(View.VISIBLE);
                    tv_open.setText("收起");
                    btn_open.setImageResource(R.drawable.umeng_socialize_close);
                }
            }
        });
        // Besides dismissing, this puts the second row back into its collapsed state.
        btn_cancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
                ll_secornd.setVisibility(View.GONE);
                tv_open.setText("展开");
                btn_open.setImageResource(R.drawable.umeng_socialize_open);
            }
        });

        shareDialog.setContentView(root);

        showBottomDialog(shareDialog);
    }

    private void dismissShareDialog() {
        shareDialog.cancel();
        shareDialog.dismiss();
    }

    /**
     * 找到数组中最大的元素
     *
     * @param lastPositions 数组
     * @return 最大元素
     */
    private int findMaxPosition(int[] lastPositions) {
        // Starts from the first element, so the array must be non-empty; for example {3, 7, 5}
        // returns 7.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Does nothing until talk is set. The text is the talk title, the media comes from
     * buildShareMedia, and the outcome goes to shareListener.
     */
    private void shareToPlatform(final SHARE_MEDIA platform) {
        if (talk == null) {
            return;
        }
        new ShareAction(FullScreenPlayerActivity.this)
                .setPlatform(platform)
                .withText(talk.getTitle())
                .withMedia(buildShareMedia())
                .setCallback(shareListener)
                .share();
    }

    private UMWeb buildShareMedia() {
        // Uses the launcher icon as the thumbnail when the talk has no cover URL.
        UMImage image;
        if (talk.getCoverUrl() == null) {
            image = new UMImage(this, R.mipmap.ic_launcher);
        } else {
            image = new UMImage(this, talk.getCoverUrl());
        }
        // By default the link is built from the talk id and the title gets a fixed prefix; titles
        // with the fixed suffix get a different link keyed by the same id and keep the plain
        // title.
        UMWeb sMedia = new UMWeb("http://talks.portal.example/" + talk.getId());
        sMedia.setTitle("鹏友说 " + talk.getTitle());
        if (talk.getTitle().endsWith("极客早知道")) {
            sMedia = new UMWeb("http://www.portal.example/news/" + talk.getId());
            sMedia.setTitle(talk.getTitle());
        }
        sMedia.setThumb(image);
        sMedia.setDescription(talk.getAbstractX());
        return sMedia;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish the share flow and call
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Start shows the loading indicator. Result, error and cancel all hide it and close the share
     * dialog; an error also shows a toast only for one platform.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            pageTracker.showLoading();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
            pageTracker.hideLoading();
            dismissShareDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform == SHARE_MEDIA.QQ) {
                ToastUtils.showWithIcon("分享失败，请检查是否打开读写权限", R.mipmap.ic_error);
            }
            pageTracker.hideLoading();
            dismissShareDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissShareDialog();
            pageTracker.hideLoading();
        }
    };

    /**
     * Both download paths end here. The header button becomes "downloaded" and unclickable when
     * the current talk's file exists, and the play list is redrawn.
     */
    @Override
    public void onSuccess(Object o, Object o2) {
        // Also ends the loading started by a row download in onPlayClick.
        pageTracker.hideLoading();
        // Checks the current talk's file, not the downloaded item's, so a row download of another
        // talk leaves the header button unchanged.
        if (talk != null && new File(ImageSaveUtils.getAudioDirectory(this) + "/" + talk.getAudio().getOriginalFilename()).exists()) {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_down_completed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            mDownLoad.setCompoundDrawables(null, drawable, null, null);//画在上边
            mDownLoad.setClickable(false);
            mDownLoad.setText("已下载");
        }
        // Redraws the rows so per-row download state is read again.
        audioListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String s) {

        // Only clears loading; the header label and a disabled row button stay as they were.
        pageTracker.hideLoading();
    }

    @Override
    public void onPlayClick(View v, IFTalkBean talk) {
        // Dispatches on the id of the clicked row button; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_play:
                // The talk is added to the repository before playback is requested by its id as a
                // string.
                AudioRepository.getInstance().addTalk(talk);
                MediaControllerCompat.TransportControls mTransportControls = MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this).getTransportControls();
                mTransportControls.playFromMediaId(String.valueOf(talk.getId()), null);
                break;
            case R.id.btn_download:
                // The row button stays disabled to prevent a second request. Loading is cleared by
                // onSuccess or onFailure.
                v.setClickable(false);
                pageTracker.showLoading();
                // The row's talk is saved to the same audio directory, with this activity as the
                // callback.
                AudioDownloadManager.getInstance(FullScreenPlayerActivity.this).downloadAudio(talk, ImageSaveUtils.getAudioDirectory(FullScreenPlayerActivity.this), this);
                break;
            default:
                break;
        }
    }
}
