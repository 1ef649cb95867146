package net.prilafen.prilafen.ui.audio.download;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import net.prilafen.prilafen.bean.IFTalkBean;

/**
 * Downloads talks for offline listening. A talk's audio is saved in the given directory under its
 * original filename, and the talk is recorded in the Hawk map "audio" (original filename → talk),
 * which the downloads list reads.
 */
public class AudioDownloadManager {

    /**
     * Hawk key of the downloaded talks.
     */
    public static final String DOWNLOADED_KEY = "audio";

    private static volatile AudioDownloadManager instance;

    private final Context context;

    public static AudioDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioDownloadManager.class) {
                if (instance == null) {
                    instance = new AudioDownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AudioDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Downloads the talk's audio into dir. On success the callback gets the talk and the file
     * path; a ProgressDownloadCallback also hears the progress.
     */
    public void downloadAudio(final IFTalkBean talk, String dir, final DownloadCallback callback) {
        if (talk == null || talk.getAudio() == null) {
            callback.onFailure("没有可下载的音频");
            return;
        }
        final String fileName = talk.getAudio().getOriginalFilename();
        AudioDownloader.getInstance(context).downloadFile(dir, fileName, talk.getAudio().getAudioUrl(),
                new ProgressDownloadCallback<String, String>() {
                    @Override
                    public void onProgress(long total, long current) {
                        if (callback instanceof ProgressDownloadCallback) {
                            ((ProgressDownloadCallback) callback).onProgress(total, current);
                        }
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(String url, String path) {
                        Map<String, IFTalkBean> downloaded = Hawk.get(DOWNLOADED_KEY);
                        if (downloaded == null) {
                            downloaded = new HashMap<>();
                        }
                        downloaded.put(fileName, talk);
                        Hawk.put(DOWNLOADED_KEY, downloaded);
                        callback.onSuccess(talk, path);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
    }
}
