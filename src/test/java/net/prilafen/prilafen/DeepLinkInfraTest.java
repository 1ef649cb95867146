/*
 * Covers four app-wide pieces: deep links routed through MiddleActivity, the default
 * uncaught-exception handler, the speech helper's play and pause cycle, and the account cache that
 * is rebuilt from its own SharedPreferences file. link builds a VIEW intent with the app's custom
 * scheme, pinned to MiddleActivity. Each link case then checks which screen was started, if any,
 * and that MiddleActivity finishes. The crash test swaps the JVM SecurityManager so that
 * System.exit throws instead of ending the test run, and it restores the previous manager in
 * finally.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import net.prilafen.prilafen.bean.AccountHelper;
import net.prilafen.prilafen.ui.geek.activity.*;
import net.prilafen.prilafen.utils.CrashHandler;
import net.prilafen.prilafen.utils.SpeechHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

/** The LinkedME deep link, the crash handler, the speech helper, the account cache. */
public class DeepLinkInfraTest extends AppCase {

    /**
     * The application context is used to read the prefs file that the account cache writes.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** A LinkedME link tapped in a browser: Android opens MiddleActivity, LinkedME hands it the link. */
    private static MiddleActivity link(String query) {
        // The query carries type and, for a post, topicId. setClassName targets MiddleActivity
        // directly, so no intent resolution is involved.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lkmeprilafen://linkedme?" + query))
                .setClassName(RuntimeEnvironment.getApplication(), MiddleActivity.class.getName());
        return Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
    }

    @Test
    public void aDeepLinkOpensTheScreenItsTypeNames() {
        MiddleActivity index = link("type=index");
        // started() gives the class name of the next started activity, or null when none was
        // started.
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(index.isFinishing());

        MiddleActivity detail = link("type=detail&topicId=1001");
        Intent post = AppDriver.nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // topicId arrives on PostDetailActivity as the int extra direct_id, together with isAd set
        // to true.
        assertEquals(1001, post.getIntExtra("direct_id", 0));
        assertTrue(post.getBooleanExtra("isAd", false));
        assertTrue(detail.isFinishing());

        MiddleActivity noTopic = link("type=detail");
        // A detail link without topicId, and a type the app does not know, start nothing.
        // MiddleActivity still finishes in the no-topic case.
        assertNull(started());
        assertTrue(noTopic.isFinishing());
        link("type=unknown");
        assertNull(started());

        MiddleActivity game = link("type=game");
        Intent gameIntent = AppDriver.nextStarted();
        assertEquals(GameActivity.class.getName(), gameIntent.getComponent().getClassName());
        assertTrue(game.isFinishing());
        // a game opened from a link goes back to the main screen, not out of the app
        GameActivity page = (GameActivity) AppDriver.start(gameIntent);
        assertEquals(MainActivity.class.getName(), opened(page.findViewById(R.id.btn_left)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndEndsTheProcess() throws Exception {
        // CrashHandler's singleton is already installed as the default handler when the app
        // starts.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // A one-element array, so the anonymous SecurityManager can record the exit status.
        final int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // stands in for the process end, so that the test JVM lives on
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overrides allow everything, so installing this manager and
            // restoring the old one do not throw.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before the throw, so the assertion can read it even
                // though the exit itself never happens.
                exit[0] = status;
                throw new SecurityException("process ended");
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // join is bounded at 10 s, so a handler that hangs cannot block the suite.
            crashing.join(10000);
        } finally {
            System.setSecurityManager(before);
        }
        // The handler exits with status 0 and kills its own pid. It also logs the throwable under
        // the tag CrashHandler, which the loop below looks for by its message.
        assertEquals(0, exit[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashHandler")) {
            logged |= item.throwable != null && "boom".equals(item.throwable.getMessage());
        }
        assertTrue(logged);
    }

    /**
     * Gives the resource id the current drawable was created from, so images are compared by
     * resource rather than by pixels.
     */
    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSpeechHelperPausesResumesAndReadsLongTextToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView button = new ImageView(activity);
        // A string of 120 copies of one character.
        String article = new String(new char[120]).replace('\0', '读');
        SpeechHelper speech = SpeechHelper.getInstance();
        try {
            speech.toggleSpeech(activity, article, button);
            // The tag and drawable follow the helper's state: speekstart while reading, speekpause
            // while paused or finished.
            assertEquals("speekstart", button.getTag());
            assertEquals(R.drawable.speekstart, drawable(button));
            speech.toggleSpeech(activity, article, button);
            assertEquals("speekpause", button.getTag());
            assertEquals(R.drawable.speekpause, drawable(button));
            // After 60 s of idle time while paused, isSpeaking still reports true, so a pause does
            // not end the reading.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertTrue(speech.isSpeaking());
            speech.toggleSpeech(activity, article, button);
            assertEquals(R.drawable.speekstart, drawable(button));
            // read in chunks of 50, 50 and 20 characters; the button turns back only after the last
            for (int i = 0; i < 1200 && speech.isSpeaking(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(speech.isSpeaking());
            assertEquals(R.drawable.speekpause, drawable(button));
        } finally {
            // The helper is a process-wide singleton, so it is released even when an assertion
            // fails.
            speech.release();
        }
    }

    @Test
    public void theUserTheAppLoadsIsKeptInItsOwnPrefsFileForAccountHelper() throws Exception {
        login("token-xiaoming");
        // Opening the profile screen loads the user from the server and writes it to a prefs file
        // named after the User class.
        Robolectric.buildActivity(PersonalProfileActivity.class).setup();
        AppDriver.waitFor(() -> app.getSharedPreferences("net.prilafen.prilafen.bean.User", 0).getAll().size() > 0, 15000);
        // a new process: AccountHelper starts empty and reads the user back
        java.lang.reflect.Field instances = AccountHelper.class.getDeclaredField("instances");
        instances.setAccessible(true);
        // Setting the static instances field to null forces init to rebuild the cache from that
        // file, not from memory.
        instances.set(null, null);
        AccountHelper.init(app);
        assertEquals("小明", AccountHelper.getUser().getNickname());
        assertEquals("1", AccountHelper.getUserId());
        // The cookie reads back as an empty string, not null.
        assertEquals("", AccountHelper.getCookie());
    }
}
