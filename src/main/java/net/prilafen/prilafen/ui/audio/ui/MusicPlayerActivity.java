/*
 * Hosts the browse fragment and serves as its IFTalkPlayerCallback, turning item selections and
 * talk plays into calls on the media controller's transport controls. Navigation starts from the
 * intent or the saved state and replaces the fragment under LIST_CONTAINER_TAG when the media id
 * changes; an intent flag can also open the full-screen player. A voice search intent keeps its
 * extras until onConnected, which starts the search and refreshes the fragment's list.
 */
package net.prilafen.prilafen.ui.audio.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.ui.audio.IFTalkPlayerCallback;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;

public class MusicPlayerActivity extends BaseAudioActivity
        implements IFTalkPlayerCallback {

    /**
     * Intent extras read by startFullScreenIfRequested: a boolean flag, and a parcelable
     * description that is forwarded to the full-screen player.
     */
    public static final String EXTRA_START_FULLSCREEN =
            "com.example.android.uamp.EXTRA_START_FULLSCREEN";
    public static final String EXTRA_CURRENT_MEDIA_DESCRIPTION =
            "com.example.android.uamp.CURRENT_MEDIA_DESCRIPTION";

    private static final String TAG = LogHelper.makeLogTag(MusicPlayerActivity.class);
    private static final String EXTRA_MEDIA_ID = "com.example.android.uamp.MEDIA_ID";
    private static final String LIST_CONTAINER_TAG = "uamp_list_container";

    /**
     * Extras of a pending voice search; set from the intent and cleared in onConnected once the
     * search is sent, so it runs once.
     */
    private Bundle voiceSearchExtras;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current fragment's id so navigateFromIntent can restore the same list; a null
        // id saves nothing, and the restore then falls back to the root.
        String mediaId = getCurrentMediaId();
        if (mediaId != null) {
            outState.putString(EXTRA_MEDIA_ID, mediaId);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onMediaItemSelected(MediaBrowserCompat.MediaItem item) {
        LogHelper.log(TAG, "onMediaItemSelected, mediaId=" + item.getMediaId());
        // Playable is checked first, so an item that is both playable and browsable is played.
        if (item.isPlayable()) {
            MediaControllerCompat.getMediaController(MusicPlayerActivity.this)
                    .getTransportControls()
                    .playFromMediaId(item.getMediaId(), null);
        } else if (item.isBrowsable()) {
            navigateToBrowser(item.getMediaId());
        } else {
            LogHelper.logWarning(TAG, "Ignoring MediaItem that is neither browsable nor playable: ",
                    "mediaId=", item.getMediaId());
        }
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        LogHelper.log(TAG, "Setting toolbar title to ", title);
        // A null title, as sent for the root id, shows the app name.
        if (title == null) {
            title = getString(R.string.app_name);
        }
        setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        navigateFromIntent(savedInstanceState, getIntent());
        // Only a fresh start may open the full-screen player; after recreation the old intent's
        // flag is skipped so the player does not open again.
        if (savedInstanceState == null) {
            startFullScreenIfRequested(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogHelper.log(TAG, "onNewIntent, intent=" + intent);
        // With no saved state the media id stays null, so a new intent shows the root list.
        navigateFromIntent(null, intent);
        startFullScreenIfRequested(intent);
    }

    private void startFullScreenIfRequested(Intent intent) {
        boolean startFullScreen = intent != null
                && intent.getBooleanExtra(EXTRA_START_FULLSCREEN, false);
        if (startFullScreen) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing full-screen player above this activity
            // instead of stacking a second one.
            Intent fullScreenIntent =
                            new Intent(this, FullScreenPlayerActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra(EXTRA_CURRENT_MEDIA_DESCRIPTION,
                                            (Parcelable) intent.getParcelableExtra(
                                                    EXTRA_CURRENT_MEDIA_DESCRIPTION));
            startActivity(fullScreenIntent);

        }
    }

    protected void navigateFromIntent(Bundle savedInstanceState, Intent intent) {
        String mediaId = null;
        // A voice search ignores saved state and shows the root list; its query is played later in
        // onConnected.
        if (intent.getAction() != null &&
                intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)) {
            voiceSearchExtras = intent.getExtras();
            LogHelper.log(TAG, "Starting from voice search query=",
                    voiceSearchExtras.getString(SearchManager.QUERY));
        } else {
            if (savedInstanceState != null) {
                mediaId = savedInstanceState.getString(EXTRA_MEDIA_ID);
            }
        }
        navigateToBrowser(mediaId);
    }

    private void navigateToBrowser(String mediaId) {
        LogHelper.log(TAG, "navigateToBrowser, mediaId=" + mediaId);
        MediaBrowser1Fragment fragment = getBrowserFragment();

        // The fragment is replaced only when there is none or its id differs; navigating to the id
        // already shown does nothing.
        if (fragment == null || !TextUtils.equals(fragment.getMediaId(), mediaId)) {
            fragment = MediaBrowser1Fragment.newInstance();
            fragment.setMediaId(mediaId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_in_from_right, R.animator.slide_out_to_left,
                    R.animator.slide_in_from_left, R.animator.slide_out_to_right);
            transaction.replace(R.id.container, fragment, LIST_CONTAINER_TAG);
            // Only non-root media ids are added to the back stack.
            if (mediaId != null) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    public String getCurrentMediaId() {
        MediaBrowser1Fragment fragment = getBrowserFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getMediaId();
    }

    private MediaBrowser1Fragment getBrowserFragment() {
        // The cast holds only while this tag is used for MediaBrowser1Fragment alone.
        return (MediaBrowser1Fragment) getSupportFragmentManager().findFragmentByTag(
                LIST_CONTAINER_TAG);
    }

    @Override
    protected void onConnected() {
        if (voiceSearchExtras != null) {
            String query = voiceSearchExtras.getString(SearchManager.QUERY);
            MediaControllerCompat.getMediaController(MusicPlayerActivity.this)
                    .getTransportControls()
                    .playFromSearch(query, voiceSearchExtras);
            voiceSearchExtras = null;
        }
        // Once connected, the list is reloaded through the fragment's refresh path.
        getBrowserFragment().requestRefresh();
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return super.getMediaBrowser();
    }

    @Override
    public void playTalk(IFTalkBean talk) {
        // The talk goes into the repository first, so the session finds it by its id.
        AudioRepository.getInstance().addTalk(talk);
        MediaControllerCompat.getMediaController(MusicPlayerActivity.this)
                .getTransportControls()
                .playFromMediaId(String.valueOf(talk.getId()), null);
    }
}
