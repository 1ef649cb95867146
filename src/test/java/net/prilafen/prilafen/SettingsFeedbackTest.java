/*
 * Exercises the settings fragment of the main activity and the feedback screen it opens, checking
 * views, toasts, started intents and what TestServer records. settings() builds a new main
 * activity and switches to the fourth tab, so each call gives fresh views that reflect current
 * preferences. Files are made at exact sizes with RandomAccessFile.setLength to drive the cache
 * size and the video limit. Feedback tests pick an attachment through the upload popup and the
 * chooser result, send the form, then read the last entries of the server's feedback and
 * attachments lists.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.prilafen.prilafen.ui.geek.activity.*;
import net.prilafen.prilafen.ui.geek.fragment.SetFragment;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.ui.user.BindPhoneActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;

/** Settings (cache, version, agreements, rate, account rows, app share) and the feedback it opens. */
public class SettingsFeedbackTest extends AppCase {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With storage mounted, getExternalCacheDir and getExternalFilesDir return directories
        // that the tests can write into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static View settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(3).performClick();
        // Lets the tab switch finish so findFragmentByTag finds the settings fragment.
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(SetFragment.class.getName()).getView();
    }

    private static File write(File file, long bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly that many bytes without writing data, so the sizes
            // below are exact.
            f.setLength(bytes);
        }
        return file;
    }

    @Test
    public void theCacheSizeIsShownAndClearingEmptiesTheCacheAndFiles() throws Exception {
        // 2 << 20 plus 1 << 20 plus 1000 is 3,146,728 bytes, about 3.0009 in units of 2^20, so a
        // one-decimal label of 3.0 falls inside the asserted range.
        File cached = write(new File(app.getCacheDir(), "img/a.bin"), 2 << 20);
        File external = write(new File(app.getExternalCacheDir(), "b.bin"), 1 << 20);
        File kept = write(new File(app.getFilesDir(), "c.bin"), 1000);
        View settings = settings();
        // Drops the "MB" suffix so the label can be compared as a number.
        double mb = Double.parseDouble(text(settings, R.id.tv_cache_size).replace("MB", ""));
        assertTrue(text(settings, R.id.tv_cache_size), mb >= 3.0 && mb < 3.1);

        click(settings.findViewById(R.id.cache_clean));
        assertEquals("0.0MB", text(settings, R.id.tv_cache_size));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists() || external.exists() || kept.exists());
        // Clearing removes files but keeps their directories.
        assertTrue(cached.getParentFile().isDirectory());
        // A second clean with nothing left shows a different toast.
        click(settings.findViewById(R.id.cache_clean));
        assertEquals("暂不需要清除缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCopyrightAgreementsAndRating() {
        View settings = settings();
        assertEquals("1.2.5", text(settings, R.id.tv_version));
        // The year is read from the current calendar so the expected text stays right in any year.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Lumora", text(settings, R.id.gp));
        assertEquals("https://www.newsapp.example/privacy/service-agreement.html", open(settings.findViewById(R.id.tvv_user)).getStringExtra("url"));
        assertEquals("https://www.newsapp.example/privacy/privacy-policy.html", open(settings.findViewById(R.id.tvv_secret)).getStringExtra("url"));

        Intent market = open(settings.findViewById(R.id.favourable));
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=net.prilafen.prilafen"), market.getData());
        // no app store on the phone: a toast instead of a crash
        shadowOf(app).checkActivities(true);
        click(settings.findViewById(R.id.favourable));
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountRowsFollowTheLoginAndTheBoundPhone() {
        View out = settings();
        assertEquals(View.VISIBLE, out.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.no_login_parent).getVisibility());
        assertEquals("未绑定", text(out, R.id.bindText));
        assertEquals(LoginActivity.class.getName(), opened(out.findViewById(R.id.header)));

        // Logs in and stores a mobile number; settings() is then rebuilt so the rows read the new
        // state.
        login("token-xiaoming");
        PreferenceUtils.put(app, "mobile", "13800000001");
        View in = settings();
        assertEquals(View.GONE, in.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, in.findViewById(R.id.no_login_parent).getVisibility());
        assertEquals("已绑定", text(in, R.id.bindText));
        assertEquals(PersonalProfileActivity.class.getName(), opened(in.findViewById(R.id.header)));
        assertEquals(BindPhoneActivity.class.getName(), opened(in.findViewById(R.id.item_phone)));
        assertEquals(RedeemCodeActivity.class.getName(), opened(in.findViewById(R.id.exchange_code)));
    }

    @Test
    public void theAppIsSharedToWeChatFromSettings() {
        click(settings().findViewById(R.id.share));
        // The share popup is taken as the latest popup the app showed.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.btn_wechat));
        assertFalse(popup.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private FeedBackActivity openFeedback() {
        Intent intent = open(settings().findViewById(R.id.rl_feedback));
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return (FeedBackActivity) AppDriver.start(intent);
    }

    private static JsonObject lastOf(String list) {
        JsonArray all = TestServer.get().list(list);
        // The last element is the most recent entry; an empty list would fail here.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static void send(FeedBackActivity feedback, String content, String contact) {
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.et_feedback_email)).setText(contact);
        feedback.findViewById(R.id.btn_save).performClick();
        // Waits for the activity to finish, which is how a successful send ends.
        AppDriver.waitFor(feedback::isFinishing, 15000);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** Picks a file from the gallery through the upload popup, as image or video. */
    private void pick(FeedBackActivity feedback, boolean video, File file) {
        // Granting read permission up front lets the pick go on without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(feedback.findViewById(R.id.btn_img));
        // The video flag picks btn_camera, otherwise btn_photo.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById((video ? R.id.btn_camera : R.id.btn_photo)));
        ShadowActivity.IntentForResult chooser = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Answers the chooser with the file's URI as if the gallery had returned it; idle lets the
        // activity handle the result.
        shadowOf(feedback).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void feedbackWithAPhotoUploadsTheAttachmentThenPostsTheFeedback() throws Exception {
        FeedBackActivity feedback = openFeedback();
        File photo = new File(app.getExternalFilesDir("Pictures"), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG so the picked file decodes as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(feedback, false, photo);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.img_delete).getVisibility());
        send(feedback, "播放页闪退", "reader@mail.example");
        JsonObject sent = lastOf("feedback");
        assertEquals("播放页闪退", sent.get("content").getAsString());
        assertEquals("reader@mail.example", sent.get("contact").getAsString());
        assertEquals("1.2.5", sent.get("version").getAsString());
        // The attachment is uploaded first and the feedback refers to it by the id the server gave
        // it.
        assertEquals(lastOf("attachments").get("id").getAsString(), sent.get("attachment_id").getAsString());
        assertEquals(photo.length(), lastOf("attachments").get("size").getAsLong());
    }

    @Test
    public void emptyFeedbackIsRefusedAndAVideoOverFortyMegabytesIsNotAttached() throws Exception {
        FeedBackActivity feedback = openFeedback();
        int before = TestServer.get().list("feedback").size();
        click(feedback.findViewById(R.id.btn_save));
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestServer.get().list("feedback").size());

        // 42L << 20 is 44,040,192 bytes, 42 units of 2^20, above the 40M limit; the long literal
        // keeps the shift out of int range issues.
        pick(feedback, true, write(new File(app.getExternalFilesDir("Movies"), "long.mp4"), 42L << 20));
        assertEquals("视频文件应该小于40M", ShadowToast.getTextOfLatestToast());
        int attachments = TestServer.get().list("attachments").size();
        // An empty contact is still accepted.
        send(feedback, "视频太大了", "");
        assertEquals(before + 1, TestServer.get().list("feedback").size());
        // No attachment_id key is sent, and the attachments list stays the same size.
        assertNull(lastOf("feedback").get("attachment_id"));
        assertEquals(attachments, TestServer.get().list("attachments").size());
    }
}
