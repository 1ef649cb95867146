package net.prilafen.prilafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import net.prilafen.prilafen.bean.AccountHelper;
import net.prilafen.prilafen.ui.geek.activity.*;
import net.prilafen.prilafen.utils.CrashHandler;
import net.prilafen.prilafen.utils.SpeechHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

/** The LinkedME deep link, the crash handler, the speech helper, the address picker task, the account cache. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkInfraTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Screens.returningUser();
    }

    /** A LinkedME link tapped in a browser: Android opens MiddleActivity, LinkedME hands it the link. */
    private static MiddleActivity link(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lkmeprilafen://linkedme?" + query))
                .setClassName(RuntimeEnvironment.getApplication(), MiddleActivity.class.getName());
        return Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
    }

    @Test
    public void aDeepLinkOpensTheScreenItsTypeNames() {
        MiddleActivity index = link("type=index");
        assertEquals(MainActivity.class.getName(), Screens.started());
        assertTrue(index.isFinishing());

        MiddleActivity detail = link("type=detail&topicId=1001");
        Intent post = AppDriver.nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1001, post.getIntExtra("direct_id", 0));
        assertTrue(post.getBooleanExtra("isAd", false));
        assertFalse(detail.isFinishing());

        MiddleActivity noTopic = link("type=detail");
        assertNull(Screens.started());
        assertTrue(noTopic.isFinishing());
        link("type=unknown");
        assertNull(Screens.started());

        MiddleActivity game = link("type=game");
        Intent gameIntent = AppDriver.nextStarted();
        assertEquals(GameActivity.class.getName(), gameIntent.getComponent().getClassName());
        assertTrue(game.isFinishing());
        // a game opened from a link goes back to the main screen, not out of the app
        GameActivity page = (GameActivity) AppDriver.start(gameIntent);
        assertEquals(MainActivity.class.getName(), Screens.opened(page.getWindow().getDecorView(), R.id.btn_left));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndEndsTheProcess() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        final int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // stands in for the process end, so that the test JVM lives on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("process ended");
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join(10000);
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashHandler")) {
            logged |= item.throwable != null && "boom".equals(item.throwable.getMessage());
        }
        assertTrue(logged);
    }

    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSpeechHelperReadsLongTextInChunksAndPausesAndResumes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView button = new ImageView(activity);
        String article = new String(new char[120]).replace('\0', '读');
        SpeechHelper speech = SpeechHelper.getInstance();
        try {
            speech.toggleSpeech(activity, article, button);
            assertEquals("speekstart", button.getTag());
            assertEquals(R.drawable.speekstart, drawable(button));
            idle(Duration.ofSeconds(5));
            speech.toggleSpeech(activity, article, button);
            assertEquals("speekpause", button.getTag());
            idle(Duration.ofSeconds(60));
            assertTrue(speech.isSpeaking());
            speech.toggleSpeech(activity, article, button);
            assertEquals(R.drawable.speekstart, drawable(button));
            // 120 characters at 5 a second: 5 s left of the first 50, then 50, then the last 20
            idle(Duration.ofMillis(5000 + 10000 + 3900));
            assertTrue(speech.isSpeaking());
            assertEquals(R.drawable.speekstart, drawable(button));
            idle(Duration.ofMillis(200));
            assertFalse(speech.isSpeaking());
            assertEquals(R.drawable.speekpause, drawable(button));
        } finally {
            speech.release();
        }
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void theAddressPickerOpensOnBeijingChaoyangAndFillsTheAddress() {
        Screens.login("token-xiaohong");
        PickTicketActivity ticket = Robolectric.buildActivity(PickTicketActivity.class).setup().get();
        ticket.findViewById(R.id.address_choice).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertFalse(picker.isShowing());
        assertEquals("北京北京朝阳", Screens.text(ticket, R.id.address));
    }

    @Test
    public void theUserTheAppLoadsIsKeptInItsOwnPrefsFileForAccountHelper() throws Exception {
        Screens.login("token-xiaoming");
        Robolectric.buildActivity(PersonalProfileActivity.class).setup();
        AppDriver.waitFor(() -> app.getSharedPreferences("net.prilafen.prilafen.bean.User", 0).getAll().size() > 0, 15000);
        // a new process: AccountHelper starts empty and reads the user back
        java.lang.reflect.Field instances = AccountHelper.class.getDeclaredField("instances");
        instances.setAccessible(true);
        instances.set(null, null);
        AccountHelper.init(app);
        assertEquals("小明", AccountHelper.getUser().getNickname());
        assertEquals("1", AccountHelper.getUserId());
        assertEquals("", AccountHelper.getCookie());
    }
}
