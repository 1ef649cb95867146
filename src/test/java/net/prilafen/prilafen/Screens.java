package net.prilafen.prilafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.prilafen.prilafen.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

/** Small steps the tests of messages, settings, cards, game and deep links share. */
final class Screens {
    private Screens() {
    }

    /** A returning user past the guide and the privacy dialog, with ButterKnife's clicks on. */
    static void returningUser() {
        TestServer.get();
        AppDriver.registerServices();
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "install", false);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "version", 125);
        // ButterKnife ignores clicks until the main looper re-enables them (a static flag); a test
        // that ends right after a click would leave them off for the next one.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void login(String token) {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "access_token", token);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view, lets the click land, returns the activity it started (or null). */
    static Intent click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
        return AppDriver.nextStarted();
    }

    static String opened(View root, int id) {
        return click(root, id).getComponent().getClassName();
    }

    /** The class of the activity the app started last, or null. */
    static String started() {
        Intent next = AppDriver.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
