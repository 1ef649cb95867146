package net.prilafen.prilafen.ui.audio.playback;

import android.content.res.Resources;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.prilafen.prilafen.ui.audio.repository.MusicProvider;
import net.prilafen.prilafen.ui.audio.utils.LogHelper;

/**
 * The play queue of MusicService and the position in it. Changes are reported through
 * QueueListener.
 */
public class QueueManager {
    private static final String TAG = LogHelper.makeLogTag(QueueManager.class);

    private final MusicProvider musicProvider;
    private final QueueListener listener;

    // "Now playing" queue:
    private List<MediaSessionCompat.QueueItem> playingQueue;
    private int currentIndex;

    public QueueManager(MusicProvider musicProvider, Resources resources, QueueListener listener) {
        this.musicProvider = musicProvider;
        this.listener = listener;

        playingQueue = Collections.synchronizedList(new ArrayList<MediaSessionCompat.QueueItem>());
        currentIndex = 0;
    }

    /**
     * Builds the queue of the play type and points it at mediaId (the first item when the id is
     * not in it).
     */
    public void setQueueFromMusic(String mediaId, String playType) {
        LogHelper.log(TAG, "setQueueFromMusic", mediaId, " ", playType);
        List<MediaMetadataCompat> tracks = musicProvider.getQueueTracks(mediaId, playType);
        setCurrentQueue(null, convertToQueue(tracks), mediaId);
        updateMetadata();
    }

    /**
     * Builds the queue of the talks matching a voice query. False when nothing matches.
     */
    public boolean setQueueFromSearch(String query) {
        LogHelper.log(TAG, "setQueueFromSearch", query);
        List<MediaMetadataCompat> tracks = musicProvider.searchTracks(query);
        if (tracks.isEmpty()) {
            return false;
        }
        setCurrentQueue(query, convertToQueue(tracks), null);
        updateMetadata();
        return true;
    }

    /**
     * Moves by amount (negative goes back). Moving past the end wraps to the start, moving before
     * the start stays on the first item. False when the queue is empty.
     */
    public boolean skipQueuePosition(int amount) {
        int index = currentIndex + amount;
        if (index < 0) {
            // skip backwards before the first song will keep you on the first song
            index = 0;
        } else if (!playingQueue.isEmpty()) {
            // skip forwards when in last song will cycle back to start of the queue
            index %= playingQueue.size();
        }
        if (index < 0 || index >= playingQueue.size()) {
            LogHelper.logError(TAG, "Cannot increment queue index by ", amount,
                    ". Current=", currentIndex, " queue length=", playingQueue.size());
            return false;
        }
        currentIndex = index;
        return true;
    }

    /**
     * Points the queue at the item with this queue id and reports the new index.
     */
    public boolean setCurrentQueueItem(long queueId) {
        int index = -1;
        for (int i = 0; i < playingQueue.size(); i++) {
            if (playingQueue.get(i).getQueueId() == queueId) {
                index = i;
                break;
            }
        }
        setCurrentQueueIndex(index);
        return index >= 0;
    }

    private void setCurrentQueueIndex(int index) {
        if (index >= 0 && index < playingQueue.size()) {
            currentIndex = index;
            listener.onCurrentQueueIndexUpdated(currentIndex);
        }
    }

    public MediaSessionCompat.QueueItem getCurrentMusic() {
        if (currentIndex < 0 || currentIndex >= playingQueue.size()) {
            return null;
        }
        return playingQueue.get(currentIndex);
    }

    private void setCurrentQueue(String title, List<MediaSessionCompat.QueueItem> newQueue,
                                 String initialMediaId) {
        playingQueue = newQueue;
        int index = 0;
        if (initialMediaId != null) {
            for (int i = 0; i < playingQueue.size(); i++) {
                if (TextUtils.equals(initialMediaId, playingQueue.get(i).getDescription().getMediaId())) {
                    index = i;
                    break;
                }
            }
        }
        currentIndex = Math.max(index, 0);
        listener.onQueueUpdated(title, newQueue);
    }

    /**
     * Reports the metadata of the current item, or an error when it cannot be found.
     */
    public void updateMetadata() {
        MediaSessionCompat.QueueItem currentMusic = getCurrentMusic();
        if (currentMusic == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        MediaMetadataCompat metadata = musicProvider.getMusic(currentMusic.getDescription().getMediaId());
        if (metadata == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        listener.onMetadataChanged(metadata);
    }

    private static List<MediaSessionCompat.QueueItem> convertToQueue(List<MediaMetadataCompat> tracks) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        int count = 0;
        for (MediaMetadataCompat track : tracks) {
            MediaDescriptionCompat description = track.getDescription();
            // The queue id is the position, which stays unique within one queue.
            queue.add(new MediaSessionCompat.QueueItem(description, count++));
        }
        return queue;
    }

    public interface QueueListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        void onCurrentQueueIndexUpdated(int queueIndex);

        void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> newQueue);
    }
}
