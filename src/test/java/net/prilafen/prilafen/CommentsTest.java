/*
 * Drives the comment screen under Robolectric against the shared test server and checks each
 * action both on screen and in the server's stored comments. open and start build CommentsActivity
 * from a Bundle of extras and block until it has loaded. row, title and send read or act on the
 * laid-out screen, and stored searches the server's "comments" list. A test first logs in, or
 * stays a guest, and then opens a post. Network replies arrive asynchronously, so every effect is
 * awaited with a bounded poll and never asserted at once.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static net.prilafen.prilafen.PostDetailTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.prilafen.prilafen.ui.geek.activity.CommentsActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The comment list of a post: reading, detail mode, the offline state, posting, replying, liking. */
public class CommentsTest extends AppCase {

    /** The comment list as PostDetailActivity opens it. */
    static CommentsActivity open(int postId) {
        // direct_id names the post and is_detail false selects list mode. comment_count is passed
        // as 0, yet post 4001 later shows 评论（4） in its title, so that title count does not come
        // from this extra.
        Bundle extras = new Bundle();
        extras.putInt("direct_id", postId);
        extras.putBoolean("is_detail", false);
        extras.putInt("comment_count", 0);
        return start(extras);
    }

    static CommentsActivity start(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtras(extras);
        CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // The wait ends on whichever state comes first: the list hidden (as for an offline post),
        // at least one row bound, or the empty view shown. The 15 s limit bounds a slow server,
        // and the extra 300 ms lets pending layout finish before callers read rows.
        AppDriver.waitFor(() -> !a.findViewById(R.id.rv).isShown() || rows(a).getAdapter().getItemCount() > 0
                || a.findViewById(R.id.ll_empty).isShown(), 15000);
        AppDriver.run(Duration.ofMillis(300));
        return a;
    }

    static RecyclerView rows(CommentsActivity a) {
        return a.findViewById(R.id.rv);
    }

    /** The row of the comment whose text is given, laid out. */
    static View row(CommentsActivity a, String content) {
        RecyclerView list = rows(a);
        // Only the children the RecyclerView has bound after layOut are searched, not every
        // adapter item. A text that matches no bound row ends in an AssertionError naming it.
        layOut(list, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_content);
            if (t != null && content.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no comment " + content);
    }

    static String title(CommentsActivity a) {
        // The title text is read as the first child of the title_view group, so the cast depends
        // on that child order.
        return ((TextView) ((android.view.ViewGroup) a.findViewById(R.id.title_view)).getChildAt(0)).getText().toString();
    }

    static void send(CommentsActivity a, String content) {
        ((EditText) a.findViewById(R.id.et_comments)).setText(content);
        // Nothing waits here: callers wait for the toast or the row themselves.
        click(a.findViewById(R.id.tv_send));
    }

    static JsonObject stored(String content) {
        // Exact match on content, first hit returned. null means no such comment was stored, which
        // the refusal test relies on.
        for (JsonElement e : TestServer.get().list("comments")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void theListShowsCommentsWithRepliesAndOpensOneInDetailModeWhereAReplyLands() {
        login("token-i4");
        CommentsActivity list = open(4001);
        assertEquals("评论（4）", title(list));
        assertEquals(4, rows(list).getAdapter().getItemCount());
        View first = row(list, "铰链写得透彻。");
        assertEquals("会员小红", ((TextView) first.findViewById(R.id.tv_observer)).getText().toString());
        RecyclerView replies = first.findViewById(R.id.rc_reply);
        // In list mode the row shows 3 of its 4 replies and a link naming the full count. Tapping
        // the link starts a second CommentsActivity in detail mode.
        assertEquals(3, replies.getAdapter().getItemCount());
        TextView more = first.findViewById(R.id.tv_more_children);
        assertEquals("查看全部4条评论", more.getText().toString());
        click(more);
        Intent detailIntent = AppDriver.nextStarted();
        assertTrue(detailIntent.getBooleanExtra("is_detail", false));
        // parent_id travels as a String extra here, while the server stores it as a number (read
        // with getAsInt below).
        assertEquals("4001", detailIntent.getStringExtra("parent_id"));

        CommentsActivity detail = start(detailIntent.getExtras());
        // Detail mode holds just the one parent comment, with all 4 replies bound. The input hint
        // names that comment's author, so a plain send becomes a reply to it.
        assertEquals(1, rows(detail).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) row(detail, "铰链写得透彻。").findViewById(R.id.rc_reply)).getAdapter().getItemCount());
        assertEquals("@会员小红", ((EditText) detail.findViewById(R.id.et_comments)).getHint().toString());
        send(detail, "细节模式里的回复。");
        AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(4001, stored("细节模式里的回复。").get("parent_id").getAsInt());
        assertEquals(4001, stored("细节模式里的回复。").get("post_id").getAsInt());
        // The reply list grows from 4 to 5 once the server has accepted the new reply.
        AppDriver.waitFor(() -> ((RecyclerView) row(detail, "铰链写得透彻。").findViewById(R.id.rc_reply)).getAdapter().getItemCount() == 5, 10000);
    }

    @Test
    public void anOfflinePostShowsTheOfflineStateWithoutInput() {
        // No login is needed to see the offline state. The input and send button become INVISIBLE
        // rather than GONE, so they keep their space in the layout.
        CommentsActivity a = open(4003);
        AppDriver.waitFor(() -> a.findViewById(R.id.ll_empty).isShown(), 10000);
        assertEquals("抱歉，该内容已下线，无法查看评论", text(a, R.id.tv_empty));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.et_comments).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_send).getVisibility());
    }

    @Test
    public void postingNeedsLoginRefusesEmptyTextAndShowsTheNewCommentAndReply() {
        CommentsActivity guest = open(4005);
        // For a guest, tapping the input starts LoginActivity instead of focusing the field.
        click(guest.findViewById(R.id.et_comments));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        login("token-i4");
        CommentsActivity a = open(4005);
        send(a, "");
        // The empty-text toast is read without any wait, so the refusal is already shown when send
        // returns.
        assertEquals("内容不能为空", toast());
        AppDriver.run(Duration.ofMillis(300));
        send(a, "第一次来评论。");
        AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject comment = stored("第一次来评论。");
        // 4101 is the user the server ties to token-i4. A missing parent_id marks a top-level
        // comment, and the row count goes from 1 to 2.
        assertEquals(4101, comment.get("user_id").getAsInt());
        assertFalse(comment.has("parent_id"));
        AppDriver.waitFor(() -> rows(a).getAdapter().getItemCount() == 2, 10000);
        assertEquals("读者阿四", ((TextView) row(a, "第一次来评论。").findViewById(R.id.tv_observer)).getText().toString());

        // Clearing the toast keeps the next wait for 提交成功 from matching the toast of the previous
        // send.
        ShadowToast.reset();
        AppDriver.run(Duration.ofMillis(300));
        click(row(a, "沙发。").findViewById(R.id.btn_reply));
        assertEquals("@会员小红", ((EditText) a.findViewById(R.id.et_comments)).getHint().toString());
        send(a, "回复沙发。");
        AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // 4006 is the id of the comment 沙发。, the same one the liking test reads with
        // item("comments", 4006).
        assertEquals(4006, stored("回复沙发。").get("parent_id").getAsInt());
        AppDriver.waitFor(() -> ((RecyclerView) row(a, "沙发。").findViewById(R.id.rc_reply)).getAdapter().getItemCount() == 1, 10000);
        // After the reply, the next comment is a plain one again.
        ShadowToast.reset();
        AppDriver.run(Duration.ofMillis(300));
        send(a, "再说一句。");
        AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(stored("再说一句。").has("parent_id"));
        // With the second top-level comment the row count reaches 3. The reply above did not add a
        // row.
        AppDriver.waitFor(() -> rows(a).getAdapter().getItemCount() == 3, 10000);
    }

    @Test
    public void aRefusedCommentIsReportedAndNothingIsStored() {
        login("token-muted");
        CommentsActivity a = open(4005);
        send(a, "被禁言的人说话。");
        // The server's refusal message reaches the toast as sent. The send button is enabled again
        // afterwards, so the user can retry.
        AppDriver.waitFor(() -> "因为涉及不当内容，你已被禁言".equals(toast()), 10000);
        assertNull(stored("被禁言的人说话。"));
        assertTrue(a.findViewById(R.id.tv_send).isEnabled());
        // A token the server does not know: any other refusal is a plain failure.
        login("token-unknown");
        // The new token is picked up on this send without reopening the activity.
        send(a, "过期登录说的话。");
        AppDriver.waitFor(() -> "评论失败".equals(toast()), 10000);
        assertNull(stored("过期登录说的话。"));
    }

    @Test
    public void likingACommentNeedsLoginAndCountsPerUser() {
        CommentsActivity guest = open(4005);
        click(row(guest, "沙发。").findViewById(R.id.ll_like));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        login("token-i4b");
        CommentsActivity a = open(4005);
        View like = row(a, "沙发。").findViewById(R.id.ll_like);
        click(like);
        // The like is checked on the server: comment 4006 gains a likers array containing 4102,
        // the user behind token-i4b.
        AppDriver.waitFor(() -> item("comments", 4006).has("likers")
                && item("comments", 4006).getAsJsonArray("likers").toString().contains("4102"), 10000);
        // Waiting for the like view to be clickable again makes the count read below happen after
        // the request has finished.
        AppDriver.waitFor(like::isClickable, 5000);
        // The count is a TickerView, so it is read through its own getText.
        assertEquals("1", ((com.robinhood.ticker.TickerView) row(a, "沙发。").findViewById(R.id.tv_like_count)).getText());

        // After a reload the server tells this user the comment is liked; a second tap unlikes it.
        CommentsActivity again = open(4005);
        View likeAgain = row(again, "沙发。").findViewById(R.id.ll_like);
        click(likeAgain);
        AppDriver.waitFor(() -> !item("comments", 4006).getAsJsonArray("likers").toString().contains("4102"), 10000);
        AppDriver.waitFor(likeAgain::isClickable, 5000);
        // After the unlike the count is back at zero, and its view is made INVISIBLE instead of
        // showing 0.
        assertEquals(View.INVISIBLE, row(again, "沙发。").findViewById(R.id.tv_like_count).getVisibility());
    }
}
