/*
 * Tests the mini-player card and FullScreenPlayerActivity against the app's media session, with
 * the AudioHost.Manager and AudioHost.Controller shadows installed. Before every test, setUp
 * starts AudioHost and logs in with token-i7-owner. A test first starts playback from a list
 * screen with AudioHost.play, then opens the player through openPlayer. It then presses controls
 * and checks the session through AudioHost.controller, mediaId and waitForState rather than the
 * widgets alone. Because session updates arrive asynchronously, each effect is awaited with a
 * bounded poll.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import net.prilafen.prilafen.bean.ManuscriptBean;
import net.prilafen.prilafen.ui.audio.ui.FullScreenPlayerActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkManuscriptActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The mini-player card and the full-screen player, driving the app's session. */
@Config(shadows = {AudioHost.Manager.class, AudioHost.Controller.class})
public class FullScreenPlayerTest extends AppCase {

    @Before
    public void setUp() {
        AudioHost.start();
        login("token-i7-owner");
    }

    /** Taps the mini-player card and opens the screen it asks for. */
    static FullScreenPlayerActivity openPlayer(Activity host) {
        // The card must be showing before the click. The started intent is awaited and built into
        // a real activity. Finally the test waits until line1 has text, meaning the session's
        // metadata has reached the screen.
        View card = host.findViewById(R.id.audio_card);
        AppDriver.waitFor(() -> card.isShown(), 5000);
        card.performClick();
        FullScreenPlayerActivity player = (FullScreenPlayerActivity) AppDriver.start(waitForStartOf(FullScreenPlayerActivity.class));
        AppDriver.waitFor(() -> ((TextView) player.findViewById(R.id.line1)).length() > 0, 5000);
        return player;
    }

    private static long position(Activity activity) {
        // Position comes from the session's playback state, not from the SeekBar.
        return AudioHost.controller(activity).getPlaybackState().getPosition();
    }

    /** A finger goes down at (x, y), moves to (toX, y) or (x, toY) and lifts. */
    private static void touch(View view, float x, float y, float to) {
        // The direction is chosen by view type: a SeekBar gets a horizontal drag, any other view a
        // vertical one. For example, touch(pageView, 100, 100, 200) moves from (100,100) to
        // (100,200), a 100 px swipe down. The events are 50 ms apart and share the down time t.
        boolean horizontal = view instanceof SeekBar;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, horizontal ? to : x, horizontal ? y : to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, horizontal ? to : x, horizontal ? y : to, 0));
    }

    @Test
    public void theCardShowsTheMorningAudioSlidesAwayOnScrollTogglesPlaybackAndOpensThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = main.findViewById(R.id.audio_card);
        AppDriver.run(Duration.ofMillis(300));
        // The card stays GONE until something plays.
        assertEquals(View.GONE, card.getVisibility());
        AudioHost.play(main, "新款手机发布", R.id.morning_play);
        AppDriver.waitFor(() -> card.isShown(), 5000);
        assertTrue(text(main, R.id.audio_card_title).endsWith("极客早知道"));
        RecyclerView feed = main.findViewById(R.id.swipe_target);
        feed.scrollBy(0, 300);
        AppDriver.run(Duration.ofMillis(400));
        // Scrolling the feed down 300 px slides the card down. The next assertion shows that a 100
        // px scroll back up returns it fully to 0.
        assertTrue(card.getTranslationY() > 0);
        feed.scrollBy(0, -100);
        AppDriver.run(Duration.ofMillis(400));
        assertEquals(0f, card.getTranslationY(), 0.1f);
        // The same card button alternates pause and play on the session.
        main.findViewById(R.id.audio_card_play).performClick();
        AudioHost.waitForState(main, PlaybackStateCompat.STATE_PAUSED);
        main.findViewById(R.id.audio_card_play).performClick();
        AudioHost.waitForState(main, PlaybackStateCompat.STATE_PLAYING);

        FullScreenPlayerActivity morning = openPlayer(main);
        // The morning audio has no download button, and its content link opens post 901.
        assertEquals(View.GONE, morning.findViewById(R.id.tv_play_download).getVisibility());
        morning.findViewById(R.id.tv_play_content).performClick();
        AppDriver.run(Duration.ofMillis(100));
        Intent post = AppDriver.nextStarted();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(901, post.getIntExtra("direct_id", 0));
    }

    @Test
    public void theControlsDriveTheSession() {
        Activity mine = Robolectric.buildActivity(MyIfTalkActivity.class).setup().get();
        AudioHost.play(mine, "聊聊芯片", R.id.btn_play);
        FullScreenPlayerActivity player = openPlayer(mine);
        assertEquals("聊聊芯片", text(player, R.id.line1));
        // endText shows the duration, 32:10. The SeekBar max is the same duration in milliseconds:
        // (32·60+10)·1000 = 1,930,000.
        assertEquals("32:10", text(player, R.id.endText));
        player.findViewById(R.id.play_pause).performClick();
        AudioHost.waitForState(player, PlaybackStateCompat.STATE_PAUSED);
        player.findViewById(R.id.play_pause).performClick();
        AudioHost.waitForState(player, PlaybackStateCompat.STATE_PLAYING);
        long at = position(player);
        player.findViewById(R.id.fastForward).performClick();
        // Fast forward moves at least 15 s past the recorded position, and rewind brings it back
        // below that mark.
        AppDriver.waitFor(() -> position(player) >= at + 15000, 5000);
        player.findViewById(R.id.rewind).performClick();
        AppDriver.waitFor(() -> position(player) < at + 15000, 5000);
        SeekBar seekBar = player.findViewById(R.id.seekBar1);
        assertEquals((32 * 60 + 10) * 1000, seekBar.getMax());
        // A tap at the bar's middle with no sideways movement seeks to about 965,000 ms. A 60 s
        // tolerance absorbs the bar's pixel rounding and the playback that runs meanwhile.
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f, seekBar.getWidth() / 2f);
        AppDriver.waitFor(() -> Math.abs(position(player) - seekBar.getMax() / 2) < 60000, 5000);
        // My talks are queued newest purchase first: 53, then 52.
        player.findViewById(R.id.prev).performClick();
        AppDriver.waitFor(() -> "创业公司怎么活下来".equals(text(player, R.id.line1)), 5000);
        assertEquals("53", AudioHost.mediaId(player));
        player.findViewById(R.id.next).performClick();
        AppDriver.waitFor(() -> "52".equals(AudioHost.mediaId(player)), 5000);
        AudioHost.waitForState(player, PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void theSpeedAndThePlaylistDialogsReachThePlayer() {
        Activity mine = Robolectric.buildActivity(MyIfTalkActivity.class).setup().get();
        AudioHost.play(mine, "聊聊芯片", R.id.btn_play);
        FullScreenPlayerActivity player = openPlayer(mine);
        player.findViewById(R.id.btn_speed).performClick();
        AppDriver.run(Duration.ofMillis(100));
        Dialog speeds = ShadowDialog.getLatestDialog();
        RecyclerView rows = speeds.findViewById(R.id.ic_audio_list);
        AppDriver.run(Duration.ofMillis(100));
        // The third row (index 2) sets the session speed to 1.5. PrilaFenApp.position keeps that
        // row index, which the player reads.
        rows.getChildAt(2).performClick();
        AppDriver.waitFor(() -> AudioHost.controller(player).getPlaybackState().getPlaybackSpeed() == 1.5f, 5000);
        assertEquals(2, PrilaFenApp.position);
        player.findViewById(R.id.tv_play_list).performClick();
        AppDriver.run(Duration.ofMillis(100));
        Dialog list = ShadowDialog.getLatestDialog();
        AppDriver.run(Duration.ofMillis(100));
        // A row of the play-list dialog is found by its title. Its play button switches the
        // session to media 53.
        View row = AudioHost.row(list.getWindow().getDecorView(), "创业公司怎么活下来");
        row.findViewById(R.id.btn_play).performClick();
        AppDriver.waitFor(() -> "53".equals(AudioHost.mediaId(player)), 5000);
    }

    @Test
    public void manuscriptShareAndSwipeDownClose() {
        Activity mine = Robolectric.buildActivity(MyIfTalkActivity.class).setup().get();
        AudioHost.play(mine, "创业公司怎么活下来", R.id.btn_play);
        FullScreenPlayerActivity player = openPlayer(mine);
        player.findViewById(R.id.tv_play_content).performClick();
        AppDriver.run(Duration.ofMillis(100));
        Intent manuscript = AppDriver.nextStarted();
        assertEquals(IFTalkManuscriptActivity.class.getName(), manuscript.getComponent().getClassName());
        // The manuscript is passed as a Parcelable ManuscriptBean whose title names talk 53.
        assertEquals("文稿 53", ((ManuscriptBean) manuscript.getExtras().getParcelable("manuscript")).getTitle());
        player.findViewById(R.id.tv_play_share).performClick();
        AppDriver.run(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat).performClick();
        AppDriver.run(Duration.ofMillis(200));
        // Sharing through the dialog's button is reported with a success toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A 100 px swipe down on pageView finishes the player.
        touch(player.findViewById(R.id.pageView), 100, 100, 200);
        assertTrue(player.isFinishing());
    }

    @Test
    public void theDownloadButtonIsHiddenForAFreeTalk() {
        Activity list = Robolectric.buildActivity(IFTalkListActivity.class).setup().get();
        AudioHost.play(list, "创业公司怎么活下来", R.id.rl_play);
        FullScreenPlayerActivity owned = openPlayer(list);
        // A talk the user owns shows the download button, and a free one hides it.
        assertEquals(View.VISIBLE, owned.findViewById(R.id.tv_play_download).getVisibility());
        AudioHost.play(list, "限时免费的一期", R.id.rl_play);
        FullScreenPlayerActivity free = openPlayer(list);
        assertEquals(View.GONE, free.findViewById(R.id.tv_play_download).getVisibility());
        // A paid talk picked from the play list brings the button back with its label.
        free.findViewById(R.id.tv_play_list).performClick();
        AppDriver.run(Duration.ofMillis(200));
        View row = AudioHost.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创业公司怎么活下来");
        row.findViewById(R.id.btn_play).performClick();
        AppDriver.waitFor(() -> "创业公司怎么活下来".equals(text(free, R.id.line1)), 5000);
        assertEquals(View.VISIBLE, free.findViewById(R.id.tv_play_download).getVisibility());
        // The button comes back with the label 下载 when the player moves to a paid talk, without
        // being reopened.
        assertEquals("下载", text(free, R.id.tv_play_download));
    }
}
