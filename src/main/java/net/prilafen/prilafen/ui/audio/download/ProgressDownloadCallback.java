package net.prilafen.prilafen.ui.audio.download;

/**
 * A DownloadCallback that also hears the progress. onProgress is called on the download thread.
 */
public interface ProgressDownloadCallback<T, U> extends DownloadCallback<T, U> {

    /**
     * Bytes in total (-1 when the server does not say) and bytes received so far.
     */
    void onProgress(long total, long current);
}
