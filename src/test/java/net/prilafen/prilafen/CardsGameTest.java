/*
 * Checks the screens that draw share cards and the web game that uses a script bridge. Card tests
 * fill a card from intent extras or from a post's selected text. They then read the QR code back
 * from the image view and from the PNG that a share writes, and expect the toast and the finished
 * activity. Game tests call the bridge's methods reflectively, as the page's script would, and
 * feed activity results back through Robolectric. They then check the javascript: URL the app
 * loads to answer the page. NATIVE graphics mode and a fixed screen size are set so that drawn
 * pixels and measured card sizes are real.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.prilafen.prilafen.event.FinishEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.geek.activity.*;
import net.prilafen.prilafen.ui.geek.widget.CustomViewfinderView;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

/** Share cards rendered with their QR codes, the web game and its bridge, the scanner it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class CardsGameTest extends AppCase {

    /**
     * The application context, used to build intents, to register the scanner's camera permission
     * and to write preferences.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** The text of the QR code shown in an image view, or drawn in a bitmap. */
    static String qr(Object image) throws Exception {
        // Takes either a Bitmap or an ImageView holding a BitmapDrawable; any other drawable fails
        // the cast.
        Bitmap b = image instanceof Bitmap ? (Bitmap) image : ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row into one array of width × height ints, for example
        // 90,000 for a 300 × 300 image.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing turns the pixels into luminance, binarizes them, and decodes the code. If no
        // readable QR code is found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    /** The card image the last share wrote, the size of the card on screen. */
    private static Bitmap sharedCard(Activity a) throws Exception {
        // A share writes advice_share.png into the activity's external cache directory; the whole
        // file is read back and decoded.
        byte[] file = java.nio.file.Files.readAllBytes(new File(a.getExternalCacheDir(), "advice_share.png").toPath());
        Bitmap png = BitmapFactory.decodeByteArray(file, 0, file.length);
        View card = a.findViewById(R.id.ll_share_card);
        // The sizes are compared as "WxH" strings so a failure shows both, proving the image is
        // the card drawn at its on-screen size.
        assertEquals(card.getMeasuredWidth() + "x" + card.getMeasuredHeight(), png.getWidth() + "x" + png.getHeight());
        return png;
    }

    @Test
    public void aNewsCardIsRenderedWithTheDownloadQrAndSharedAsAnImage() throws Exception {
        // Parsed in the default time zone into epoch seconds, which the activity receives as a
        // string extra.
        long seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-12-03 12:00").getTime() / 1000;
        Intent intent = new Intent(app, NewsShareCardActivity.class)
                .putExtra("title", "芯片出口新规发布").putExtra("content", "新规明年一月起施行。")
                .putExtra("time", String.valueOf(seconds)).putExtra("url", "http://source.example/a");
        NewsShareCardActivity card = Robolectric.buildActivity(NewsShareCardActivity.class, intent).setup().get();
        assertEquals("芯片出口新规发布", text(card, R.id.tv_title));
        assertEquals("新规明年一月起施行。", text(card, R.id.tv_detail));
        // The card shows the same moment as a date in yyyy/MM/dd form.
        assertEquals("2025/12/03", text(card, R.id.tv_time));
        assertEquals("http://app.example/download", qr(card.findViewById(R.id.iv_share_qr)));
        click(card.findViewById(R.id.btn_open));
        // The open button reveals the panel of share buttons.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_secornd).getVisibility());
        click(card.findViewById(R.id.btn_wechat));
        assertEquals("http://app.example/download", qr(sharedCard(card)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());

        // A second card on screen must close when a FinishEvent is posted on the RxBus. idle lets
        // the event be delivered before the check.
        NewsShareCardActivity other = Robolectric.buildActivity(NewsShareCardActivity.class, intent).setup().get();
        RxBus.getInstance().post(new FinishEvent(true));
        idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void sharingASelectionOfAPostShowsItsCardWithThePostsQr() throws Exception {
        PostDetailActivity post = PostDetailTest.openPost(1001);
        WebView web = PostDetailTest.innerWebView(post.findViewById(R.id.webview_topic_detail));
        // A bare action-mode callback that accepts the mode; the copy and share items come from
        // the app's WebView, not from this callback.
        ActionMode.Callback host = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode m) { }
        };
        Menu menu = web.startActionMode(host, ActionMode.TYPE_PRIMARY).getMenu();
        assertEquals("复制 分享", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle());
        // 复制 takes the page's answer as JSON: a tab, an escaped '<' and a backslash come out as typed.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        // Plays the page's reply to the copy script, as the JSON string that evaluateJavascript
        // hands back.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"焦距 \\u003C35mm>\\t见 C:\\\\new\"");
        ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("焦距 <35mm>\t见 C:\\new", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu = web.startActionMode(host, ActionMode.TYPE_PRIMARY).getMenu();
        // The second item, 分享, asks the page for the selection in the same way, and the reply
        // opens the share card.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"影像是新的战场。\"");
        Intent intent = AppDriver.nextStarted();
        assertEquals(WebShareCardActivity.class.getName(), intent.getComponent().getClassName());
        // The card's cover is the post's image on the test server.
        assertEquals(TestServer.get().url() + "/images/post-1001.png", intent.getStringExtra("cover_url"));
        Activity card = AppDriver.start(intent);
        assertEquals("手机厂商的下一场战争在影像", text(card, R.id.tv_title));
        assertEquals("影像是新的战场。", text(card, R.id.tv_detail));
        // Unlike the news card, which encodes the download link, this card's QR encodes the post's
        // own web address.
        assertEquals("http://news-site.example/news/1001", qr(card.findViewById(R.id.iv_share_qr)));
        click(card.findViewById(R.id.btn_qq));
        assertEquals("http://news-site.example/news/1001", qr(sharedCard(card)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }

    /** Calls the bridge as the page's script does. */
    private static void call(GameActivity game, String name, Object... args) throws Exception {
        // Robolectric's WebView shadow keeps every interface the app added, and androidIf is the
        // name the page's script uses.
        Object bridge = shadowOf((WebView) game.findViewById(R.id.webview)).getJavascriptInterface("androidIf");
        // Every declared method with this name is invoked with the same arguments. setAccessible
        // allows calls on a bridge class that is not public.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        // Runs whatever the bridge posted to the main looper, such as starting an activity or
        // loading a URL, before the caller checks it.
        idle();
    }

    private static String lastUrl(GameActivity game) {
        // The app answers the page by loading javascript: URLs, so the last loaded URL shows the
        // latest reply.
        return shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static GameActivity openGameFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The game button is only clicked once it has become visible, waiting up to 15 s.
        AppDriver.waitFor(() -> main.findViewById(R.id.ib_game).getVisibility() == View.VISIBLE, 15000);
        Intent intent = open(main.findViewById(R.id.ib_game));
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        GameActivity game = (GameActivity) AppDriver.start(intent);
        // The first URL the game loads is the game page itself.
        assertEquals("http://game.example", lastUrl(game));
        return game;
    }

    @Test
    public void theGameAsksForALoginAndGetsTheTokenBack() throws Exception {
        GameActivity game = openGameFromMain();
        // No one is logged in yet, so asking for a token opens the login screen for a result, with
        // request code 2.
        call(game, "toLogin");
        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);
        // While logged out, a scan request also sends the player to log in.
        call(game, "toScan");
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Returning the login result with a token makes the app pass that token to the page's
        // getToken.
        shadowOf(game).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("token", "token-xiaoming"));
        idle();
        assertEquals("javascript:getToken(\"token-xiaoming\")", lastUrl(game));
    }

    /** The scanner the game opens: the app's viewfinder draws its corners and moves its scan line. */
    private void checkScanner(Intent intent) {
        // Registers a back camera under id 0 and grants the camera permission, so the scanner can
        // open a camera under Robolectric.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ZXingCaptureActivity scanner = Robolectric.buildActivity(ZXingCaptureActivity.class, intent).setup().get();
        DecoratedBarcodeView barcode = scanner.findViewById(R.id.zxing_barcode_scanner);
        CustomViewfinderView finder = (CustomViewfinderView) barcode.getViewFinder();
        // The framing rectangle exists only once the camera preview is laid out, and drawing
        // checks need it.
        AppDriver.waitFor(() -> barcode.getBarcodeView().getFramingRect() != null, 15000);
        Bitmap frame = Bitmap.createBitmap(finder.getWidth(), finder.getHeight(), Bitmap.Config.ARGB_8888);
        finder.draw(new Canvas(frame));
        Rect rect = barcode.getBarcodeView().getFramingRect();
        // One pixel inside the top-left and bottom-right corners of the frame must be the
        // viewfinder's white corner marks.
        assertEquals(Color.WHITE, frame.getPixel(rect.left + 1, rect.top + 1));
        assertEquals(Color.WHITE, frame.getPixel(rect.right - 2, rect.bottom - 2));
        // A point halfway from the view's edge to the frame is not fully transparent, which shows
        // the area outside the frame is shaded.
        assertTrue(Color.alpha(frame.getPixel(rect.left / 2, rect.top / 2)) > 0);
        int first = finder.scanOffset;
        finder.draw(new Canvas(frame));
        // Each draw moves the scan line by scanStep cut down to an int; for example, an offset of
        // 10 with a step of 4.5 becomes 14.
        assertEquals(first + (int) finder.scanStep, finder.scanOffset);
    }

    @Test
    public void aLoggedInPlayerScansACodeAndSharesTheBadgeCard() throws Exception {
        login("token-xiaoming");
        PreferenceUtils.put(app, "nick_name", "小明");
        GameActivity game = openGameFromMain();
        call(game, "toLogin");
        // Once logged in, toLogin returns the stored token to the page at once instead of opening
        // the login screen.
        assertEquals("javascript:getToken(\"token-xiaoming\")", lastUrl(game));

        call(game, "toScan");
        ShadowActivity.IntentForResult scan = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ZXingCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        checkScanner(scan.intent);
        shadowOf(game).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "badge:\"7\""));
        idle();
        // The quotes in the scanned text badge:"7" are escaped with backslashes, so the page
        // receives it as one JavaScript string.
        assertEquals("javascript:getScan(\"badge:\\\"7\\\"\")", lastUrl(game));

        // Sharing with a count of 7 fills the badge card with the nickname saved in preferences
        // and that number.
        call(game, "toShare", "7");
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_share_buttons).getVisibility());
        assertEquals("小明", text(game, R.id.tv_name));
        assertEquals("成功集齐7枚徽章", text(game, R.id.tv_number));
        click(game.findViewById(R.id.btn_moments));
        // Only the written image's size is checked here, through sharedCard; this card's QR is not
        // read.
        sharedCard(game);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Cancel hides the share buttons again.
        click(game.findViewById(R.id.btn_cancell));
        assertEquals(View.GONE, game.findViewById(R.id.ll_share_buttons).getVisibility());
    }
}
