/*
 * Shows the list of talks in a swipe-to-load list and follows the media browser and controller of
 * its host activity. initView builds the adapter, starts the first load through AudioPresenter and
 * subscribes to login and auth events that trigger reloads; the presenter reports back through
 * showIFTalks. onStart subscribes to the media id when the host's browser is connected and
 * registers a connectivity receiver, and onStop undoes both, so the two must stay paired.
 * Subscription errors, playback state changes and connectivity changes all lead to
 * checkForUserVisibleErrors, which shows or hides the page error view.
 */
package net.prilafen.prilafen.ui.audio.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.event.AuthEvent;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.ui.audio.IFTalkPlayerCallback;
import net.prilafen.prilafen.ui.audio.repository.MusicProvider;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;
import net.prilafen.prilafen.ui.audio.utils.NetworkUtils;
import net.prilafen.prilafen.ui.geek.adapter.FooterAdapter;
import net.prilafen.prilafen.ui.geek.adapter.IFtalkListViewHolder;
import net.prilafen.prilafen.ui.geek.fragment.RefreshBaseFragment;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.view.IFTalkListView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MediaBrowser1Fragment extends RefreshBaseFragment implements IFTalkListView {

    private static final String TAG = LogHelper.makeLogTag(MediaBrowser1Fragment.class);
    private static final String ARG_MEDIA_ID = "media_id";

    /**
     * Host activity set in onAttach; null before attach, after detach, and when the context is not
     * an Activity.
     */
    private IFTalkPlayerCallback mediaBrowserHost;
    /**
     * Media id in use, set by subscribeToMedia; while it is null, onStop skips the unsubscribe and
     * the connectivity receiver does nothing.
     */
    private String mediaId;
    private AudioPresenter refreshPresenter;
    @BindView(R.id.tv_title_title)
    TextView mTitle;
    /**
     * Kept so onDetach can cancel its timers.
     */
    IFtalkListViewHolder ftalkViewHolder;
    /**
     * RxBus subscriptions held so onDestroyView can unsubscribe them.
     */
    private Subscription loginSubscription;
    private Subscription authSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Cast without a type check: a non-Activity context leaves the host null, and an Activity
        // that does not implement IFTalkPlayerCallback throws ClassCastException here.
        mediaBrowserHost = (IFTalkPlayerCallback) activity;
    }

    @NonNull
    public static MediaBrowser1Fragment newInstance() {
        return new MediaBrowser1Fragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_to_load;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTitle.setVisibility(View.VISIBLE);

        // IFTalkBean items render with the talk view holder and Object items with FooterAdapter.
        adapter = new MultiTypeAdapter();
        ftalkViewHolder = new IFtalkListViewHolder(getActivity(), ToastUtils::show);
        adapter.register(IFTalkBean.class, ftalkViewHolder);
        adapter.register(Object.class, new FooterAdapter(getActivity()));
        // showIFTalks later fills items and calls notifyDataSetChanged on this adapter.
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);

        // The progress bar stays visible until the first showIFTalks call hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        refreshPresenter = new AudioPresenter(getActivity(), this);
        // Passes the inherited isLoadingMore flag as the presenter's paging argument.
        refreshPresenter.loadTalks(isLoadingMore);

        // A login reloads the list from the start by passing false; events are delivered on the
        // main thread so the handler runs on the UI thread.
        loginSubscription = RxBus.getInstance()
                .toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        LoginEvent event = (LoginEvent) o;
                        handleLoginEvent(event);
                    }

                    public void handleLoginEvent(LoginEvent loginEvent) {
                        refreshPresenter.loadTalks(false);
                    }
                });
        authSubscription = RxBus.getInstance()
                .toObservable(AuthEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        AuthEvent event = (AuthEvent) o;
                        handleAuthEvent(event);
                    }

                    public void handleAuthEvent(AuthEvent authEvent) {
                        // Only an auth event with code 0 triggers a reload; any other code is
                        // ignored.
                        if (authEvent.code == 0) {
                            refreshPresenter.loadTalks(false);
                        }
                    }
                });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // If the browser is not yet connected nothing is subscribed here, and the subscription
        // waits for a later subscribeToMedia call.
        if (mediaBrowserHost != null) {
            MediaBrowserCompat mediaBrowser = mediaBrowserHost.getMediaBrowser();
            LogHelper.log(TAG, "fragment.onStart, mediaId=", mediaId,
                    "  onConnected=" + mediaBrowser.isConnected());
            if (mediaBrowser.isConnected()) {
                subscribeToMedia();
            }
        }
        // Registered on each start and unregistered in onStop; the pair must stay balanced, since
        // unregistering a receiver that is not registered throws.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaBrowserCompat mediaBrowser = mediaBrowserHost.getMediaBrowser();
        // Unsubscribes only when subscribeToMedia has set an id and the browser is still
        // connected.
        if (mediaBrowser != null && mediaBrowser.isConnected() && mediaId != null) {
            mediaBrowser.unsubscribe(mediaId);
        }
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.unregisterCallback(mediaControllerCallback);
        }
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onDestroyView() {
        // The event subscriptions end with the view because their handlers reload into it; nulling
        // them prevents a second unsubscribe on a later destroy.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
        if (authSubscription != null) {
            authSubscription.unsubscribe();
            authSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mediaBrowserHost = null;
        // ftalkViewHolder is created in initView, so it is null if the view was never built.
        if (ftalkViewHolder != null) {
            ftalkViewHolder.cancelTimers();
        }
    }

    /**
     * Reads the id from the fragment arguments; returns null when there are no arguments or they
     * hold no ARG_MEDIA_ID, and subscribeToMedia then uses the root.
     */
    public String getMediaId() {
        Bundle args = getArguments();
        return args != null ? args.getString(ARG_MEDIA_ID) : null;
    }

    public void setMediaId(String mediaId) {
        // Replaces any previous arguments with a one-entry bundle.
        Bundle args = new Bundle(1);
        args.putString(MediaBrowser1Fragment.ARG_MEDIA_ID, mediaId);
        setArguments(args);
    }

    public void subscribeToMedia() {
        // Returns early when detached, since the host may already be null.
        if (isDetached()) {
            return;
        }
        mediaId = getMediaId();
        // Without a stored id the browser's root id is used; for example, a fragment given
        // setMediaId(null) subscribes to the root.
        if (mediaId == null) {
            mediaId = mediaBrowserHost.getMediaBrowser().getRoot();
        }
        updateToolbarTitle();
        // Unsubscribing first drops any earlier subscription to the same id, so repeated calls do
        // not stack callbacks.
        mediaBrowserHost.getMediaBrowser().unsubscribe(mediaId);
        mediaBrowserHost.getMediaBrowser().subscribe(mediaId, subscriptionCallback);

        // The controller may be absent, in which case no callback is registered; onStop's
        // unregister is guarded the same way.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.registerCallback(mediaControllerCallback);
        }
    }

    /**
     * Shows the error view when the device is offline, when the controller has metadata and is in
     * STATE_ERROR with an error message, or when forceError is set. For example, online with no
     * error state and forceError false hides it.
     */
    private void checkForUserVisibleErrors(boolean forceError) {
        boolean showError = forceError;
        if (!NetworkUtils.isOnline(getActivity())) {
            mPageError.setVisibility(View.VISIBLE);
            showError = true;
        } else {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
            if (controller != null
                    && controller.getMetadata() != null
                    && controller.getPlaybackState() != null &&
                    controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_ERROR &&
                    controller.getPlaybackState().getErrorMessage() != null) {
                mPageError.setVisibility(View.VISIBLE);
                showError = true;
            } else if (forceError) {
                mPageError.setVisibility(View.VISIBLE);
                showError = true;
            }
        }
        // The final visibility depends only on showError, so the view is also hidden when none of
        // the cases above hold.
        mPageError.setVisibility(showError ? View.VISIBLE : View.GONE);
        LogHelper.log(TAG, "checkForUserVisibleErrors. forceError=", forceError, " showError=",
                showError, " isOnline=", NetworkUtils.isOnline(getActivity()));
    }

    private void updateToolbarTitle() {
        // The root id clears the title, which the host replaces with the app name; any other id
        // loads its item asynchronously to get the title.
        if (MusicProvider.MEDIA_ID_ROOT.equals(mediaId)) {
            mediaBrowserHost.setToolbarTitle(null);
        } else {
            mediaBrowserHost.getMediaBrowser().getItem(mediaId, new MediaBrowserCompat.ItemCallback() {
                @Override
                public void onItemLoaded(MediaBrowserCompat.MediaItem item) {
                    // The item arrives later, possibly after detach, so the host and the item are
                    // checked again before use.
                    if (mediaBrowserHost != null && item != null) {
                        mediaBrowserHost.setToolbarTitle(item.getDescription().getTitle());
                    }
                }
            });
        }
    }

    /**
     * Only stores the id as an argument; the subscription changes on the next subscribeToMedia
     * call.
     */
    private void navigateToBrowser(String mediaId) {
        LogHelper.log(TAG, "navigateToBrowser, mediaId=" + mediaId);
        MediaBrowser1Fragment.this.setMediaId(mediaId);
    }

    // Logs loaded children and shows an error state when the subscription fails.
    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaBrowserCompat.MediaItem> children) {
                    // The try keeps a failure in logging from escaping the browser callback.
                    try {
                        LogHelper.log(TAG, "fragment onChildrenLoaded, parentId=" + parentId +
                                "  count=" + children.size());
                    } catch (Throwable t) {
                        LogHelper.logError(TAG, "Error on childrenloaded", t);
                    }
                }

                @Override
                public void onError(@NonNull String id) {
                    LogHelper.logError(TAG, "browse fragment subscription onError, id=" + id);
                    Toast.makeText(getActivity(), R.string.error_loading_media,
                            Toast.LENGTH_LONG).show();
                    // Forces the error view on even when the device is online.
                    checkForUserVisibleErrors(true);
                }
            };

    // Receive callbacks from the MediaController: metadata changes are logged and
    // playback state changes re-check the visible error state.
    private final MediaControllerCompat.Callback mediaControllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    super.onMetadataChanged(metadata);
                    if (metadata != null) {
                        LogHelper.log(TAG, "Received metadata change to media ",
                                metadata.getDescription().getMediaId());
                    }
                }

                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    super.onPlaybackStateChanged(state);
                    LogHelper.log(TAG, "Received state change: ", state);
                    // Passes false so the error view reflects only the network and playback state.
                    checkForUserVisibleErrors(false);
                }
            };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Last connectivity state seen; it starts false, so the first broadcast received while
        // online counts as a change.
        private boolean wasOnline = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Once a media id is set, re-check the visible error state whenever
            // the device goes offline or comes back online.
            if (mediaId != null) {
                boolean isOnline = NetworkUtils.isOnline(context);
                // Only transitions trigger a check; for example, repeated online broadcasts after
                // the first one are ignored.
                if (isOnline != wasOnline) {
                    wasOnline = isOnline;
                    checkForUserVisibleErrors(false);
                }
            }
        }
    };


    /**
     * requestMore and requestRefresh make the same call, passing the inherited isLoadingMore flag.
     */
    @Override
    public void requestMore() {
        refreshPresenter.loadTalks(isLoadingMore);
    }

    @Override
    public void requestRefresh() {
        refreshPresenter.loadTalks(isLoadingMore);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showIFTalks(List<IFTalkBean> ifTalks, boolean more) {
        mProgressBar.setVisibility(View.GONE);
        if (!more) {
            items.clear();
        }
        items.addAll(ifTalks);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void hideRefresh() {

    }
}
