/*
 * Robolectric tests of the messages screen and the unread dot. Each test first logs in with a test
 * token, then builds real activities and waits on three things: the list adapter, the test
 * server's stored notifications and the "msg" boolean preference. The helpers open the messages
 * list and lay it out, count a user's unread notifications on the server, and reach the message
 * button by switching the main screen's tabs. The tests check row texts, the intents a row tap
 * starts, the server's read flags and the drawable on the message button.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.prilafen.prilafen.ui.geek.activity.*;
import net.prilafen.prilafen.ui.geek.fragment.CommentsFragment;
import net.prilafen.prilafen.ui.geek.fragment.MessageFragment;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Messages: the notification list and its rows, the unread dot on the Mine tab, mark all read. */
public class MessagesTest extends AppCase {

    private static RecyclerView list(MessageActivity activity) {
        // Finds the list by its swipe_target id inside the view of the MessageFragment hosted by
        // the given activity.
        return fragmentView(activity, MessageFragment.class).findViewById(R.id.swipe_target);
    }

    /**
     * Counts the notifications the test server holds for a user that are not read; a record with
     * no "read" key counts as unread, as does one whose "read" is false.
     */
    private static int unread(int userId) {
        int n = 0;
        for (JsonElement e : TestServer.get().list("notifications")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == userId && !(o.has("read") && o.get("read").getAsBoolean())) n++;
        }
        return n;
    }

    private static MessageActivity openMessages() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Waits up to 15 s for the adapter to exist and hold exactly the two notifications the
        // reader account has. Laying the list out 1400 px tall then creates both rows, so
        // getChildAt(0) and getChildAt(1) are real rows.
        AppDriver.waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2, 15000);
        PostDetailTest.layOut(list(activity), 1400);
        return activity;
    }

    private static ImageButton mineMessageButton() {
        // Tab child 2 is the Mine tab. The idle() call runs the main looper so the tab's content
        // is attached before btn_message is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        idle();
        return main.findViewById(R.id.btn_message);
    }

    @Test
    public void theNotificationListShowsEachReplyAndOpensItsScreen() {
        login("token-reader");
        MessageActivity activity = openMessages();
        // Row 0 is the reply to the user's talk message, and row 1 is the reply to their comment.
        View talkRow = list(activity).getChildAt(0);
        View commentRow = list(activity).getChildAt(1);
        assertEquals("@作者", text(talkRow, R.id.tv_observer));
        assertEquals("回复了你的留言", text(talkRow, R.id.tv_title_tile));
        assertEquals("下一期就讲这个。", text(talkRow, R.id.tv_content));
        assertEquals("@会员小红", text(commentRow, R.id.tv_observer));
        assertEquals("回复了你的评论", text(commentRow, R.id.tv_title_tile));
        assertEquals("一家芯片公司的十年", text(commentRow, R.id.tv_title));

        // A talk reply opens the talk detail for direct_id 51. A comment reply opens the comments
        // screen with the parent and comment ids as strings, the replier's name and both is_detail
        // and is_show set, but no is_question extra.
        talkRow.performClick();
        Intent talk = AppDriver.nextStarted();
        assertEquals(IFTalkDetailActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals(51, talk.getIntExtra("direct_id", 0));
        commentRow.performClick();
        Intent comments = AppDriver.nextStarted();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1002, comments.getIntExtra("direct_id", 0));
        assertEquals("3", comments.getStringExtra("parent_id"));
        assertEquals("4", comments.getStringExtra("comment_id"));
        assertEquals("会员小红", comments.getStringExtra("comment_user"));
        assertTrue(comments.getBooleanExtra("is_detail", false) && comments.getBooleanExtra("is_show", false));
        assertFalse(comments.hasExtra("is_question"));
        assertEquals(View.VISIBLE, fragmentView(activity, CommentsFragment.class).findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void anUnreadNotificationPutsTheDotOnTheMineTab() {
        login("token-unread");
        ImageButton message = mineMessageButton();
        // The preference "msg" turns true once the app has learned of an unread notification. Only
        // then is the red drawable expected on the button.
        AppDriver.waitFor(() -> PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "msg"), 15000);
        assertEquals(R.drawable.btn_message_red, shadowOf(message.getDrawable()).getCreatedFromResId());
        message.performClick();
        assertEquals(MessageActivity.class.getName(), started());
    }

    @Test
    public void openingTheMessagesWithTheDotMarksAllReadAndTheDotStaysOff() {
        login("token-reader");
        // The flag is preset to true, so the test can see opening the list clear it.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "msg", true);
        openMessages();
        AppDriver.waitFor(() -> !PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "msg"), 15000);
        // Mark-all-read is scoped to the logged-in user: reader 110 ends with no unread
        // notifications, while user 112's stay unread.
        assertEquals(0, unread(110));
        assertTrue(unread(112) > 0);

        ImageButton message = mineMessageButton();
        // Waits a fixed 2 s of wall time, within the 5 s limit, so any late unread check has time
        // to turn the dot back on before the drawable is checked.
        long settled = System.currentTimeMillis() + 2000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > settled, 5000);
        assertNotEquals(R.drawable.btn_message_red, shadowOf(message.getDrawable()).getCreatedFromResId());
        assertFalse(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "msg"));
    }
}
