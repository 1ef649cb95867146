package net.prilafen.prilafen.ui.audio;

import android.support.v4.media.MediaBrowserCompat;

import net.prilafen.prilafen.bean.IFTalkBean;

/**
 * Contract between the talk browse fragments and the activity hosting them. The fragments cast
 * their activity to it in onAttach.
 */
public interface IFTalkPlayerCallback {

    /**
     * The browser connected to MusicService; the fragments subscribe to it once it is connected.
     */
    MediaBrowserCompat getMediaBrowser();

    /**
     * A null title stands for the browse root.
     */
    void setToolbarTitle(CharSequence title);

    void onMediaItemSelected(MediaBrowserCompat.MediaItem item);

    void playTalk(IFTalkBean talk);
}
