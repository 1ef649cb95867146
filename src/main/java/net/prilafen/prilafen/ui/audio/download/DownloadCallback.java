package net.prilafen.prilafen.ui.audio.download;

/**
 * Result of a download, delivered on the main thread: onSuccess with the downloaded item (the
 * talk, or the URL) and the saved file path, or onFailure with a message.
 */
public interface DownloadCallback<T, U> {

    void onSuccess(T data, U extra);

    void onFailure(String message);
}
