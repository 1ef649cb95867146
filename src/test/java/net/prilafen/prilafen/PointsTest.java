/*
 * Robolectric tests of the points feature. They log in with test tokens, open the points overview,
 * the post detail, the main screen and the history screen, then compare shown texts and
 * clickability with the reward records the test server stored. Started activities are launched by
 * hand, and results are fed back with receiveResult, so the flow between screens can be followed.
 * The helpers tap views and idle the looper, search view trees for a text or a list row, and read
 * one column of list rows. Each reward must appear once in the server's records and must not be
 * paid again on a later visit.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.prilafen.prilafen.ui.geek.activity.IntegratActivity;
import net.prilafen.prilafen.ui.geek.activity.InterateDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PersonalProfileActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Points: the overview and its daily tasks, the points other screens report, the history tabs. */
public class PointsTest extends AppCase {

    /** A tap: ButterKnife's click listeners take the next tap only once the main looper ran. */
    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps the view showing the given text inside a view tree (a picker's "确定"). */
    static void clickText(View v, String text) {
        // Walks the whole tree depth-first and taps every TextView whose text matches, not just
        // the first one, and it goes on searching after a tap.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) click(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }

    /** The reward records the server stored for a user, as "task_type:score". */
    static List<String> rewards(int userId) {
        List<String> out = new ArrayList<>();
        // Only records of kind "reward" are kept. For example, a check-in of 5 becomes
        // "checkin:5"; other kinds are dropped.
        for (JsonObject o : stored("point_records", "user_id", userId)) {
            if ("reward".equals(o.get("kind").getAsString())) out.add(o.get("task_type").getAsString() + ":" + o.get("score").getAsInt());
        }
        return out;
    }

    @Test
    public void checkInAddsItsPointsOnceADay() {
        login("token-i9-checkin");
        IntegratActivity a = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        // The account starts at 120. The check-in pays 5, giving 125, and the button then shows
        // the running total of 4 days.
        AppDriver.waitFor(() -> text(a, R.id.tv_score).equals("120"), 10000);
        assertEquals("打卡", text(a, R.id.btn_check));
        assertEquals("累计阅读0次", text(a, R.id.read_count));
        a.findViewById(R.id.btn_check).performClick();
        AppDriver.waitFor(() -> text(a, R.id.tv_score).equals("125"), 10000);
        assertEquals("积分+5", text(a, R.id.integrate_top));
        assertEquals("累计打卡4天", text(a, R.id.btn_check));
        assertEquals(singletonList("checkin:5"), rewards(9112));
        // A second visit the same day shows the total, and the button no longer takes taps, so the
        // check-in pays only once a day.
        IntegratActivity again = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        AppDriver.waitFor(() -> text(again, R.id.btn_check).equals("累计打卡4天"), 10000);
        assertFalse(again.findViewById(R.id.btn_check).isClickable());
    }

    @Test
    public void theProfileAndReviewTasksEachPayOnce() {
        login("token-i9-profile");
        IntegratActivity a = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        AppDriver.waitFor(() -> text(a, R.id.tv_score).equals("120"), 10000);
        assertEquals("去完善", text(a, R.id.btn_profile));
        // The profile task: the profile screen, left with every field filled, claims it and says so.
        a.findViewById(R.id.btn_profile).performClick();
        // The profile screen is started for a result. The test starts it itself, waits until the
        // education field is loaded rather than "未设置", lets it settle for 500 ms and presses back,
        // then passes the profile's result code and intent back to the overview.
        Intent profile = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
        Activity p = AppDriver.start(profile);
        AppDriver.waitFor(() -> !text(p, R.id.education).equals("未设置"), 10000);
        AppDriver.run(Duration.ofMillis(500));
        p.findViewById(R.id.btn_back).performClick();
        AppDriver.waitFor(p::isFinishing, 10000);
        shadowOf(a).receiveResult(profile, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("已完成", text(a, R.id.btn_profile));
        assertEquals("积分+20", text(a, R.id.integrate_top));
        // The review task: the market page, and on return the task is reported.
        a.findViewById(R.id.btn_review).performClick();
        Intent market = shadowOf(a).getNextStartedActivityForResult().intent;
        // The review task opens the store page for the app's own package.
        assertEquals(Uri.parse("market://details?id=net.prilafen.prilafen"), market.getData());
        // The result is RESULT_CANCELED: coming back is enough to report the task, whatever the
        // store page returned.
        shadowOf(a).receiveResult(market, Activity.RESULT_CANCELED, null);
        AppDriver.waitFor(() -> text(a, R.id.btn_review).equals("已完成"), 10000);
        // 120 + 20 for the profile + 10 for the review = 150.
        assertEquals("150", text(a, R.id.tv_score));
        assertTrue(rewards(9101).contains("complete_profile:20"));
        assertTrue(rewards(9101).contains("review_app:10"));
        // Done tasks stay done on the next visit and are not paid again.
        IntegratActivity again = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        AppDriver.waitFor(() -> text(again, R.id.btn_review).equals("已完成"), 10000);
        assertEquals("已完成", text(again, R.id.btn_profile));
        assertFalse(again.findViewById(R.id.btn_profile).isClickable());
    }

    @Test
    public void readingAPostEarnsPointsOnceADayWithATopMessage() {
        login("token-i9-reader");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("direct_id", 1003);
        Activity post = AppDriver.start(open);
        AppDriver.waitFor(() -> post.findViewById(R.id.integrate_top).getVisibility() == View.VISIBLE, 10000);
        assertEquals("积分+2", text(post, R.id.integrate_top));
        // The same post again today: nothing earned, nothing shown.
        Activity again = AppDriver.start(open);
        // Waits 1.5 s so a second reward could have arrived, then expects the top message to stay
        // GONE and only one read_post record to exist.
        AppDriver.run(Duration.ofMillis(1500));
        assertEquals(View.GONE, again.findViewById(R.id.integrate_top).getVisibility());
        assertEquals(singletonList("read_post:2"), rewards(9102));
        IntegratActivity points = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        AppDriver.waitFor(() -> text(points, R.id.read_count).equals("累计阅读1次"), 10000);
        // Only the single read reward counts: a total of 2 and one read.
        assertEquals("2", text(points, R.id.tv_score));
    }

    @Test
    public void withoutAValidLoginTheOverviewShowsItsErrorPageAndRetries() {
        // An unknown token makes the overview show its error page. The login is switched before
        // the retry tap, so the retry can succeed; the error page hides at once on the tap, before
        // the response arrives.
        login("token-unknown");
        IntegratActivity a = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        AppDriver.waitFor(() -> a.findViewById(R.id.page_error).getVisibility() == View.VISIBLE, 10000);
        login("token-i9-history");
        a.findViewById(R.id.page_error).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.page_error).getVisibility());
        AppDriver.waitFor(() -> text(a, R.id.tv_score).equals("30"), 10000);
    }

    /** The row (of a list in the view tree) whose title reads the given text. */
    static View rowTitled(View v, String title) {
        // Depth-first search for the first ViewGroup whose direct parent is a RecyclerView and
        // whose R.id.title view (itself or a descendant) reads the title; null if none.
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        View t = g.findViewById(R.id.title);
        if (g.getParent() instanceof RecyclerView && t instanceof TextView && ((TextView) t).getText().toString().equals(title)) return g;
        for (int i = 0; i < g.getChildCount(); i++) {
            View found = rowTitled(g.getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void listeningFromTheHomeStripEarnsPointsWithATopMessage() {
        login("token-i9-listener");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        AppDriver.waitFor(() -> rowTitled(decor, "一个产品经理的十年") != null, 15000);
        rowTitled(decor, "一个产品经理的十年").findViewById(R.id.rl_play).performClick();
        // The main screen's own top bar (the home page has one of the same id).
        ViewGroup root = (ViewGroup) main.findViewById(R.id.tab).getParent();
        TextView top = null;
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == R.id.integrate_top) top = (TextView) root.getChildAt(i);
        AppDriver.waitFor(top::isShown, 10000);
        assertEquals("积分+3", top.getText().toString());
        assertEquals(singletonList("listen_if_talk:3"), rewards(9111));
    }

    /** The texts of one column of rows in a list. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the given id in each laid-out row; rows where that view is missing or not
            // VISIBLE are skipped, and a found view is taken to be a TextView.
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void theHistoryListsPointsEarnedAndSpentInTwoTabs() {
        login("token-i9-history");
        IntegratActivity overview = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        overview.findViewById(R.id.btn_interate_detail).performClick();
        Activity a = AppDriver.start(AppDriver.nextStarted());
        assertTrue(a instanceof InterateDetailActivity);
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Pager page 0 lists points earned and page 1 points spent; each page's list has the
        // swipe_target id.
        RecyclerView earned = pager.getChildAt(0).findViewById(R.id.swipe_target);
        AppDriver.waitFor(() -> earned.getChildCount() == 2, 10000);
        // Earned rows are expected in this order, with signed scores such as "+2" and "+5".
        assertEquals(asList("每日阅读文章", "登录极客公园APP"), column(earned, R.id.name));
        assertEquals(asList("+2", "+5"), column(earned, R.id.score));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView spent = pager.getChildAt(1).findViewById(R.id.swipe_target);
        AppDriver.waitFor(() -> spent.getChildCount() == 1, 10000);
        assertEquals(singletonList("极客笔记本"), column(spent, R.id.name_pay));
        assertEquals(singletonList("-100"), column(spent, R.id.score));
    }
}
