package net.prilafen.prilafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.FeedBackActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PersonalProfileActivity;
import net.prilafen.prilafen.ui.geek.activity.RedeemCodeActivity;
import net.prilafen.prilafen.ui.geek.fragment.SetFragment;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.ui.user.BindPhoneActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;

/** Settings (cache, version, agreements, rate, account rows, app share) and the feedback it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.get();
        AppDriver.registerServices();
        PreferenceUtils.put(app, "install", false);
        PreferenceUtils.put(app, "version", 125);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clicksEnabled();
    }

    /** ButterKnife ignores clicks until the main looper re-enables them; a test that ends right after a click leaves them off. */
    static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(3).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(SetFragment.class.getName()).getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String opened(View settings, int id) {
        settings.findViewById(id).performClick();
        idle();
        return AppDriver.nextStarted().getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void theCacheSizeIsShownAndClearingEmptiesTheCacheAndFiles() throws Exception {
        write(new File(app.getCacheDir(), "img/a.bin"), 2 << 20);
        write(new File(app.getExternalCacheDir(), "b.bin"), 1 << 20);
        write(new File(app.getFilesDir(), "c.bin"), 1000);
        View settings = settings();
        double mb = Double.parseDouble(text(settings, R.id.tv_cache_size).replace("MB", ""));
        assertTrue(text(settings, R.id.tv_cache_size), mb >= 3.0 && mb < 3.1);

        settings.findViewById(R.id.cache_clean).performClick();
        assertEquals("0.0MB", text(settings, R.id.tv_cache_size));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getCacheDir(), "img/a.bin").exists());
        assertTrue(new File(app.getCacheDir(), "img").isDirectory());
        assertFalse(new File(app.getExternalCacheDir(), "b.bin").exists());
        assertFalse(new File(app.getFilesDir(), "c.bin").exists());
        idle();
        settings.findViewById(R.id.cache_clean).performClick();
        assertEquals("暂不需要清除缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCopyrightAgreementsAndRating() {
        View settings = settings();
        assertEquals("1.2.5", text(settings, R.id.tv_version));
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Lumora", text(settings, R.id.gp));
        settings.findViewById(R.id.tvv_user).performClick();
        Intent user = AppDriver.nextStarted();
        assertEquals(ComWebViewActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("https://www.newsapp.example/privacy/service-agreement.html", user.getStringExtra("url"));
        idle();
        settings.findViewById(R.id.tvv_secret).performClick();
        assertEquals("https://www.newsapp.example/privacy/privacy-policy.html", AppDriver.nextStarted().getStringExtra("url"));
        idle();

        settings.findViewById(R.id.favourable).performClick();
        Intent market = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=net.prilafen.prilafen"), market.getData());
        idle();
        // no app store on the phone: a toast instead of a crash
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.favourable).performClick();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountRowsFollowTheLoginAndTheBoundPhone() {
        View out = settings();
        assertEquals(View.VISIBLE, out.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.no_login_parent).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.exit).getVisibility());
        assertEquals("未绑定", text(out, R.id.bindText));
        assertEquals(LoginActivity.class.getName(), opened(out, R.id.header));
        assertEquals(LoginActivity.class.getName(), opened(out, R.id.btn_login));

        PreferenceUtils.put(app, "access_token", "token-xiaoming");
        PreferenceUtils.put(app, "mobile", "13800000001");
        View in = settings();
        assertEquals(View.GONE, in.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, in.findViewById(R.id.no_login_parent).getVisibility());
        assertEquals(View.VISIBLE, in.findViewById(R.id.exit).getVisibility());
        assertEquals("已绑定", text(in, R.id.bindText));
        assertEquals(PersonalProfileActivity.class.getName(), opened(in, R.id.header));
        assertEquals(PersonalProfileActivity.class.getName(), opened(in, R.id.item_profile));
        assertEquals(BindPhoneActivity.class.getName(), opened(in, R.id.item_phone));
        assertEquals(RedeemCodeActivity.class.getName(), opened(in, R.id.exchange_code));
    }

    @Test
    public void theAppIsSharedToWeChatFromSettings() {
        View settings = settings();
        settings.findViewById(R.id.share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_wechat).performClick();
        assertFalse(popup.isShowing());
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private FeedBackActivity openFeedback() {
        View settings = settings();
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent intent = AppDriver.nextStarted();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return (FeedBackActivity) AppDriver.start(intent);
    }

    private static JsonObject lastFeedback() {
        JsonArray all = TestServer.get().list("feedback");
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }

    private static void type(Activity a, String content, String contact) {
        ((EditText) a.findViewById(R.id.et_feedback_content)).setText(content);
        ((EditText) a.findViewById(R.id.et_feedback_email)).setText(contact);
    }

    /** Picks a file from the gallery through the upload popup, as image or video. */
    private void pick(FeedBackActivity feedback, boolean video, File file) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        idle();
        feedback.findViewById(R.id.btn_img).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(video ? R.id.btn_camera : R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(feedback).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void feedbackWithAPhotoUploadsTheAttachmentThenPostsTheFeedback() throws Exception {
        FeedBackActivity feedback = openFeedback();
        File photo = new File(app.getExternalFilesDir("Pictures"), "shot.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(feedback, false, photo);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.img_delete).getVisibility());
        type(feedback, "播放页闪退", "reader@mail.example");
        feedback.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(feedback::isFinishing, 15000);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject sent = lastFeedback();
        assertEquals("播放页闪退", sent.get("content").getAsString());
        assertEquals("reader@mail.example", sent.get("contact").getAsString());
        assertEquals("1.2.5", sent.get("version").getAsString());
        JsonArray attachments = TestServer.get().list("attachments");
        JsonObject attachment = attachments.get(attachments.size() - 1).getAsJsonObject();
        assertEquals(attachment.get("id").getAsString(), sent.get("attachment_id").getAsString());
        assertEquals(photo.length(), attachment.get("size").getAsLong());
    }

    @Test
    public void emptyFeedbackIsRefusedAndAVideoOverFortyMegabytesIsNotAttached() throws Exception {
        FeedBackActivity feedback = openFeedback();
        int before = TestServer.get().list("feedback").size();
        feedback.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        File video = new File(app.getExternalFilesDir("Movies"), "long.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            f.setLength(42L << 20);
        }
        pick(feedback, true, video);
        assertEquals("视频文件应该小于40M", ShadowToast.getTextOfLatestToast());
        int attachments = TestServer.get().list("attachments").size();
        type(feedback, "视频太大了", "");
        feedback.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(feedback::isFinishing, 15000);
        assertEquals(before + 1, TestServer.get().list("feedback").size());
        assertEquals("视频太大了", lastFeedback().get("content").getAsString());
        assertNull(lastFeedback().get("attachment_id"));
        assertEquals(attachments, TestServer.get().list("attachments").size());
    }
}
