/*
 * Shows a pull-to-refresh list of IFTalkBean items loaded by AudioPresenter, and ties the page's
 * title and error view to the host's MediaBrowserCompat and media controller. initView builds the
 * adapter over the inherited items list and starts the first load. The presenter answers through
 * showIFTalks, which replaces or extends that list. onStart subscribes to the browser when it is
 * connected and registers the connectivity receiver, and onStop undoes both, so the two must stay
 * paired. Login and auth events from RxBus reload the list until onDestroyView unsubscribes them.
 */
package net.prilafen.prilafen.ui.geek.fragment;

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
import net.prilafen.prilafen.view.IFTalkListView;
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
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.adapter.FooterAdapter;
import net.prilafen.prilafen.ui.geek.adapter.IFtalkListViewHolder;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves both as the presenter's view and as the row binder's text listener; the host activity is
 * expected to implement IFTalkPlayerCallback.
 */
public class IFtalkAllFragment extends RefreshBaseFragment implements IFTalkListView, IFtalkListViewHolder.TextSelectListener {

    private static final String TAG = LogHelper.makeLogTag(IFtalkAllFragment.class);

    /**
     * Arguments key that setMediaId writes and getMediaId reads.
     */
    private static final String MEDIA_ID_KEY = "media_id";

    /**
     * Browse id in use; it stays null until subscribeToMedia runs, and the connectivity receiver
     * and onStop skip their media work while it is null.
     */
    private String mediaId;

    private AudioPresenter presenter;

    @BindView(R.id.tv_title_title)
    TextView mTitle;

    /**
     * Host activity seen as the player callback; set in onAttach and cleared in onDetach, so
     * asynchronous callbacks must check it for null.
     */
    private IFTalkPlayerCallback audioHost;

    /**
     * Sets no arguments, so getMediaId returns null and subscribeToMedia falls back to the browser
     * root unless setMediaId is called first.
     */
    @NonNull
    public static IFtalkAllFragment newInstance() {
        IFtalkAllFragment fragment = new IFtalkAllFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves audioHost null; an Activity that does not implement
        // IFTalkPlayerCallback makes the cast throw ClassCastException.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        audioHost = (IFTalkPlayerCallback) activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_to_load;
    }

    /**
     * Kept as a field so onDetach can cancel its timers.
     */
    IFtalkListViewHolder listViewHolder;

    private Subscription loginSubscription;

    private Subscription authSubscription;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The adapter shares the inherited items list, so showIFTalks only has to mutate that list
        // and notify.
        adapter = new MultiTypeAdapter();
        listViewHolder = new IFtalkListViewHolder(getActivity(), this);
        adapter.register(IFTalkBean.class, listViewHolder);
        // The Object.class registration catches items that are not IFTalkBean and renders them
        // with the footer binder.
        adapter.register(Object.class, new FooterAdapter(getActivity()));
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);
        // The spinner stays up until the first showIFTalks call hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        presenter = new AudioPresenter(getActivity(), this);
        presenter.loadTalks(isLoadingMore);
        // A login reloads with false, asking for a fresh load rather than an append.
        loginSubscription = RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventSubscriber() {
            @Override
            public void onEvent(Object event) {
                handleLoginEvent((LoginEvent) event);
            }

            public void handleLoginEvent(LoginEvent event) {
                presenter.loadTalks(false);
            }
        });

        authSubscription = RxBus.getInstance().toObservable(AuthEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventSubscriber() {
            @Override
            public void onEvent(Object event) {
                handleAuthEvent((AuthEvent) event);
            }

            public void handleAuthEvent(AuthEvent event) {
                // Only code 0 triggers a reload; any other auth result leaves the list unchanged.
                if (event.code == 0) {
                    presenter.loadTalks(false);
                }

            }
        });
    }

    /**
     * Does nothing; the first load is started in initView instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus delivery once the view is gone, so no reload reaches a destroyed list.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        if (authSubscription != null) {
            authSubscription.unsubscribe();
        }
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Last seen connectivity, starting false; only a change re-checks the error page, e.g. the
        // first online broadcast flips it to true and calls updateErrorState(false), while a
        // second online one does nothing.
        private boolean connected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until subscribeToMedia has set mediaId.
            if (mediaId != null) {
                boolean isConnected = NetworkUtils.isOnline(context);
                if (isConnected != connected) {
                    connected = isConnected;
                    updateErrorState(false);
                }
            }
        }
    };

    /**
     * Registered in subscribeToMedia and removed in onStop; metadata changes are only logged,
     * while playback state changes re-check the error page so a STATE_ERROR can surface.
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    super.onMetadataChanged(metadata);
                    if (metadata != null)
                        LogHelper.log(TAG, "Received metadata change to media ",
                                metadata.getDescription().getMediaId());
                }

                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    super.onPlaybackStateChanged(state);
                    LogHelper.log(TAG, "Received state change: ", state);
                    updateErrorState(false);
                }
            };

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes here only if the browser is already connected; otherwise nothing subscribes
        // in this method.
        if (audioHost != null) {
            MediaBrowserCompat mediaBrowser = audioHost.getMediaBrowser();
            LogHelper.log(TAG, "fragment.onStart, mediaId=", mediaId, "  onConnected=" + mediaBrowser.isConnected());

            if (mediaBrowser.isConnected()) {
                subscribeToMedia();
            }
        }

        // Paired with unregisterReceiver in onStop, so the receiver is live only while the
        // fragment is started.
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Counterpart to onStart: it drops the browse subscription, the controller callback and
        // the receiver.
        MediaBrowserCompat mediaBrowser = audioHost.getMediaBrowser();
        if (mediaBrowser != null && mediaBrowser.isConnected() && mediaId != null) {
            mediaBrowser.unsubscribe(mediaId);
        }
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the asynchronous title callback in updateTitle does nothing after detach.
        audioHost = null;
        if (listViewHolder != null) {
            listViewHolder.cancelTimers();
        }
    }

    /**
     * Returns null when no arguments were set or they hold no media id.
     */
    public String getMediaId() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString(MEDIA_ID_KEY);
        }
        return null;
    }

    /**
     * Replaces the whole arguments Bundle with one holding only the media id.
     */
    public void setMediaId(String mediaId) {
        Bundle args = new Bundle(1);
        args.putString(IFtalkAllFragment.MEDIA_ID_KEY, mediaId);
        setArguments(args);
    }

    // Subscribes to the media id once the MediaBrowser is connected.
    public void subscribeToMedia() {
        // A detached fragment has no host to subscribe through.
        if (isDetached()) return;

        // Falls back to the browser root when no id was set; e.g. after newInstance alone, mediaId
        // becomes getRoot().
        mediaId = getMediaId();
        if (mediaId == null) {
            mediaId = audioHost.getMediaBrowser().getRoot();
        }
        updateTitle();
        // Unsubscribing first drops any subscription left for the same id by an earlier onStart
        // before browseCallback is attached again.
        audioHost.getMediaBrowser().unsubscribe(mediaId);
        audioHost.getMediaBrowser().subscribe(mediaId, browseCallback);

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.registerCallback(controllerCallback);
        }
    }

    // Shows the error page when offline, on a playback error or when forced.
    private void updateErrorState(boolean forceError) {
        // showError ends true in three cases: offline, a controller error with metadata and a
        // message, or forceError; e.g. online with no controller and forceError false, the page
        // ends GONE.
        boolean showError = false;
        if (!NetworkUtils.isOnline(getActivity())) {
            mPageError.setVisibility(View.VISIBLE);
            showError = true;
        }
        else {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());

            // All five checks must hold; a STATE_ERROR without an error message is not shown.
            if (controller != null
                    && controller.getMetadata() != null
                    && controller.getPlaybackState() != null
                    && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_ERROR
                    && controller.getPlaybackState().getErrorMessage() != null) {
                mPageError.setVisibility(View.VISIBLE);
                showError = true;
            }
            else if (forceError) {
                mPageError.setVisibility(View.VISIBLE);
                showError = true;
            }
        }

        mPageError.setVisibility(showError ? View.VISIBLE : View.GONE);
        LogHelper.log(TAG, "checkForUserVisibleErrors. forceError=", forceError,
                " showError=", showError,
                " isOnline=", NetworkUtils.isOnline(getActivity()));
    }

    private void updateTitle() {
        // The root media id has no title.
        if (MusicProvider.MEDIA_ID_ROOT.equals(mediaId)) {
            // Null clears the toolbar title.
            audioHost.setToolbarTitle(null);
            return;
        }

        // getItem answers asynchronously, so the callback rechecks audioHost, which onDetach may
        // have cleared, and ignores a null item.
        audioHost.getMediaBrowser().getItem(mediaId, new MediaBrowserCompat.ItemCallback() {
            @Override
            public void onItemLoaded(MediaBrowserCompat.MediaItem item) {
                if (audioHost != null && item != null) {
                    audioHost.setToolbarTitle(item.getDescription().getTitle());
                }
            }
        });
    }

    // Receives the children of the subscribed media id.
    private final MediaBrowserCompat.SubscriptionCallback browseCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaBrowserCompat.MediaItem> children) {
                    // The children are only logged; the visible list is filled by the presenter,
                    // not by this subscription.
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
                    // Shows a toast, then forces the error page even when online.
                    Toast.makeText(getActivity(), R.string.error_loading_media,
                            Toast.LENGTH_LONG).show();
                    updateErrorState(true);
                }
            };


    @Override
    public void requestMore() {
        // Both paging hooks call the presenter with the inherited isLoadingMore flag.
        presenter.loadTalks(isLoadingMore);
    }

    @Override
    public void requestRefresh() {
        presenter.loadTalks(isLoadingMore);
    }

    @Override
    public void showIFTalks(List<IFTalkBean> talks, boolean isPullUp) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // A refresh (isPullUp false) replaces the list and a pull-up appends: with 10 items shown,
        // 5 new ones give 15 on pull-up but 5 after a refresh.
        if (!isPullUp) {
            items.clear();
        }
        items.addAll(talks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Loading ends by appending the inherited placeholder.
        appendPlaceholder();
    }

    @Override
    public void hideRefresh() {

    }

    /**
     * The host must be an IFTalkListActivity or the cast throws ClassCastException; the selected
     * row text becomes its top title.
     */
    @Override
    public void onTextSelected(String text) {
        ((IFTalkListActivity)getActivity()).setTopTitle(text);
    }
}
