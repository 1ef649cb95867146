package net.prilafen.prilafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import net.prilafen.prilafen.ui.geek.activity.GuideActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.SplashActivity;
import net.prilafen.prilafen.ui.geek.fragment.ChannelFragment;
import net.prilafen.prilafen.ui.geek.fragment.IndexFragment;
import net.prilafen.prilafen.ui.geek.fragment.SetFragment;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: splash, guide, splash ad, privacy dialog, the main screen's tabs and back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestServer.get();
        AppDriver.registerServices();
    }

    /** Lets the frames and callbacks this test left run while its app is still there. */
    @After
    public void tearDown() {
        AppDriver.run(Duration.ofMillis(100));
    }

    private static void returningUser() {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "version", 125);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "install", false);
    }

    private static Intent waitForStart() {
        final Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null, 15000);
        return next[0];
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = waitForStart();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity activity = AppDriver.start(guide);
        activity.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTheServersAdThenTheMainScreenWithTheFeed() {
        returningUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitFor(() -> splash.findViewById(R.id.rl_ads).getVisibility() == View.VISIBLE, 15000);
        Intent main = waitForStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity activity = AppDriver.start(main);
        AppDriver.waitFor(() -> HomeFeedTest.postTitles(activity).contains("手机厂商的下一场战争在影像"), 15000);
    }

    @Test
    public void theSkipButtonMovesOnBeforeTheCountdownEnds() {
        returningUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitFor(() -> splash.findViewById(R.id.rl_ads).getVisibility() == View.VISIBLE, 15000);
        assertNull(AppDriver.nextStarted());
        splash.findViewById(R.id.ll_skip).performClick();
        AppDriver.waitFor(() -> {
            Intent next = AppDriver.nextStarted();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        }, 5000);
    }

    @Test
    public void agreeingToThePrivacyDialogIsRemembered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingThePrivacyDialogClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentAndMineAsksForALogin() {
        returningUser();
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppDriver.run(Duration.ofMillis(200));
        TabManager tabs = main.findViewById(R.id.tab);
        assertTrue(shown(main, IndexFragment.class));
        tabs.getChildAt(1).performClick();
        AppDriver.run(Duration.ofMillis(200));
        assertTrue(shown(main, ChannelFragment.class));
        assertFalse(shown(main, IndexFragment.class));
        tabs.getChildAt(3).performClick();
        AppDriver.run(Duration.ofMillis(200));
        assertTrue(shown(main, SetFragment.class));
        tabs.getChildAt(2).performClick();
        AppDriver.run(Duration.ofMillis(200));
        Intent login = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(shown(main, SetFragment.class));
        controller.pause().stop();
        AppDriver.run(Duration.ofMillis(200));
        controller.restart().resume();
        assertEquals(3, tabs.getSelectedIndex());
    }

    @Test
    public void theHomeAdIsSavedThenShownOnTheNextStartAndSkipped() {
        returningUser();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> "/ad-1.png".equals(PreferenceUtils.getString(first, "ads")), 15000);
        assertTrue(new java.io.File(first.getExternalFilesDir("ImageView"), "ad-1.png").length() > 0);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> next.findViewById(R.id.rl_ads).getVisibility() == View.VISIBLE, 15000);
        next.findViewById(R.id.ll_skip).performClick();
        assertEquals(View.GONE, next.findViewById(R.id.rl_ads).getVisibility());
    }

    @Test
    public void theGameButtonShowsWhenTheServerAllowsIt() {
        returningUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> main.findViewById(R.id.ib_game).getVisibility() == View.VISIBLE, 15000);
        assertTrue(PrilaFenApp.isShowGame);
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        returningUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        sleep(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isVisible();
    }
}
