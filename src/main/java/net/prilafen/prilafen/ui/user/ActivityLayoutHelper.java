package net.prilafen.prilafen.ui.user;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.prilafen.prilafen.R;

/**
 * Lays out the window of a screen around the status bar. Mode 1: the status bar is transparent
 * and the content is drawn under it. Mode 0: the status bar has the app colour. On a light colour
 * the status bar icons turn dark (API 23 and up).
 */
public class ActivityLayoutHelper {

    public static final int MODE_COLORED = 0;
    public static final int MODE_TRANSPARENT = 1;

    private final Activity activity;
    private final int statusBarMode;

    public ActivityLayoutHelper(Activity activity, int statusBarMode) {
        this.activity = activity;
        this.statusBarMode = statusBarMode;
    }

    /**
     * Applies the status bar of the mode given at construction.
     */
    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the status bar colour cannot be set; only the transparent mode
            // changes something.
            if (statusBarMode == MODE_TRANSPARENT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        int color;
        if (statusBarMode == MODE_TRANSPARENT) {
            color = Color.TRANSPARENT;
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            color = ContextCompat.getColor(activity, R.color.colorPrimary);
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark icons on a light bar; a transparent bar keeps the light icons.
            if (statusBarMode == MODE_COLORED && isLight(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
