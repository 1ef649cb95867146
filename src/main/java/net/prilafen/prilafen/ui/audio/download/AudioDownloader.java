/*
 * Downloads one URL into a file through OkHttp's asynchronous call. downloadFile builds the
 * request, and writeBody streams the body into a sibling file ending in .part. Only a complete
 * write is renamed to the final name, and a failure deletes the partial file. Success and failure
 * are posted to the main thread through one Handler, while progress is reported on OkHttp's worker
 * thread.
 */
package net.prilafen.prilafen.ui.audio.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.prilafen.prilafen.ui.audio.utils.LogHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file. The data goes to "name.part" first and is renamed when complete,
 * so a broken download never looks finished. Results arrive on the main thread.
 */
public class AudioDownloader {
    private static final String TAG = LogHelper.makeLogTag(AudioDownloader.class);

    /**
     * Appended to the final name, so the temporary file of talk.mp3 is talk.mp3.part in the same
     * directory, which makes the rename a move within one folder.
     */
    static final String PART_SUFFIX = ".part";

    private static volatile AudioDownloader instance;

    /**
     * One client serves every download, so its connection pool and dispatcher threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AudioDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioDownloader.class) {
                if (instance == null) {
                    instance = new AudioDownloader();
                }
            }
        }
        return instance;
    }

    private AudioDownloader() {
    }

    /**
     * The app's external files directory of that name (internal files when there is no external
     * storage), created when missing.
     */
    public String getDirectory(Context context, String subDir) {
        // Returns null when shared storage is unavailable, hence the internal fallback.
        File dir = context.getExternalFilesDir(subDir);
        if (dir == null) {
            dir = new File(context.getFilesDir(), subDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Saves url as dir/fileName. On success the callback gets the URL and the file path; a
     * ProgressDownloadCallback also hears the progress.
     */
    public void downloadFile(String dir, String fileName, final String url, final DownloadCallback callback) {
        final File target = new File(dir, fileName);
        final File part = new File(dir, fileName + PART_SUFFIX);
        Request request;
        try {
            // OkHttp rejects a URL it cannot parse with IllegalArgumentException; the catch turns
            // that into an ordinary failure, still delivered on the main thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            postFailure(callback, "下载地址无效");
            return;
        }
        LogHelper.log(TAG, "download ", url, " to ", target.getPath());
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, which is why
        // results go through mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logError(TAG, "download failed ", url, e);
                postFailure(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx response fails with its status code appended to the message; for
                // example, a 404 ends the message with 404.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFailure(callback, "下载失败: " + response.code());
                    return;
                }
                try {
                    writeBody(body, part, callback);
                    // An older file of the same name is removed first, because renameTo may not
                    // overwrite an existing target.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot rename " + part);
                    }
                    postSuccess(callback, url, target.getAbsolutePath());
                } catch (IOException e) {
                    LogHelper.logError(TAG, "download failed ", url, e);
                    // The partial file is dropped so a failed download leaves no .part file
                    // behind.
                    part.delete();
                    postFailure(callback, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void writeBody(ResponseBody body, File part, DownloadCallback callback) throws IOException {
        File parent = part.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // contentLength is -1 when the server sends no length; the progress callback then gets a
        // total of -1 with a growing current.
        long total = body.contentLength();
        long current = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // Progress is reported on the worker thread after every chunk of at most 8192
                // bytes, not posted to the main thread.
                if (callback instanceof ProgressDownloadCallback) {
                    ((ProgressDownloadCallback) callback).onProgress(total, current);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void postSuccess(final DownloadCallback callback, final Object data, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, extra);
            }
        });
    }

    private void postFailure(final DownloadCallback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }
}
