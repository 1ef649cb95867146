package net.prilafen.prilafen.ui.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.prilafen.prilafen.ui.audio.utils.LogHelper;

/**
 * Album-art cache of the player: every cover is kept twice, as a big image for the player
 * background and as a small icon for the card and the notification.
 */
public final class ImageLoader {
    private static final String TAG = LogHelper.makeLogTag(ImageLoader.class);

    private static final int MAX_CACHE_SIZE = 12 * 1024 * 1024;  // 12 MB
    private static final int MAX_ART_WIDTH = 800;  // pixels
    private static final int MAX_ART_HEIGHT = 480;  // pixels
    private static final int MAX_ART_WIDTH_ICON = 128;  // pixels
    private static final int MAX_ART_HEIGHT_ICON = 128;  // pixels

    private static final int BIG_BITMAP_INDEX = 0;
    private static final int ICON_BITMAP_INDEX = 1;

    private static final ImageLoader instance = new ImageLoader();

    private final LruCache<String, Bitmap[]> cache;

    public static ImageLoader getInstance() {
        return instance;
    }

    private ImageLoader() {
        // Holds at most a quarter of the heap, and never more than 12 MB.
        int maxSize = Math.min(MAX_CACHE_SIZE,
                (int) (Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4)));
        cache = new LruCache<String, Bitmap[]>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap[] value) {
                return value[BIG_BITMAP_INDEX].getByteCount()
                        + value[ICON_BITMAP_INDEX].getByteCount();
            }
        };
    }

    /**
     * The cached big image of the url, or null when it was not loaded yet.
     */
    public Bitmap getBitmap(String url) {
        Bitmap[] result = cache.get(url);
        return result == null ? null : result[BIG_BITMAP_INDEX];
    }

    /**
     * The cached icon of the url, or null when it was not loaded yet.
     */
    public Bitmap getIconImage(String url) {
        Bitmap[] result = cache.get(url);
        return result == null ? null : result[ICON_BITMAP_INDEX];
    }

    /**
     * Loads the image in the background and calls the listener on the main thread. A cached
     * image is handed over at once; a failed load does not call the listener.
     */
    public void loadBitmap(final String url, final OnLoadListener listener) {
        Bitmap[] bitmap = cache.get(url);
        if (bitmap != null) {
            LogHelper.log(TAG, "getOrFetch: album art is in cache, using it", url);
            listener.onLoaded(url, bitmap[BIG_BITMAP_INDEX], bitmap[ICON_BITMAP_INDEX]);
            return;
        }
        LogHelper.log(TAG, "getOrFetch: starting asynctask to fetch ", url);

        new AsyncTask<Void, Void, Bitmap[]>() {
            @Override
            protected Bitmap[] doInBackground(Void[] objects) {
                Bitmap[] bitmaps;
                try {
                    Bitmap bitmap = fetchAndRescaleBitmap(url, MAX_ART_WIDTH, MAX_ART_HEIGHT);
                    if (bitmap == null) {
                        return null;
                    }
                    Bitmap icon = Bitmap.createScaledBitmap(bitmap,
                            Math.min(MAX_ART_WIDTH_ICON, bitmap.getWidth()),
                            Math.min(MAX_ART_HEIGHT_ICON, bitmap.getHeight()), false);
                    bitmaps = new Bitmap[]{bitmap, icon};
                    cache.put(url, bitmaps);
                } catch (IOException e) {
                    LogHelper.logError(TAG, "fetch failed ", url, e);
                    return null;
                }
                return bitmaps;
            }

            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                if (bitmaps != null) {
                    listener.onLoaded(url, bitmaps[BIG_BITMAP_INDEX], bitmaps[ICON_BITMAP_INDEX]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads the image and decodes it scaled down by a power of two so that it still covers
     * width x height.
     */
    private static Bitmap fetchAndRescaleBitmap(String uri, int width, int height) throws IOException {
        byte[] data = readBytes(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int actualW = options.outWidth;
        int actualH = options.outHeight;
        int scaleFactor = 1;
        while (actualW / (scaleFactor * 2) >= width && actualH / (scaleFactor * 2) >= height) {
            scaleFactor *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readBytes(String uri) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            InputStream is = urlConnection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            is.close();
            return out.toByteArray();
        } finally {
            urlConnection.disconnect();
        }
    }

    public interface OnLoadListener {
        void onLoaded(String url, Bitmap bigImage, Bitmap iconImage);
    }
}
