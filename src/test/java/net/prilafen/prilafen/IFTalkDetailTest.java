/*
 * Drives the talk detail screen end to end against the test server and reads the server's records
 * back to confirm side effects. The detail helpers start a detail from an intent or an id and
 * block until its title text matches the expected talk. The other helpers read the buy bar's tag,
 * a view's visibility, the server's click count for a talk and the message texts held by a list
 * adapter. The tests move between screens by taking the intent the app last asked to start from
 * AppDriver.nextStarted, checking its target and starting it themselves. Click counts and posted
 * messages are confirmed through item and TestServer.get().list.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkMessageActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkMsgCommitActivity;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Talk detail, its messages and sharing. */
public class IFTalkDetailTest extends AppCase {

    /** The detail opened with the app's extras, once the talk has arrived. */
    static Activity detail(Intent intent, String title) {
        // The title is filled only once the talk has been loaded, so the wait on it has a 15 s
        // ceiling and fails with an assertion if that text never arrives.
        Activity detail = AppDriver.start(intent);
        AppDriver.waitFor(() -> title.equals(text(detail, R.id.tv_title)), 15000);
        // Lets work queued after the title was set run before callers inspect the bar, the lists
        // or the web view.
        AppDriver.run(Duration.ofMillis(300));
        return detail;
    }

    static Activity detail(int id, String title) {
        // Opens by the "id" extra, while the other tests use "talkBean" from a list row or
        // "direct_id".
        return detail(new Intent(RuntimeEnvironment.getApplication(), IFTalkDetailActivity.class).putExtra("id", id), title);
    }

    static String barTag(Activity detail) {
        // String.valueOf turns a missing tag into "null" instead of throwing, and the bar's state
        // is compared through the tag of tv_play rather than its text.
        return String.valueOf(detail.findViewById(R.id.tv_play).getTag());
    }

    static boolean shown(Activity a, int id) {
        // Only VISIBLE counts, so both INVISIBLE and GONE give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int clicks(int id) {
        JsonObject talk = item("if_talks", id);
        // A talk record without click_count counts as 0, so the later check for before + 1 also
        // works when the server has not yet stored the field.
        return talk.has("click_count") ? talk.get("click_count").getAsInt() : 0;
    }

    static List<String> messages(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        // Items of any type other than a message are skipped, so the result holds message contents
        // only, in adapter order.
        for (Object item : ((MultiTypeAdapter) rows.getAdapter()).getItems()) {
            if (item instanceof IFTalkMessage.MessagesBean) texts.add(((IFTalkMessage.MessagesBean) item).getContent());
        }
        return texts;
    }

    @Test
    public void aRowOpensTheDetailWithGuestsRelatedTalksMessagesAndTheAbstract() {
        Activity list = IFTalkListTest.openList();
        View row = IFTalkListTest.row(IFTalkListTest.page(list, 0), "限时免费：城市的夜晚");
        // The count is read before the click so the wait further down can prove that opening the
        // detail added exactly one click on the server.
        int before = clicks(661);
        click(row);
        Intent intent = AppDriver.nextStarted();
        // Opening from a list row passes the talk itself as a parcelable, so the detail has the
        // talk before its own request returns.
        assertNotNull(intent.getParcelableExtra("talkBean"));
        Activity detail = detail(intent, "限时免费：城市的夜晚");
        assertEquals("7人听过", text(detail, R.id.tv_listen));
        assertEquals("限时免费：城市的夜晚的简介", text(detail, R.id.tv_des));
        assertEquals("限时的嘉宾", text(((ViewGroup) detail.findViewById(R.id.ry_guest)).getChildAt(0), R.id.tv_title));
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.ry_relate)).getAdapter().getItemCount());
        // tv_more becomes visible only after the messages have loaded, so waiting on it ensures
        // ry_message has its rows before they are counted.
        AppDriver.waitFor(() -> shown(detail, R.id.tv_more), 15000);
        ViewGroup messages = detail.findViewById(R.id.ry_message);
        assertEquals(2, messages.getChildCount());
        assertEquals("期待下一期。", text(messages.getChildAt(0), R.id.tv_content));
        // The click count is sent on its own, so it may land after the screen is filled; the wait
        // allows 5 s.
        AppDriver.waitFor(() -> clicks(661) == before + 1, 5000);

        PostDetailWebView web = detail.findViewById(R.id.webview);
        // The abstract is rendered as HTML through loadDataWithBaseURL on the inner WebView, and
        // the shadow keeps the last call's data.
        String html = shadowOf((WebView) web.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>限时免费：城市的夜晚：本期节目介绍。</p>"));
        ((IFTalkDetailActivity) detail).resize(400f);
        // Gives the resize time to reach the layout params before the height is read.
        AppDriver.run(Duration.ofMillis(100));
        // resize takes dp and stores px as dp × density cut to an int, so with density 2.0 a
        // height of 400f becomes 800.
        assertEquals((int) (400 * detail.getResources().getDisplayMetrics().density), web.getLayoutParams().height);
    }

    @Test
    public void theDetailOpensByDirectIdAndARelatedTalkOpensById() {
        // The "direct_id" extra carries only the id, so the title appears only after the talk has
        // been fetched.
        Activity detail = detail(new Intent(app, IFTalkDetailActivity.class).putExtra("direct_id", 663), "待购买：数据的代价");
        RecyclerView related = detail.findViewById(R.id.ry_relate);
        // Related talks arrive after the talk itself, so the list may still be empty when the
        // title is already shown.
        AppDriver.waitFor(() -> related.getChildCount() > 0, 15000);
        // The first related title is taken before the click so the next detail can be waited on by
        // that title.
        String first = text(related.getChildAt(0), R.id.tv_title);
        click(related.getChildAt(0));
        Intent next = AppDriver.nextStarted();
        assertEquals(IFTalkDetailActivity.class.getName(), next.getComponent().getClassName());
        // The helper's own wait is the assertion that the related talk opened with the right
        // title.
        detail(next, first);
    }

    @Test
    public void theBuyBarShowsThePriceMemberFreeAndTimeLimitedStates() {
        Activity paid = detail(663, "待购买：数据的代价");
        // Without is_vip the bar's tag carries the member offer together with the price, tv_shop
        // stays empty and the send-to-friends button is hidden.
        assertEquals("开通会员 0元购买", barTag(paid));
        assertEquals("", text(paid, R.id.tv_shop));
        assertFalse(shown(paid, R.id.tv_send_friends));

        // A new detail is opened after the flag is set so that the bar is built with member state
        // in place.
        PreferenceUtils.put(app, "is_vip", true);
        Activity member = detail(663, "待购买：数据的代价");
        assertEquals("0元购买", barTag(member));
        assertEquals("已开通会员", text(member, R.id.tv_shop));

        Activity free = detail(51, "一个产品经理的十年");
        // A free talk is checked by the play button's text rather than its tag, with the shop
        // button hidden and the send-to-friends text shown.
        assertEquals("立即播放", text(free, R.id.tv_play));
        assertFalse(shown(free, R.id.tv_shop));
        assertEquals("通知好友一起听", text(free, R.id.tv_send_friends));

        Activity expired = detail(662, "免费期已过：旧日的声音");
        assertEquals("0元购买", barTag(expired));
        // A talk whose free period has passed falls back to its price tag and hides the countdown
        // row.
        assertFalse(shown(expired, R.id.ll_count_down));

        Activity limited = detail(661, "限时免费：城市的夜晚");
        assertEquals("立即播放", barTag(limited));
        assertTrue(shown(limited, R.id.ll_count_down));
        // Runs just over one second so the countdown text has been written at least once before
        // its format is checked.
        AppDriver.run(Duration.ofMillis(1100));
        // The pattern takes any number of hour digits and exactly two digits for minutes and for
        // seconds.
        assertTrue(text(limited, R.id.tv_count_down).matches("\\d+:\\d\\d:\\d\\d"));
        IFTalkListTest.clockPast(IFTalkListTest.FREE_DATE);
        // Once the clock is past the free date the countdown stops at zero instead of going
        // negative.
        assertEquals("00:00:00", text(limited, R.id.tv_count_down));
    }

    @Test
    public void moreOpensAllMessagesPageByPageAndPostingOneNeedsALoginAndSomeText() {
        Activity detail = detail(661, "限时免费：城市的夜晚");
        AppDriver.waitFor(() -> shown(detail, R.id.tv_more), 15000);
        click(detail.findViewById(R.id.tv_more));
        Intent intent = AppDriver.nextStarted();
        assertEquals(IFTalkMessageActivity.class.getName(), intent.getComponent().getClassName());
        Activity messages = AppDriver.start(intent);
        RecyclerView rows = messages.findViewById(R.id.swipe_target);
        // The first page of the full message list holds ten messages.
        AppDriver.waitFor(() -> messages(rows).size() == 10, 15000);
        assertEquals("感谢支持！", text(rows.getChildAt(1), R.id.rc_reply));
        // Each pull-up asks for one more page, repeated until four older messages are appended,
        // which come newest first.
        AppDriver.pullUpUntil(messages, () -> messages(rows).size() == 14);
        assertEquals(java.util.Arrays.asList("早先的留言4。", "早先的留言3。", "早先的留言2。", "早先的留言1。"),
                messages(rows).subList(10, 14));
        // Fourteen distinct texts among fourteen rows show that the two pages did not overlap.
        assertEquals(14, new java.util.HashSet<>(messages(rows)).size());

        click(messages.findViewById(R.id.tv_post_msg));
        // Without an access token, posting leads to the login screen instead of the form.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // Putting a token in preferences is enough for the next tap to count as logged in.
        PreferenceUtils.put(app, "access_token", "token-xiaoming");
        click(messages.findViewById(R.id.tv_post_msg));
        intent = AppDriver.nextStarted();
        assertEquals(IFTalkMsgCommitActivity.class.getName(), intent.getComponent().getClassName());
        Activity commit = AppDriver.start(intent);
        click(commit.findViewById(R.id.btn_commit));
        // Submitting an empty form only shows a toast and keeps the form open.
        assertEquals("您还没输入留言呢", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) commit.findViewById(R.id.et_comments)).setText("  夜里再听一遍。  ");
        click(commit.findViewById(R.id.btn_commit));
        AppDriver.waitFor(commit::isFinishing, 15000);
        assertEquals("留言提交成功", ShadowToast.getTextOfLatestToast());
        // Every stored message is scanned with |= so that any single match for this talk, user 1
        // and the trimmed text sets the flag.
        boolean stored = false;
        for (JsonElement e : TestServer.get().list("talk_messages")) {
            JsonObject m = e.getAsJsonObject();
            stored |= m.get("talk_id").getAsInt() == 661 && m.get("user_id").getAsInt() == 1
                    && "夜里再听一遍。".equals(m.get("content").getAsString());
        }
        assertTrue(stored);

        ((SwipeToLoadLayout) messages.findViewById(R.id.swipe_refresh)).setRefreshing(true);
        AppDriver.waitFor(() -> messages(rows).size() == 10, 15000);
        AppDriver.run(Duration.ofSeconds(1));
        // The new message comes back at the top, ahead of the messages that were there before,
        // since the list is newest first.
        assertEquals(java.util.Arrays.asList("夜里再听一遍。", "期待下一期。", "嘉宾讲得很透彻。", "夜晚的城市原来这么有意思。"),
                messages(rows).subList(0, 4));
    }

    @Test
    public void sharingTheTalkReportsBackAndClosesTheSheet() {
        Activity detail = detail(51, "一个产品经理的十年");
        click(detail.findViewById(R.id.btn_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping btn_wechat reports the share back, which closes the sheet and shows a toast; the
        // wait allows 5 s for the close.
        click(sheet.findViewById(R.id.btn_wechat));
        AppDriver.waitFor(() -> !sheet.isShowing(), 5000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
