package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.ui.audio.repository.AudioSource;
import net.prilafen.prilafen.ui.audio.ui.FullScreenPlayerActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;
import net.prilafen.prilafen.ui.geek.fragment.DownLoadFragment;
import net.prilafen.prilafen.ui.geek.widget.CircleProgressImageView;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.utils.ImageSaveUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** A talk downloaded for offline listening, listed in my downloads and played from the file. */
@Config(shadows = {AudioHost.Manager.class, AudioHost.Controller.class})
public class AudioDownloadTest extends AppCase {

    @Before
    public void setUp() {
        AudioHost.start();
        login("token-i7-owner");
    }

    private static File saved(String name) {
        return new File(ImageSaveUtils.getAudioDirectory(RuntimeEnvironment.getApplication()), name);
    }

    @Test
    public void aTalkDownloadedInThePlayerIsSavedListedAndPlayedFromTheFile() {
        Activity list = Robolectric.buildActivity(IFTalkListActivity.class).setup().get();
        AudioHost.play(list, "创业公司怎么活下来", R.id.rl_play);
        FullScreenPlayerActivity player = FullScreenPlayerTest.openPlayer(list);
        TextView download = player.findViewById(R.id.tv_play_download);
        download.performClick();
        AppDriver.waitFor(() -> "已下载".contentEquals(download.getText()), 10000);
        assertFalse(download.isClickable());
        assertEquals(44 + 8000, saved("talk-53.mp3").length());
        Map<String, IFTalkBean> downloaded = Hawk.get("audio");
        assertEquals("创业公司怎么活下来", downloaded.get("talk-53.mp3").getTitle());

        MyIfTalkActivity mine = Robolectric.buildActivity(MyIfTalkActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1);
        View downloads = fragmentView(mine, DownLoadFragment.class);
        View[] found = new View[1];
        AppDriver.waitFor(() -> (found[0] = AudioHost.row(downloads, "创业公司怎么活下来")) != null, 5000);
        View row = found[0];
        row.findViewById(R.id.btn_play).performClick();
        AppDriver.waitFor(() -> saved("talk-53.mp3").getPath().equals(
                AudioHost.controller(mine).getMetadata().getString(AudioSource.SOURCE_KEY)), 10000);
        AudioHost.waitForState(mine, PlaybackStateCompat.STATE_PLAYING);

        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppDriver.waitFor(() -> AudioHost.row(downloads, "创业公司怎么活下来") == null, 5000);
        assertFalse(saved("talk-53.mp3").exists());
    }

    @Test
    public void theMineTabPlaysMyTalksAndDownloadsFromTheRingButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        View row = AudioHost.waitForRow(main, "聊聊芯片");
        row.findViewById(R.id.btn_play).performClick();
        AudioHost.waitForState(main, PlaybackStateCompat.STATE_PLAYING);
        assertEquals("52", AudioHost.mediaId(main));

        CircleProgressImageView ring = row.findViewById(R.id.btn_download);
        ring.performClick();
        assertFalse(ring.isEnabled());
        AppDriver.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(saved("talk-52.mp3").isFile());
        assertFalse(ring.isEnabled());
    }
}
