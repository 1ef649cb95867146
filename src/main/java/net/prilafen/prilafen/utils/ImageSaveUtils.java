/*
 * Saves images into a "picsaver" folder at the root of shared external storage and tells the media
 * scanner about each new file. The three save methods share one flow. They check storage on the
 * calling thread and show a toast if it is unavailable. Otherwise they start a plain Thread that
 * picks an unused timestamp name, writes the data, reports through SaveCallback and broadcasts
 * ACTION_MEDIA_SCANNER_SCAN_FILE. The bitmap variant encodes to PNG, while the byte variants write
 * the given bytes unchanged; getAudioDirectory separately resolves a recording directory and
 * creates it when missing.
 */
package net.prilafen.prilafen.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片保存
 */
public class ImageSaveUtils {

    /**
     * 保存图片到相册
     */
    public static void saveBitmapToGallery(@NonNull final Context context, @NonNull final Bitmap bitmap, @NonNull final SaveCallback callback) {
        // The storage check and the Toast run on the caller's thread, so this must be called from
        // a thread with a Looper, normally the main thread. When storage is missing, no callback
        // is made.
        final File dir = getExternalStorageDir();
        if (dir == null) {
            Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File appDir = new File(dir, "picsaver"); //保存到SD卡下的应用文件夹
                    if (!appDir.exists()) {
                        // mkdir creates only this last level, which is enough because the storage
                        // root already exists. Its result is not checked; a failure shows up as
                        // FileNotFoundException when the stream is opened.
                        appDir.mkdir();
                    }
                    // Names have one-second resolution, so a numeric suffix is added when the name
                    // is already taken.
                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                    File file = new File(appDir, fileName);
                    // E.g. if "20161116083000.png" exists, the loop tries "20161116083000_1.png",
                    // then "_2", and so on until a name is free.
                    for (int i = 1; file.exists(); i++) {
                        file = new File(appDir, fileName.replace(".png", "_" + i + ".png"));
                    }
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        // For PNG the quality argument of 100 is ignored, since PNG is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        // The callback runs on this worker thread, not on the caller's, so UI work
                        // inside it has to be posted to the main thread.
                        callback.onSuccess();
                    } catch (FileNotFoundException e) {
                        callback.onFailure();
                        e.printStackTrace();
                    } catch (IOException e) {
                        callback.onFailure();
                        e.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // 最后通知图库更新
                    Uri uri = Uri.fromFile(file);
                    // The scan broadcast is sent after the write attempt, whether or not the write
                    // succeeded.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }).start();
        }
    }

    /**
     * 保存 GIF 图片到相册
     */
    public static void saveGifToGallery(@NonNull final Context context, @Nullable final byte[] bytes, @NonNull final SaveCallback callback) {
        // Null or empty bytes return silently: no toast, no thread and no callback.
        if (bytes != null && bytes.length != 0) {
            final File dir = getExternalStorageDir();
            if (dir == null) {
                Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File appDir = new File(dir, "picsaver"); //保存到SD卡下的应用文件夹
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".gif";
                        File file = new File(appDir, fileName);
                        for (int i = 1; file.exists(); i++) {
                            file = new File(appDir, fileName.replace(".gif", "_" + i + ".gif"));
                        }
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(file);
                            // The bytes are written as they are, so they must already be GIF data;
                            // the .gif name converts nothing.
                            outputStream.write(bytes);
                            callback.onSuccess();
                        } catch (FileNotFoundException e) {
                            callback.onFailure();
                            e.printStackTrace();
                        } catch (IOException e) {
                            callback.onFailure();
                            e.printStackTrace();
                        } finally {
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                callback.onFailure();
                                e.printStackTrace();
                            }
                        }
                        // 最后通知图库更新
                        Uri uri = Uri.fromFile(file);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }).start();
            }
        }
    }

    /**
     * 保存 PNG Bytes 到相册
     */
    public static void savePngBytesToGallery(@NonNull final Context context, @Nullable final byte[] bytes, @NonNull final SaveCallback callback) {
        if (bytes != null && bytes.length != 0) {
            final File dir = getExternalStorageDir();
            if (dir == null) {
                Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File appDir = new File(dir, "picsaver"); //保存到SD卡下的应用文件夹
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                        File file = new File(appDir, fileName);
                        for (int i = 1; file.exists(); i++) {
                            file = new File(appDir, fileName.replace(".png", "_" + i + ".png"));
                        }
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(file);
                            // Same flow as saveGifToGallery, but with a .png name for bytes that
                            // are already PNG-encoded.
                            outputStream.write(bytes);
                            callback.onSuccess();
                        } catch (FileNotFoundException e) {
                            callback.onFailure();
                            e.printStackTrace();
                        } catch (IOException e) {
                            callback.onFailure();
                            e.printStackTrace();
                        } finally {
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                callback.onFailure();
                                e.printStackTrace();
                            }
                        }
                        // 最后通知图库更新
                        Uri uri = Uri.fromFile(file);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }).start();
            }
        }
    }

    @Nullable
    public static File getExternalStorageDir() {
        // Only MEDIA_MOUNTED, meaning readable and writable, counts. Read-only or absent storage
        // returns null, which each save method treats as unavailable.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? android.os.Environment.getExternalStorageDirectory() : null;
    }

    /**
     * Both methods are invoked on the background thread that did the write.
     */
    public interface SaveCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 录制音频保存的目录
     */
    public static String getAudioDirectory(Context context) {
        // Uses the app-specific external "Audio" directory, created on demand; falls back to the
        // internal files directory when shared storage is unavailable.
        File externalDir = context.getExternalFilesDir("Audio");
        if (externalDir == null) {
            return ensureDirectory(new File(context.getFilesDir(), "Audio").getPath());
        }
        return ensureDirectory(externalDir.getPath());
    }

    /**
     * mkdirs also creates missing parent directories; the path is returned whether or not creation
     * succeeded.
     */
    private static String ensureDirectory(String path) {
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }
}
