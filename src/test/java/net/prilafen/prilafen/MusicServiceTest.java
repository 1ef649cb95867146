/*
 * Robolectric tests of the music service, driven through the AudioHost manager and controller
 * shadows. Before each test, AudioHost is started. A test starts playback by tapping a row's play
 * control in a list screen, then sends input the way the system would: a notification action, a
 * media-button broadcast, a becoming-noisy broadcast or a voice-search intent. The service's
 * reactions are observed through the playback state of an activity's media controller, its
 * foreground notification and its stopped-by-self flag. Clock time is advanced with AppDriver.run,
 * which the idle-stop test relies on.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.SearchManager;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import net.prilafen.prilafen.ui.audio.MusicService;
import net.prilafen.prilafen.ui.audio.ui.FullScreenPlayerActivity;
import net.prilafen.prilafen.ui.audio.ui.MusicPlayerActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The media notification, media buttons, the idle stop, the browser root and voice search. */
@Config(shadows = {AudioHost.Manager.class, AudioHost.Controller.class})
public class MusicServiceTest extends AppCase {
    @Before
    public void setUp() {
        // Runs before each test, so each test starts from a fresh audio host.
        AudioHost.start();
    }

    private static Activity playFromTheList(String title) {
        Activity list = Robolectric.buildActivity(IFTalkListActivity.class).setup().get();
        // Plays the talk by tapping the rl_play control in the row titled with the given text; the
        // list activity is returned so its controller can be polled for state.
        AudioHost.play(list, title, R.id.rl_play);
        return list;
    }

    @Test
    public void theNotificationShowsTheTalkItsButtonsDriveItAndItsTapOpensThePlayer() throws Exception {
        Activity list = playFromTheList("一个产品经理的十年");
        // The service's last foreground notification carries the talk title. Action 1 is its pause
        // button: sending it moves playback to PAUSED.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("一个产品经理的十年", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        notification.actions[1].actionIntent.send();
        AudioHost.waitForState(list, PlaybackStateCompat.STATE_PAUSED);

        // Tapping the notification goes through MainActivity, which then starts the full-screen
        // player.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        AppDriver.start(tap);
        waitForStartOf(FullScreenPlayerActivity.class);
    }

    /** The system hands a media key to the app's media button receiver. */
    private static void mediaKey(int keyCode) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // An explicit ACTION_MEDIA_BUTTON broadcast to MediaButtonReceiver with a key-down event,
        // as the system sends for a headset or hardware key.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    @Test
    public void mediaKeysAndUnpluggedHeadphonesReachThePlayerAndAnIdleServiceStops() {
        Activity list = playFromTheList("一个产品经理的十年");
        mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        AudioHost.waitForState(list, PlaybackStateCompat.STATE_PAUSED);
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        AudioHost.waitForState(list, PlaybackStateCompat.STATE_PLAYING);
        // While it is playing, the service keeps running through 35 s of clock time.
        AppDriver.run(Duration.ofSeconds(35));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Unplugged headphones make the app start the service with a pause command. The loop
        // drains the recorded started-service intents up to the first ACTION_CMD one, which is
        // then handed to onStartCommand by hand so the service acts on it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        AppDriver.run(Duration.ofMillis(100));
        Intent command;
        do {
            command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MusicService.ACTION_CMD.equals(command.getAction()));
        assertEquals(MusicService.CMD_PAUSE, command.getStringExtra(MusicService.EXTRA_CMD_NAME));
        service.onStartCommand(command, 0, 3);
        AudioHost.waitForState(list, PlaybackStateCompat.STATE_PAUSED);
        // After the pause, the service is still running at 25 s and has stopped itself by 35 s, so
        // the idle stop fires between those two points.
        AppDriver.run(Duration.ofSeconds(25));
        assertFalse(shadowOf(service).isStoppedBySelf());
        AppDriver.run(Duration.ofSeconds(10));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aPauseWhileTheTalkIsStillPreparingKeepsItPaused() {
        Activity list = Robolectric.buildActivity(IFTalkListActivity.class).setup().get();
        AudioHost.waitForRow(list, "一个产品经理的十年").findViewById(R.id.rl_play).performClick();
        // The tap is followed only until BUFFERING, so the pause key arrives while the talk is
        // still preparing. One more second is then run so a finishing prepare has the chance to
        // resume playback; the state must still be PAUSED.
        AudioHost.waitForState(list, PlaybackStateCompat.STATE_BUFFERING);
        mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        AudioHost.waitForState(list, PlaybackStateCompat.STATE_PAUSED);
        AppDriver.run(Duration.ofSeconds(1));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, AudioHost.controller(list).getPlaybackState().getState());
    }

    @Test
    public void theBrowserRootListsTheQueuedTalksAndVoiceSearchPlaysAMatch() {
        // Logs in as the owner and plays "聊聊芯片" from their own talks, which puts talks in the
        // queue before the voice search.
        login("token-i7-owner");
        Activity mine = Robolectric.buildActivity(MyIfTalkActivity.class).setup().get();
        AudioHost.play(mine, "聊聊芯片", R.id.btn_play);

        // A voice search for "创业" opens the player. It must select media id "53", play it and show
        // the row "一个产品经理的十年".
        Intent search = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra(SearchManager.QUERY, "创业")
                .setClass(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, search).setup().get();
        AppDriver.waitFor(() -> "53".equals(AudioHost.mediaId(player)), 10000);
        AudioHost.waitForState(player, PlaybackStateCompat.STATE_PLAYING);
        AudioHost.waitForRow(player, "一个产品经理的十年");

        List<String> titles = new ArrayList<>();
        // Subscribes to the browser root and collects the child titles. Two queued talks are
        // expected, one of them "聊聊芯片".
        player.getMediaBrowser().subscribe(player.getMediaBrowser().getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                for (MediaBrowserCompat.MediaItem item : children) titles.add(item.getDescription().getTitle().toString());
            }
        });
        AppDriver.waitFor(() -> !titles.isEmpty(), 5000);
        assertEquals(2, titles.size());
        assertTrue(titles.contains("聊聊芯片"));
        // A caller from another package (uid 10999) gets the root id "__EMPTY_ROOT__".
        assertEquals("__EMPTY_ROOT__", service.onGetRoot("com.example.other", 10999, null).getRootId());
    }
}
