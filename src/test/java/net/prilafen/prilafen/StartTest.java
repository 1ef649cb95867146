/*
 * Drives the app's start under Robolectric: the splash choosing the guide or the ad, the guide
 * into MainActivity, the privacy dialog on a first start, the tab bar, the home ad, the game
 * button and the double back press. AppCase starts each test as a returning user, and firstLaunch
 * clears the prefs file prilafen_prefs to act as a fresh install. Work that waits on the server
 * goes through AppDriver.waitFor with a limit, and run lets queued work proceed for a set time.
 * shown finds a fragment by a tag equal to its class name and then checks that it is visible.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: splash, guide, splash ad, privacy dialog, the main screen's tabs and back. */
public class StartTest extends AppCase {

    /** A first launch: nothing stored yet (AppCase starts as a returning user). */
    private void firstLaunch() {
        // commit() writes synchronously, so the next activity built sees empty prefs.
        app.getSharedPreferences("prilafen_prefs", 0).edit().clear().commit();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        firstLaunch();
        // Only the splash is set up here. Its choice shows up as the next started activity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = waitForStart();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity activity = AppDriver.start(guide);
        activity.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTheServersAdThenTheMainScreenWithTheFeed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad container must become visible before the countdown ends and MainActivity is
        // started.
        AppDriver.waitFor(() -> splash.findViewById(R.id.rl_ads).getVisibility() == View.VISIBLE, 15000);
        Intent main = waitForStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity activity = AppDriver.start(main);
        AppDriver.waitFor(() -> PostListsTest.titles(activity).contains("手机厂商的下一场战争在影像"), 15000);
    }

    @Test
    public void theSkipButtonMovesOnBeforeTheCountdownEnds() {
        // The countdown's clock stands still: only the skip button can move on.
        rx.plugins.RxJavaHooks.setOnComputationScheduler(s -> new rx.schedulers.TestScheduler());
        // The hook swaps the computation scheduler for a TestScheduler that is never advanced, so
        // timer work never fires. The finally block passes null to restore the default for later
        // tests in the same JVM.
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppDriver.waitFor(() -> splash.findViewById(R.id.rl_ads).getVisibility() == View.VISIBLE, 15000);
            // Nothing has started while the ad is showing, so the move on at 259 can only come
            // from the skip button.
            assertNull(AppDriver.nextStarted());
            splash.findViewById(R.id.ll_skip).performClick();
            waitForStartOf(MainActivity.class);
        } finally {
            rx.plugins.RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    @Test
    public void agreeingToThePrivacyDialogIsRemembered() {
        firstLaunch();
        // On a first launch the privacy dialog is already shown once setup returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // Resetting the dialog record means a null result at 276 proves that the second
        // MainActivity showed no dialog, so the agreement was stored.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingThePrivacyDialogClosesTheApp() {
        firstLaunch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancel finishes the activity instead of only closing the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentAndMineAsksForALogin() {
        // The controller is kept so that the lifecycle can be driven at the end.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // 200 ms of queued work lets the fragment transactions settle before visibility is read.
        AppDriver.run(Duration.ofMillis(200));
        TabManager tabs = main.findViewById(R.id.tab);
        assertTrue(shown(main, IndexFragment.class));
        // Tab 1 shows ChannelFragment and hides IndexFragment. Tab 3 shows SetFragment.
        tabs.getChildAt(1).performClick();
        AppDriver.run(Duration.ofMillis(200));
        assertTrue(shown(main, ChannelFragment.class));
        assertFalse(shown(main, IndexFragment.class));
        tabs.getChildAt(3).performClick();
        AppDriver.run(Duration.ofMillis(200));
        assertTrue(shown(main, SetFragment.class));
        tabs.getChildAt(2).performClick();
        AppDriver.run(Duration.ofMillis(200));
        // Tab 2 with no login starts LoginActivity and leaves SetFragment showing.
        Intent login = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(shown(main, SetFragment.class));
        // After a stop and a restart the tab bar still has index 3 selected, not the refused tab
        // 2.
        controller.pause().stop();
        AppDriver.run(Duration.ofMillis(200));
        controller.restart().resume();
        assertEquals(3, tabs.getSelectedIndex());
    }

    @Test
    public void theHomeAdIsSavedThenShownOnTheNextStartAndSkipped() {
        // The first start downloads the home ad, stores "/ad-1.png" under the preference key
        // "ads", and writes the image into the ImageView external files folder.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> "/ad-1.png".equals(PreferenceUtils.getString(first, "ads")), 15000);
        // A non-empty file proves that the image bytes were written, not just the path.
        assertTrue(new java.io.File(first.getExternalFilesDir("ImageView"), "ad-1.png").length() > 0);
        // A second MainActivity shows the saved ad. Skipping it sets the container to GONE.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> next.findViewById(R.id.rl_ads).getVisibility() == View.VISIBLE, 15000);
        next.findViewById(R.id.ll_skip).performClick();
        assertEquals(View.GONE, next.findViewById(R.id.rl_ads).getVisibility());
    }

    @Test
    public void theGameButtonShowsWhenTheServerAllowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button appears once the server's answer has set PrilaFenApp.isShowGame.
        AppDriver.waitFor(() -> main.findViewById(R.id.ib_game).getVisibility() == View.VISIBLE, 15000);
        assertTrue(PrilaFenApp.isShowGame);
        // Away to the channel tab and back home: the button comes back.
        TabManager tabs = main.findViewById(R.id.tab);
        // The channel tab hides the button, and returning to tab 0 shows it again.
        click(tabs.getChildAt(1));
        assertEquals(View.GONE, main.findViewById(R.id.ib_game).getVisibility());
        click(tabs.getChildAt(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_game).getVisibility());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Real Thread.sleep separates the presses, so the gaps are wall-clock time: 2100 ms is
        // more than two seconds apart, so that press does not exit, while a press 500 ms after the
        // previous one does.
        main.onBackPressed();
        sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        sleep(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * InterruptedException is rethrown unchecked so that tests need no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fragment that was never added, or one that is hidden, gives false.
     */
    static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isVisible();
    }
}
