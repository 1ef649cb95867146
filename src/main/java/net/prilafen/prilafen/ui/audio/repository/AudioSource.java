/*
 * Defines the contract that playback code reads through: metadata lists, single metadata lookups
 * by media id, the raw beans themselves, and the metadata key names shared with the repository.
 * SOURCE_KEY carries the playable location, either a URL or a file path, and
 * ORIGINAL_FILE_NAME_KEY carries the audio file's original name.
 */
package net.prilafen.prilafen.ui.audio.repository;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;
import java.util.List;

import net.prilafen.prilafen.bean.AudioBean;
import net.prilafen.prilafen.bean.IFTalkBean;

public interface AudioSource {
    String SOURCE_KEY = "__SOURCE__";
    String ORIGINAL_FILE_NAME_KEY = "net.prilafen.prilafen.audio.ORIGINAL_FILE_NAME";
    String PLAY_TYPE_KEY = "net.prilafen.prilafen.audio.PLAY_TYPE";
    String MORNING_AUDIO_KEY = "net.prilafen.prilafen.audio.MORNING_AUDIO";
    String BOUGHT_KEY = "net.prilafen.prilafen.audio.BOUGHT";
    String LOCATION_KEY = "net.prilafen.prilafen.audio.LOCA";

    String MORNING_AUDIO_TYPE = "MORNING_AUDIO";

    List<MediaMetadataCompat> getTalkMetadataList(String mediaId);


    Iterator<MediaMetadataCompat> metadataIterator();

    MediaMetadataCompat getTalkMetadata(String mediaId);
    MediaMetadataCompat getAudioMetadata(String mediaId);

    List<MediaMetadataCompat> getAudioMetadataList();

    IFTalkBean getTalk(String mediaId);
    AudioBean getAudio(String mediaId);

}
