/*
 * Tests buying or claiming a talk, the share and gift images, the manuscript, and downloads in my
 * talks. The three-argument login writes the token, mobile and member flag straight into
 * PreferenceUtils. payWith taps the buy button and then a channel on the popup sheet. order reads
 * the user's latest order for an audio from the server, so each step pairs the detail screen's bar
 * tag with server state. NATIVE graphics mode gives real pixels, which the QR decoding and the
 * saved-image sizes need.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static net.prilafen.prilafen.IFTalkDetailTest.barTag;
import static net.prilafen.prilafen.IFTalkDetailTest.detail;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.ui.geek.activity.IFTalkManuscriptActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkShareImageActivity;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;
import net.prilafen.prilafen.ui.user.BindPhoneActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Buying or claiming a talk, the invite image and gift card, the manuscript and my talks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IFTalkBuyTest extends AppCase {

    /**
     * A missing mobile sends a buyer to BindPhoneActivity, and is_vip decides whether the bar
     * offers 0元购买.
     */
    private void login(String token, String mobile, boolean vip) {
        PreferenceUtils.put(app, "access_token", token);
        PreferenceUtils.put(app, "mobile", mobile);
        PreferenceUtils.put(app, "is_vip", vip);
    }

    /** The last order of a user for an audio, or null. */
    private static JsonObject order(int user, int audio) {
        // last is overwritten on each match, so the latest order wins. Orders without an audio_id
        // are skipped.
        JsonObject last = null;
        for (JsonElement e : TestServer.get().list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == user && o.has("audio_id") && o.get("audio_id").getAsInt() == audio) last = o;
        }
        return last;
    }

    /** Taps the buy button and a pay channel of the sheet it opens. */
    private static void payWith(Activity detail, int channel) {
        click(detail.findViewById(R.id.tv_play));
        // The sheet is the latest popup window of the application. Choosing a channel must also
        // close it.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        click(sheet.getContentView().findViewById(channel));
        assertFalse(sheet.isShowing());
    }

    private static boolean loading(Activity a) {
        // Loading counts as on while the text 加载中... is shown anywhere in the window.
        return shows(a.getWindow().getDecorView(), "加载中...");
    }

    private static File[] savedPictures() {
        // listFiles gives null when the picsaver folder does not exist yet, so that case maps to
        // an empty array.
        File[] files = new File(Environment.getExternalStorageDirectory(), "picsaver").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void buyingAsksForALoginThenForABoundPhone() {
        Activity detail = detail(663, "待购买：数据的代价");
        click(detail.findViewById(R.id.tv_play));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // A token with no mobile set passes the login check but stops at binding a phone.
        PreferenceUtils.put(app, "access_token", "token-xiaoming");
        click(detail.findViewById(R.id.tv_play));
        assertEquals(BindPhoneActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderLeavesTheTalkLocked() {
        login("token-xiaoming", "13800000001", false);
        Activity detail = detail(663, "待购买：数据的代价");
        payWith(detail, R.id.btn_zfb);
        // No PayTask result is set here, so the order stays unpaid at 39.9 and the bar still
        // offers membership.
        AppDriver.waitFor(() -> order(1, 6612) != null && !loading(detail), 15000);
        JsonObject alipay = order(1, 6612);
        assertFalse(alipay.get("paid").getAsBoolean());
        assertEquals(39.9, alipay.get("amount").getAsDouble(), 0.001);
        assertEquals("开通会员 0元购买", barTag(detail));

        payWith(detail, R.id.btn_wx);
        // A second pay attempt with another channel creates a new order and closes the earlier one
        // on the server.
        AppDriver.waitFor(() -> order(1, 6612).get("id").getAsInt() != alipay.get("id").getAsInt(), 15000);
        assertFalse(order(1, 6612).get("paid").getAsBoolean());
        for (JsonElement e : TestServer.get().list("orders")) {
            if (e.getAsJsonObject().get("id").getAsInt() == alipay.get("id").getAsInt()) {
                assertTrue(e.getAsJsonObject().get("closed").getAsBoolean());
            }
        }
        // A freshly opened detail screen still shows the talk locked.
        assertEquals("开通会员 0元购买", barTag(detail(663, "待购买：数据的代价")));
    }

    @Test
    public void aPaidOrderUnlocksTheTalkAndMyTalksListItWithItsManuscript() {
        login("token-xiaoming", "13800000001", false);
        // With this result status set for PayTask, the payment comes back as done and the bar
        // turns to 立即播放.
        PayTask.setResultStatusForTests("9000");
        Activity detail = detail(665, "已购买：写作的手艺");
        payWith(detail, R.id.btn_zfb);
        AppDriver.waitFor(() -> "立即播放".equals(barTag(detail)), 15000);
        assertFalse(loading(detail));
        // The test marks the order paid on the server itself, so the screens opened afterwards see
        // the talk as bought.
        TestServer.get().payOrder(order(1, 6614).get("id").getAsInt());

        Activity again = detail(665, "已购买：写作的手艺");
        assertEquals("立即播放", barTag(again));
        assertEquals("赠送好友", text(again, R.id.tv_send_friends));
        assertEquals("已购买", text(IFTalkListTest.row(IFTalkListTest.page(IFTalkListTest.openList(), 0),
                "已购买：写作的手艺"), R.id.tv_buy));

        Activity myTalks = AppDriver.start(new Intent(app, MyIfTalkActivity.class));
        View row = IFTalkListTest.row(IFTalkListTest.page(myTalks, 0), "已购买：写作的手艺");
        // In my talks the row's time ends in 购买. Its content button opens the manuscript, whose
        // body is loaded into the web view as HTML.
        assertTrue(text(row, R.id.tv_time).endsWith("购买"));
        click(row.findViewById(R.id.btn_content));
        Intent intent = AppDriver.nextStarted();
        assertEquals(IFTalkManuscriptActivity.class.getName(), intent.getComponent().getClassName());
        Activity manuscript = AppDriver.start(intent);
        assertEquals("已购买：写作的手艺 文稿", text(manuscript, R.id.tv_title));
        PostDetailWebView web = manuscript.findViewById(R.id.main_webview);
        assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL().data
                .contains("<p>已购买：写作的手艺的文稿正文。</p>"));
    }

    @Test
    public void aMemberClaimsATalkForZeroYuanAndTheListShowsItBought() {
        // A member claims the talk for 0: the order is stored as paid with amount 0.
        login("token-xiaohong", "13800000002", true);
        RecyclerView all = IFTalkListTest.page(IFTalkListTest.openList(), 0);
        click(IFTalkListTest.row(all, "会员领取：组织的进化"));
        Activity detail = detail(AppDriver.nextStarted(), "会员领取：组织的进化");
        assertEquals("0元购买", barTag(detail));
        assertEquals("已开通会员", text(detail, R.id.tv_shop));
        click(detail.findViewById(R.id.tv_play));
        AppDriver.waitFor(() -> "立即播放".equals(barTag(detail)), 15000);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(detail));
        JsonObject claim = order(2, 6613);
        assertTrue(claim.get("paid").getAsBoolean());
        assertEquals(0, claim.get("amount").getAsDouble(), 0);
        // The list row updates to 已购买 in the same RecyclerView, without reopening the list.
        AppDriver.waitFor(() -> "已购买".equals(text(IFTalkListTest.row(all, "会员领取：组织的进化"), R.id.tv_buy)), 15000);
    }

    @Test
    public void aLapsedMemberFlagIsRefusedByTheServer() {
        // The client claims membership for user 1, but the server refuses the claim. The bar stays
        // unchanged and no order is stored.
        login("token-xiaoming", "13800000001", true);
        Activity detail = detail(664, "会员领取：组织的进化");
        click(detail.findViewById(R.id.tv_play));
        AppDriver.waitFor(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals("0元购买", barTag(detail));
        assertFalse(loading(detail));
        assertNull(order(1, 6613));
    }

    @Test
    public void theInviteImageIsTheServersShareImageAndIsSaved() throws Exception {
        // Saving needs external storage to report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = detail(51, "一个产品经理的十年");
        click(detail.findViewById(R.id.tv_send_friends));
        Activity share = AppDriver.start(AppDriver.nextStarted());
        assertTrue(share instanceof IFTalkShareImageActivity);
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_coverl).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.ll_card).getVisibility());
        click(share.findViewById(R.id.btn_sina));
        AppDriver.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(1, savedPictures().length);
        try (InputStream in = new URL(TestServer.get().url() + "/images/share-51.png").openStream()) {
            // The one saved file must be byte for byte the server's share-51.png.
            assertArrayEquals(com.google.common.io.ByteStreams.toByteArray(in), Files.readAllBytes(savedPictures()[0].toPath()));
        }
    }

    @Test
    public void theGiftCardCarriesAQrCodeOfTheGiftAndIsSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IFTalkBean talk = new Gson().fromJson(item("if_talks", 665), IFTalkBean.class);
        Intent intent = new Intent(app, IFTalkShareImageActivity.class).putExtra("talk", talk).putExtra("tag", "赠送好友");
        Activity gift = AppDriver.start(intent);
        assertEquals("《已购买：写作的手艺》", text(gift, R.id.tv_title));
        assertEquals("送你一张价值 19.9元的认知体验卡", text(gift, R.id.tv_des));
        Bitmap qr = ((BitmapDrawable) ((ImageView) gift.findViewById(R.id.iv_share_qr)).getDrawable()).getBitmap();
        // The bitmap is copied into a square with an 8 px white border on every side, because the
        // QR reader needs a quiet zone. The offset 8·side+8 starts the copy at (8,8). For example,
        // a 200 px code becomes a 216 × 216 square.
        int side = qr.getWidth() + 16;
        int[] pixels = new int[side * side];
        java.util.Arrays.fill(pixels, 0xffffffff);
        qr.getPixels(pixels, 8 * side + 8, side, 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(side, side, pixels)))).getText();
        assertEquals("http://share.example/gifts/665", read);

        AppDriver.run(Duration.ofMillis(300));
        click(gift.findViewById(R.id.btn_sina));
        AppDriver.waitFor(() -> "保存成功".equals(AppDriver.toast()), 15000);
        assertEquals(1, savedPictures().length);
        byte[] png = Files.readAllBytes(savedPictures()[0].toPath());
        Bitmap card = BitmapFactory.decodeByteArray(png, 0, png.length);
        View shown = gift.findViewById(R.id.ll_share_card);
        // The saved PNG has the card view's own width and height.
        assertEquals(shown.getWidth(), card.getWidth());
        assertEquals(shown.getHeight(), card.getHeight());
    }

    @Test
    public void aDownloadIsListedAndALongPressDeletesIt() {
        login("token-xiaohong", "13800000002", true);
        Activity detail = detail(666, "下载：声音的形状");
        // Claiming the talk first makes the download button available in my talks.
        click(detail.findViewById(R.id.tv_play));
        AppDriver.waitFor(() -> "立即播放".equals(barTag(detail)), 15000);

        Activity myTalks = AppDriver.start(new Intent(app, MyIfTalkActivity.class));
        click(IFTalkListTest.row(IFTalkListTest.page(myTalks, 0), "下载：声音的形状")
                .findViewById(R.id.btn_download));
        File file = new File(ImageSaveUtils.getAudioDirectory(app), "talk-666.mp3");
        RecyclerView downloads = IFTalkListTest.page(myTalks, 1);
        // The download is done when talk-666.mp3 exists in the audio directory and page 1, the
        // downloads list, has a row.
        AppDriver.waitFor(() -> file.exists() && downloads.getAdapter().getItemCount() > 0, 15000);
        AppDriver.run(Duration.ofMillis(200));
        assertEquals("下载：声音的形状", text(downloads.getChildAt(0), R.id.tv_title));
        assertTrue(downloads.getChildAt(0).performLongClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> downloads.getAdapter().getItemCount() == 0, 15000);
        // Confirming the long-press dialog deletes the file and leaves the downloads list showing
        // its empty message.
        assertFalse(file.exists());
        assertTrue(shows(myTalks.getWindow().getDecorView(), "还没有下载哦"));
    }
}
