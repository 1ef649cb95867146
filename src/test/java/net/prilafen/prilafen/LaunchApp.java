/*
 * Runs the app under Robolectric from its splash screen to its main screen with a file-backed
 * server behind it, then dumps what the main screen shows. A loop alternates short runs of the
 * main looper with checks for a newly started intent, making each started activity the current
 * screen. While the guide screen is current it taps the enter button on every tenth pass. After
 * the loop it accepts a privacy dialog if one is showing and waits for the largest visible list to
 * hold more than five items. It then prints the visible view tree and draws the root view into a
 * PNG.
 */
package net.prilafen.prilafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.prilafen.prilafen.ui.geek.activity.GuideActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.SplashActivity;
import net.prilafen.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): does the host's part only. It starts the replacement server on
 * stubs/server/data.json, launches the launcher activity as Android would, starts each activity the
 * app asks for, lets the app run to the main screen, prints the view tree and writes
 * target/screen.png. Where the app waits for the person (the guide's button, the privacy dialog on
 * a first launch) it says so and taps what a person would. Not matched by surefire's default
 * includes, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the server take a free port, which is why the actual URL is printed from
        // server.url().
        ReplacementServer server = ReplacementServer.start(new File("stubs/server/data.json"), 0);
        server.useForApp();
        System.out.println("replacement server: " + server.url());
        // Services are registered before the splash activity is built, since the app may reach for
        // them as soon as it starts.
        AppDriver.registerServices();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("launched: SplashActivity");
        // At most 300 passes of 100 ms each, about 30 s of app time, and the loop ends as soon as
        // the main screen is current.
        for (int i = 0; i < 300 && !(screen instanceof MainActivity); i++) {
            AppDriver.run(Duration.ofMillis(100));
            // nextStarted gives null when the app has asked for no new activity since the last
            // pass.
            Intent next = AppDriver.nextStarted();
            if (next != null) {
                screen = AppDriver.start(next);
                System.out.println("started: " + screen.getClass().getSimpleName());
            } else if (screen instanceof GuideActivity && i % 10 == 9) {
                System.out.println("(the person taps the guide's button)");
                screen.findViewById(R.id.btn_enter).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has tv_agree is treated as the privacy dialog, so any other
        // dialog is left alone.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_agree) != null) {
            System.out.println("(the person agrees to the privacy dialog)");
            dialog.findViewById(R.id.tv_agree).performClick();
        }
        final Activity main = screen;
        try {
            // More than five items in the largest visible list is taken as a filled feed; the
            // wait's AssertionError is caught so the dump still happens on a slow load.
            AppDriver.waitFor(() -> feedSize(main.getWindow().getDecorView()) > 5, 20000);
        } catch (AssertionError e) {
            System.out.println("the feed did not fill in 20 s");
        }
        AppDriver.run(Duration.ofSeconds(2));
        View root = screen.getWindow().getDecorView();
        print(root, "");
        // The bitmap matches the root's laid-out size, and native graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist; try-with-resources closes the stream even if compress
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png " + root.getWidth() + "x" + root.getHeight());
        server.stop();
    }

    /**
     * Returns the item count of the first shown RecyclerView on each branch, otherwise the largest
     * count among the children, so nested lists inside a shown list are not searched.
     */
    private static int feedSize(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            // A list without an adapter yet counts as empty.
            return a == null ? 0 : a.getItemCount();
        }
        int max = 0;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) max = Math.max(max, feedSize(g.getChildAt(i)));
        }
        return max;
    }

    private static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // NO_ID is -1 and app resource ids carry the package byte 0x7f in the top eight bits, so
        // only the app's own ids get a name and framework or generated ids print none.
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
