package net.prilafen.prilafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.prilafen.prilafen.ui.geek.activity.CommentsActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.MessageActivity;
import net.prilafen.prilafen.ui.geek.fragment.CommentsFragment;
import net.prilafen.prilafen.ui.geek.fragment.MessageFragment;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages: the notification list and its rows, the unread dot on the Mine tab, mark all read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        TestServer.get();
        AppDriver.registerServices();
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "install", false);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "version", 125);
    }

    private static void login(String token) {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "access_token", token);
    }

    private static <T extends Fragment> T fragment(MessageActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(MessageActivity activity) {
        return fragment(activity, MessageFragment.class).getView().findViewById(R.id.swipe_target);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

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
        AppDriver.waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2, 15000);
        RecyclerView rv = list(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1400);
        return activity;
    }

    @Test
    public void theNotificationListShowsEachReplyAndOpensItsScreen() {
        login("token-reader");
        MessageActivity activity = openMessages();
        RecyclerView rv = list(activity);
        View talkRow = rv.getChildAt(0);
        View commentRow = rv.getChildAt(1);
        assertEquals("@作者", text(talkRow, R.id.tv_observer));
        assertEquals("回复了你的留言", text(talkRow, R.id.tv_title_tile));
        assertEquals("下一期就讲这个。", text(talkRow, R.id.tv_content));
        assertEquals("@会员小红", text(commentRow, R.id.tv_observer));
        assertEquals("回复了你的评论", text(commentRow, R.id.tv_title_tile));
        assertEquals("一家芯片公司的十年", text(commentRow, R.id.tv_title));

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
        assertTrue(comments.getBooleanExtra("is_detail", false));
        assertTrue(comments.getBooleanExtra("is_show", false));
        assertFalse(comments.hasExtra("is_question"));

        View system = fragment(activity, CommentsFragment.class).getView();
        assertEquals(View.VISIBLE, system.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void anUnreadNotificationPutsTheDotOnTheMineTab() {
        login("token-unread");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        AppDriver.waitFor(() -> PreferenceUtils.getBoolean(main, "msg"), 15000);
        ImageButton message = main.findViewById(R.id.btn_message);
        assertEquals(R.drawable.btn_message_red, shadowOf(message.getDrawable()).getCreatedFromResId());
        message.performClick();
        assertEquals(MessageActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void openingTheMessagesWithTheDotMarksAllReadAndTheDotStaysOff() {
        login("token-reader");
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "msg", true);
        openMessages();
        AppDriver.waitFor(() -> !PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "msg"), 15000);
        assertEquals(0, unread(110));
        assertTrue(unread(112) > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        long settled = System.currentTimeMillis() + 2000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > settled, 5000);
        ImageButton message = main.findViewById(R.id.btn_message);
        assertFalse(shadowOf(message.getDrawable()).getCreatedFromResId() == R.drawable.btn_message_red);
        assertFalse(PreferenceUtils.getBoolean(main, "msg"));
    }
}
