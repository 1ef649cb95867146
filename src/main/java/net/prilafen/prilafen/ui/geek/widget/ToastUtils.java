/*
 * Shows short toasts from any thread, either plain or centred with an optional icon, always
 * through one static Toast so each new message cancels the one before. runOnMain runs the work
 * inline on the main thread and posts it otherwise, so the static toast is read and written only
 * on the main thread.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;

/**
 * App-wide toast helper on the application context. A new message replaces the one still on
 * screen; calls from a background thread are posted to the main thread.
 */
public class ToastUtils {

    /**
     * The toast shown last, or null; cancel() clears it.
     */
    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Plain short toast.
     */
    public static void show(final String message) {
        // Null and empty messages are ignored.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancel();
                toast = Toast.makeText(PrilaFenApp.getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Centred toast with an icon above the message (e.g. R.mipmap.ic_error).
     */
    public static void showWithIcon(final String message, final int iconRes) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancel();
                Context context = PrilaFenApp.getContext();
                // The view is inflated with no parent because the toast takes it as its whole
                // view, and the application context holds no activity.
                View view = LayoutInflater.from(context).inflate(R.layout.toast_with_icon, null);
                ImageView icon = (ImageView) view.findViewById(R.id.iv_toast_icon);
                TextView text = (TextView) view.findViewById(R.id.tv_toast_message);
                // An icon id of 0 hides the image and leaves only the message.
                if (iconRes != 0) {
                    icon.setImageResource(iconRes);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                text.setText(message);
                toast = new Toast(context);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted work runs later in queue order, so a call from a worker thread returns before
            // its toast appears.
            handler.post(runnable);
        }
    }
}
