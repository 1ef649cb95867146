/*
 * Drives the app's talk and morning-audio players from their screens and checks what the media
 * session publishes and what the test server records. Each test builds a real activity with
 * Robolectric, finds a list row or button and clicks it, then waits through AudioHost until the
 * activity's media controller reports a state. The Config shadows connect the app's session to
 * that controller. Effects on the server, such as listen counts and point rewards, are read back
 * with item and PointsTest.rewards inside waitFor. Tests that need an account first log in with a
 * server token.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import net.prilafen.prilafen.ui.audio.repository.AudioSource;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A talk or the morning audio played from each place the app plays from, and what the server hears. */
@Config(shadows = {AudioHost.Manager.class, AudioHost.Controller.class})
public class AudioPlayTest extends AppCase {

    // JUnit runs the superclass's @Before methods first, so this runs after AppCase's own setup,
    // which is the order AudioHost.start requires.
    @Before
    public void setUp() {
        AudioHost.start();
    }

    private static int listens(int id) {
        // Reads the talk's listen_count from the server's if_talks records; tests take it before
        // playing and compare it afterwards, so only the change is checked.
        return item("if_talks", id).get("listen_count").getAsInt();
    }

    @Test
    public void aFreeTalkPlaysFromTheTalkListAndTheServerCountsTheListen() {
        login("token-i7-listener");
        int before = listens(51);
        Activity list = Robolectric.buildActivity(IFTalkListActivity.class).setup().get();
        AudioHost.play(list, "一个产品经理的十年", R.id.rl_play);
        MediaMetadataCompat playing = AudioHost.controller(list).getMetadata();
        assertEquals("51", playing.getDescription().getMediaId());
        assertEquals("一个产品经理的十年", playing.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(TestServer.get().url() + "/audio/talk-51.mp3", playing.getString(AudioSource.SOURCE_KEY));
        // (32 * 60 + 10) * 1000 = 1,930,000 ms, which differs from the hour AudioHost's player
        // reports for every source, so this duration is not the player's.
        assertEquals((32 * 60 + 10) * 1000L, playing.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // Passes once the count has grown by exactly one and user 7101's rewards include
        // listen_if_talk:3, polled for up to 10 s.
        AppDriver.waitFor(() -> listens(51) == before + 1 && PointsTest.rewards(7101).contains("listen_if_talk:3"), 10000);
    }

    @Test
    public void aPaidTalkNotOwnedOpensItsDetailInsteadOfPlaying() {
        login("token-i7-listener");
        Activity list = Robolectric.buildActivity(IFTalkListActivity.class).setup().get();
        AudioHost.waitForRow(list, "聊聊芯片").findViewById(R.id.rl_play).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(IFTalkDetailActivity.class.getName(), next.getComponent().getClassName());
        // Gives any playback the click might have started half a second to appear before checking
        // that nothing plays.
        AppDriver.run(Duration.ofMillis(500));
        assertNull(AudioHost.mediaId(list));
        assertFalse(AudioHost.controller(list).getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void playNowOnADetailOpenedByIdPlaysTheTalk() {
        login("token-i7-owner");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IFTalkDetailActivity.class).putExtra("id", 53);
        Activity detail = Robolectric.buildActivity(IFTalkDetailActivity.class, intent).setup().get();
        View play = detail.findViewById(R.id.tv_play);
        // The click waits up to 15 s, until the detail screen opened by id 53 has set this tag on
        // the play button.
        AppDriver.waitFor(() -> "立即播放".equals(play.getTag()), 15000);
        play.performClick();
        AudioHost.waitForState(detail, PlaybackStateCompat.STATE_PLAYING);
        assertEquals("53", AudioHost.mediaId(detail));
    }

    @Test
    public void theMorningAudioPlaysAloneFromTheHomeCard() {
        // No login: the home card's morning audio plays without an account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = AudioHost.waitForRow(main, "新款手机发布");
        card.findViewById(R.id.morning_play).performClick();
        AudioHost.waitForState(main, PlaybackStateCompat.STATE_PLAYING);
        MediaMetadataCompat playing = AudioHost.controller(main).getMetadata();
        assertEquals("901", playing.getDescription().getMediaId());
        assertTrue(playing.getString(MediaMetadataCompat.METADATA_KEY_TITLE).endsWith("极客早知道"));
        assertEquals(TestServer.get().url() + "/audio/morning-901.mp3", playing.getString(AudioSource.SOURCE_KEY));
        // The queue holds only the morning item, unlike the two-item queue that My Talks builds.
        assertEquals(1, AudioHost.controller(main).getQueue().size());
    }

    @Test
    public void myTalksPlayAsOneQueueFromMyTalks() {
        login("token-i7-owner");
        int before = listens(52);
        Activity mine = Robolectric.buildActivity(MyIfTalkActivity.class).setup().get();
        AudioHost.play(mine, "聊聊芯片", R.id.btn_play);
        assertEquals("52", AudioHost.mediaId(mine));
        assertEquals(2, AudioHost.controller(mine).getQueue().size());
        // The controller's skipToNext goes through AudioHost's session proxy to the session
        // callback's onSkipToNext, as on a device.
        AudioHost.controller(mine).getTransportControls().skipToNext();
        AppDriver.waitFor(() -> "53".equals(AudioHost.mediaId(mine)), 5000);
        AudioHost.waitForState(mine, PlaybackStateCompat.STATE_PLAYING);
        // The credited listen is for talk 52, the one that was playing before the skip, rewarded
        // to user 7102.
        AppDriver.waitFor(() -> listens(52) == before + 1 && PointsTest.rewards(7102).contains("listen_if_talk:3"), 10000);
    }
}
