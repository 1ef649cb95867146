package net.prilafen.prilafen.ui.audio.repository;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.prilafen.prilafen.ui.audio.utils.LogHelper;

/**
 * Media catalogue of MusicService, read from AudioRepository (the talks the screens put there
 * before they ask for playback). The browse root lists the talks as playable items; queues are
 * built per play type, and the metadata of the latest queue of each media id is kept for
 * playback.
 */
public class MusicProvider {
    private static final String TAG = LogHelper.makeLogTag(MusicProvider.class);

    public static final String MEDIA_ID_ROOT = "__ROOT__";

    private final AudioRepository source;

    private final Map<String, MediaMetadataCompat> musicById = new ConcurrentHashMap<>();

    private enum State {
        NON_INITIALIZED, INITIALIZING, INITIALIZED
    }

    private volatile State currentState = State.NON_INITIALIZED;

    public interface MusicProviderCallback {
        void onMusicCatalogReady(boolean success);
    }

    public MusicProvider() {
        source = AudioRepository.getInstance();
    }

    public boolean isInitialized() {
        return currentState == State.INITIALIZED;
    }

    /**
     * Reads the catalogue off the main thread, then calls back on the main thread. The callback
     * may be null.
     */
    public void retrieveMediaAsync(final MusicProviderCallback callback) {
        LogHelper.log(TAG, "retrieveMediaAsync called");
        if (currentState == State.INITIALIZED) {
            if (callback != null) {
                callback.onMusicCatalogReady(true);
            }
            return;
        }
        new AsyncTask<Void, Void, State>() {
            @Override
            protected State doInBackground(Void... params) {
                retrieveMedia();
                return currentState;
            }

            @Override
            protected void onPostExecute(State current) {
                if (callback != null) {
                    callback.onMusicCatalogReady(current == State.INITIALIZED);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private synchronized void retrieveMedia() {
        try {
            if (currentState == State.NON_INITIALIZED) {
                currentState = State.INITIALIZING;
                for (MediaMetadataCompat metadata : source.getTalkMetadataList(null)) {
                    String id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                    if (!musicById.containsKey(id)) {
                        musicById.put(id, metadata);
                    }
                }
                currentState = State.INITIALIZED;
            }
        } finally {
            if (currentState != State.INITIALIZED) {
                // Something bad happened, so we reset state to NON_INITIALIZED to allow
                // retries (e.g. if the network connection is temporary unavailable)
                currentState = State.NON_INITIALIZED;
            }
        }
    }

    /**
     * Children of a browse node: the root lists the talks of AudioRepository; other ids have
     * none.
     */
    public List<MediaBrowserCompat.MediaItem> getChildren(String mediaId, Resources resources) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        if (MEDIA_ID_ROOT.equals(mediaId)) {
            for (MediaMetadataCompat metadata : source.getTalkMetadataList(mediaId)) {
                mediaItems.add(createMediaItem(metadata));
            }
        } else {
            LogHelper.logWarning(TAG, "Skipping unmatched mediaId: ", mediaId);
        }
        return mediaItems;
    }

    private MediaBrowserCompat.MediaItem createMediaItem(MediaMetadataCompat metadata) {
        MediaDescriptionCompat description = metadata.getDescription();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * The tracks of a queue started with the given play type: for "LOCA" the talks with their
     * downloaded files, for morning audio the one item asked for, otherwise the talks with their
     * stream URLs. Every track is kept for getMusic.
     */
    public List<MediaMetadataCompat> getQueueTracks(String mediaId, String playType) {
        List<MediaMetadataCompat> tracks;
        if (AudioSource.LOCATION_KEY.equals(playType)) {
            tracks = source.getLocalTalkMetadataList(mediaId);
        } else if (AudioSource.MORNING_AUDIO_KEY.equals(playType)) {
            tracks = new ArrayList<>();
            MediaMetadataCompat metadata = source.getTalkMetadata(mediaId);
            if (metadata != null) {
                tracks.add(metadata);
            }
        } else {
            tracks = source.getTalkMetadataList(mediaId);
        }
        for (MediaMetadataCompat metadata : tracks) {
            String id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            musicById.put(id, metadata);
        }
        return tracks;
    }

    /**
     * Talks whose title contains the query (all talks for an empty query), for voice search.
     */
    public List<MediaMetadataCompat> searchTracks(String query) {
        List<MediaMetadataCompat> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : getQueueTracks(null, AudioSource.BOUGHT_KEY)) {
            String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            if (TextUtils.isEmpty(query) || title != null && title.contains(query)) {
                result.add(metadata);
            }
        }
        return result;
    }

    /**
     * The metadata last queued under this media id, or null.
     */
    public MediaMetadataCompat getMusic(String mediaId) {
        return mediaId == null ? null : musicById.get(mediaId);
    }
}
