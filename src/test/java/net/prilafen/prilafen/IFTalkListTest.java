/*
 * Tests the talk list screen and provides helpers that the detail tests reuse. openList starts the
 * list activity. page finds a pager page's RecyclerView by the fragment tag FragmentPagerAdapter
 * assigns. titles reads talk titles out of the adapter. row pulls up further pages until a title
 * has loaded, then scrolls to it and returns its item view. clockPast moves the shadow system
 * clock beyond an ISO date and drains the main looper so that timers due by then fire. The tests
 * cover the price label on each row, the Free tab's filter, a second page loaded after a login
 * lands mid-load, the guide dialog and the end of a free countdown.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/** IF talk list: the way in from Discover, the rows' price states, the Free tab, the guide, the free countdown. */
public class IFTalkListTest extends AppCase {

    /**
     * The limited-free countdowns end at this offset date string, and clockPast moves the device
     * clock beyond it so tests can see them reach zero.
     */
    static final String FREE_DATE = "2099-01-01T00:00:00.000+08:00";

    /** Advances the device clock to just past a date, as the wait would. */
    static void clockPast(String isoDate) {
        // left is the gap in milliseconds from now to the date; adding 2000 lands two seconds past
        // it, so a countdown computed from the clock reads zero rather than one second.
        long left = OffsetDateTime.parse(isoDate).toInstant().toEpochMilli() - Instant.now().toEpochMilli();
        ShadowSystemClock.advanceBy(Duration.ofMillis(left + 2000));
        // Idling the main looper runs the tasks that became due when the clock jumped, such as the
        // countdown's next tick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of a pager page (list: 0 All, 1 Free; my talks: 0 purchased, 1 downloaded). */
    static RecyclerView page(Activity list, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, so the page's fragment must already exist with its view or this throws.
        return ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.swipe_target);
    }

    /** The titles of the talks a list holds (talk rows or purchased rows). */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            // Purchased rows wrap the talk, so they are unwrapped first; items of any other type
            // are skipped.
            if (item instanceof UserIFTalk.UserAudiosBean) item = ((UserIFTalk.UserAudiosBean) item).getIFTalk();
            if (item instanceof IFTalkBean) titles.add(((IFTalkBean) item).getTitle());
        }
        return titles;
    }

    /** The row of a talk, pulling up for further pages until it comes, scrolled into view. */
    static View row(RecyclerView list, String title) {
        // The first page must load before the search starts, or an empty list would trigger
        // load-mores too early.
        AppDriver.waitFor(() -> !titles(list).isEmpty(), 15000);
        // At most three further pages are requested, so a title must arrive within them; if not,
        // indexOf gives -1 and no view holder is found.
        for (int n = 0; !titles(list).contains(title) && n < 3; n++) {
            int count = list.getAdapter().getItemCount();
            SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
            // Waits for any refresh or load already in flight to finish before asking for the next
            // page.
            AppDriver.waitFor(() -> !swipe.isRefreshing() && !swipe.isLoadingMore(), 15000);
            swipe.setLoadingMore(true);
            // The item count captured before the request changing is the sign that the page
            // arrived, since the adapter holds no other marker.
            AppDriver.waitFor(() -> list.getAdapter().getItemCount() != count, 15000);
        }
        int at = titles(list).indexOf(title);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled into view and layout is given 200 ms first.
        list.scrollToPosition(at);
        AppDriver.run(Duration.ofMillis(200));
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    static Activity openList() {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), IFTalkListActivity.class));
    }

    @Test
    public void discoverOpensTheListWhoseRowsShowEachPriceStateAndTheFreeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(1).performClick();
        AppDriver.run(Duration.ofMillis(300));
        click(main.findViewById(R.id.tab_iftalk));
        // The list is started from the intent the app asked for, which also proves the entry
        // launched the list activity.
        Activity list = AppDriver.start(AppDriver.nextStarted());
        assertTrue(list instanceof IFTalkListActivity);
        RecyclerView all = page(list, 0);
        assertEquals("免费试听", text(row(all, "一个产品经理的十年"), R.id.tv_buy));
        View paid = row(all, "聊聊芯片");
        assertEquals("￥9.9", text(paid, R.id.tv_buy));
        assertEquals("会员免费", text(paid, R.id.tv_column));
        View limited = row(all, "限时免费：城市的夜晚");
        assertEquals("限时免费听", text(limited, R.id.tv_buy));
        assertEquals(View.VISIBLE, limited.findViewById(R.id.tv_count_down).getVisibility());
        // Just over a second lets the row's countdown write its first value.
        AppDriver.run(Duration.ofMillis(1100));
        // On a row the countdown text carries a prefix before the hours, minutes and seconds.
        assertTrue(text(limited, R.id.tv_count_down).matches("距结束\\d+:\\d\\d:\\d\\d"));
        View expired = row(all, "免费期已过：旧日的声音");
        assertEquals("￥12.0", text(expired, R.id.tv_buy));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_column).getVisibility());

        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView free = page(list, 1);
        // The Free page loads its own data on first show, so its titles are waited for separately.
        AppDriver.waitFor(() -> titles(free).contains("限时免费：城市的夜晚"), 15000);
        assertTrue(titles(free).containsAll(java.util.Arrays.asList("一个产品经理的十年", "好的设计是什么")));
        // The Free page keeps free and limited-free talks and drops both the paid talk and the one
        // whose free period is over.
        assertFalse(titles(free).contains("聊聊芯片"));
        assertFalse(titles(free).contains("免费期已过：旧日的声音"));
    }

    @Test
    public void aLoginWhileTheFirstPageLoadsStillLetsThePullUpBringPageTwo() {
        // The answers wait on a slow network while a login lands, so page 1 is asked twice at once.
        rx.schedulers.TestScheduler network = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> network);
        Activity list;
        try {
            list = openList();
            // A login while the first page is still pending makes the list ask for page 1 again,
            // so two identical requests are queued.
            RxBus.getInstance().post(new LoginEvent(true));
            idle();
        } finally {
            // The hook is cleared in finally so later requests in this and other tests run on the
            // normal io() scheduler even if opening fails.
            rx.plugins.RxJavaHooks.setOnIOScheduler(null);
        }
        // Releases both queued answers at once, so the list receives page 1 twice.
        network.triggerActions();
        RecyclerView all = page(list, 0);
        AppDriver.waitFor(() -> titles(all).size() == 10, 15000);
        AppDriver.pullUp((SwipeToLoadLayout) all.getParent());
        AppDriver.waitFor(() -> titles(all).size() == 11, 15000);
        // An eleventh title coming from the pull-up shows that page two was still requested after
        // the doubled first page.
        assertEquals("下载：声音的形状", titles(all).get(10));
    }

    @Test
    public void theGuideShowsOncePerVersionAndFromTheAboutButton() {
        // A stored version older than the app's makes the guide show on opening.
        PreferenceUtils.put(app, "version", 124);
        Activity list = openList();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.btn_main).performClick();
        assertFalse(guide.isShowing());
        // Closing the guide stores the next version, here 125, so the guide does not show again
        // for it.
        assertEquals(125, PreferenceUtils.getInt(app, "version", 0));
        list.finish();

        // Clearing the recorded dialogs makes the next getLatestDialog reflect only the second
        // screen.
        ShadowDialog.reset();
        Activity again = openList();
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup title = again.findViewById(R.id.title_view);
        ImageButton about = null;
        // The last ImageButton among the title view's children is taken as the about button.
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof ImageButton) about = (ImageButton) title.getChildAt(i);
        }
        click(about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFreeCountdownRunsOutAtTheFreeDate() {
        View limited = row(page(openList(), 0), "限时免费：城市的夜晚");
        AppDriver.run(Duration.ofMillis(1100));
        // After a second the countdown must still be running, which rules out a row that starts at
        // zero.
        assertNotEquals("距结束00:00:00", text(limited, R.id.tv_count_down));
        clockPast(FREE_DATE);
        assertEquals("距结束00:00:00", text(limited, R.id.tv_count_down));
    }
}
