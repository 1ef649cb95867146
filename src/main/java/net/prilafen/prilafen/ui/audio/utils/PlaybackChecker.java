package net.prilafen.prilafen.ui.audio.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers with which play type (the PLAY_TYPE extra of playFromMediaId, for example
 * "net.prilafen.prilafen.audio.MORNING_AUDIO") each media id was queued, so screens that only see
 * the session metadata can tell morning audio from talks.
 */
public class PlaybackChecker {

    private static final Map<String, String> playTypes = new ConcurrentHashMap<>();

    /**
     * Called by the music provider for every media id it puts in a queue.
     */
    public static void setPlayType(String mediaId, String playType) {
        if (mediaId != null && playType != null) {
            playTypes.put(mediaId, playType);
        }
    }

    /**
     * The short type of the media id: the last part of its play type, e.g. "MORNING_AUDIO",
     * "BOUGHT" or "LOCA". Never null: an id that was never queued gives "".
     */
    public static String getMediaType(String mediaId) {
        String playType = mediaId == null ? null : playTypes.get(mediaId);
        if (TextUtils.isEmpty(playType)) {
            return "";
        }
        return playType.substring(playType.lastIndexOf('.') + 1);
    }
}
