/*
 * Pairs a media id with its metadata, where equality and hashing use only the id, so two entries
 * with the same id but different metadata are equal, for example in a set.
 */
package net.prilafen.prilafen.ui.audio.repository;

import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

public class MediaItemEntry {

    public MediaMetadataCompat metadata;
    /**
     * Final because hashCode depends on it; metadata stays mutable because it takes no part in
     * equality.
     */
    public final String mediaId;

    public MediaItemEntry(String mediaId, MediaMetadataCompat metadata) {
        this.metadata = metadata;
        this.mediaId = mediaId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // Check for reference equality.
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a MediaItemEntry.
        if (obj == null || obj.getClass() != MediaItemEntry.class) return false; // Type check.

        MediaItemEntry another = (MediaItemEntry) obj;
        return TextUtils.equals(mediaId, another.mediaId);
    }

    @Override
    public int hashCode() {
        return mediaId.hashCode();
    }
}
