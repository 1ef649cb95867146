package net.prilafen.prilafen.ui.audio.utils;

import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.audio.repository.AudioSource;

/**
 * Tells the screens that only see the session metadata what kind of item a media id is. A morning
 * digest played from its card is a talk of AudioRepository (its title ends in "极客早知道") and
 * counts as a talk here.
 */
public class PlaybackChecker {

    /**
     * "MORNING_AUDIO" for a morning audio of AudioRepository's audio list, which has no talk
     * behind it; "" for anything else. Never null.
     */
    public static String getMediaType(String mediaId) {
        AudioRepository repository = AudioRepository.getInstance();
        if (repository.getTalkMetadata(mediaId) == null && repository.getAudioMetadata(mediaId) != null) {
            return AudioSource.MORNING_AUDIO_TYPE;
        }
        return "";
    }
}
