/*
 * Hosts a full-screen WebView game page and bridges it to native login, QR scanning and sharing.
 * The page calls the JsBridge methods exposed as androidIf, and login and scan open other
 * activities. onActivityResult hands the returned token or scanned text back to the page by
 * loading javascript:getToken or javascript:getScan. The token is injected only while the current
 * page's host matches GAME_URL's. toShare fills a share card and shows the share buttons, and each
 * button renders that card to an image for the share library.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.json.JSONObject;

public class GameActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.ll_share_card)
    LinearLayout shareCard;
    @BindView(R.id.tv_name)
    TextView tv;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.ll_share_buttons)
    LinearLayout ll_share_buttons;
    private static final String GAME_URL = "http://game.example";
    /**
     * Set from the isAd extra; when true, leaving the game starts MainActivity before finishing.
     */
    private boolean fromAd = false;
    /**
     * Starts as GAME_URL and then holds the URL most recently passed to shouldOverrideUrlLoading.
     */
    private String gameUrl;

    /**
     * Compares only hosts, ignoring case, so any path on the game host counts; a null current URL
     * or host returns false, as when no page has loaded.
     */
    private boolean isGamePage() {
        String url = mWebView.getUrl();
        String gameHost = Uri.parse(GAME_URL).getHost();
        return url != null && gameHost != null && gameHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }


    @OnClick(R.id.btn_left)
    void left() {
        // The header back button walks the WebView history first and leaves the activity only when
        // there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (fromAd) {
                IntentHelper.startActivity(GameActivity.this, MainActivity.class);
            }
            finish();
        }
    }

    @OnClick(R.id.btn_cancell)
    void btn_cancell() {
        ll_share_buttons.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_wechat)
    void btn_wechat() {
        // Each of the four share buttons builds a fresh image from the card at click time, so the
        // picture reflects the latest toShare values.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(createShareImage()).setCallback(shareListener).share();
    }

    @OnClick(R.id.btn_moments)
    void btn_moments() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(createShareImage()).setCallback(shareListener).share();
    }

    @OnClick(R.id.btn_sina)
    void btn_sina() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                .withMedia(createShareImage()).setCallback(shareListener).share();
    }

    @OnClick(R.id.btn_qq)
    void btn_qq() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(createShareImage()).setCallback(shareListener).share();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_web;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered in ActivityStack here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        ll_share_buttons.setVisibility(View.GONE);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCachePath(PrilaFenApp.getContext().getFilesDir().getAbsolutePath() + "cache/");
        // 20 * 1024 * 1024 caps the application cache at 20,971,520 bytes.
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(0);
        }
        mWebView.setWebViewClient(new GameWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress above 80 hides the loading dialog and anything lower shows it, so 81
                // through 100 count as loaded; every update re-applies one of the two.
                if (newProgress > 80) {
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.show();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromAd = bundle.getBoolean("isAd", false);
        }

        // Registered before loadUrl so the page can reach androidIf from its first script.
        mWebView.addJavascriptInterface(new JsBridge(), "androidIf");
        gameUrl = GAME_URL;
        mWebView.loadUrl(gameUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // With history, back steps the WebView back and is consumed. Without it, the activity
        // finishes, after starting MainActivity when fromAd, and the key also goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            res = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromAd) {
                IntentHelper.startActivity(GameActivity.this, MainActivity.class);
            }
            finish();
            res = super.onKeyDown(keyCode, event);

        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }


    private UMImage createShareImage() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The bitmap takes the card's measured size; Bitmap.createBitmap throws for a zero width
        // or height, so the card must already have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(shareCard.getMeasuredWidth(), shareCard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        shareCard.draw(canvas);
        // The file name is fixed, so each share overwrites the previous image in the external
        // cache.
        String shareImagePath = getExternalCacheDir() + "/advice_share.png";

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(shareImagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing the PNG fails, the share uses the in-memory bitmap instead of the file.
            return new UMImage(this, bitmap);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new UMImage(this, new File(shareImagePath));
    }

    @Override
    protected void onDestroy() {
        // Releases the share library's state for this activity and undoes the ActivityStack
        // registration from initView.
        UMShareAPI.get(this).release();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Forwarding the lifecycle lets the WebView page pause and resume along with the activity.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    private void destroyWebView() {
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.onPause();
        mWebView.removeAllViews();
        mWebView.destroyDrawingCache();
        mWebView.destroy();
        mWebView = null;
    }

    private class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself; the URL is only
            // recorded.
            gameUrl = url;
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages are not shown.
            handler.cancel();
        }

    }

    /**
     * Its methods are called from page script on a thread other than the UI thread, which is why
     * WebView and view work is posted to the UI thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void toLogin() {

            // A missing stored token starts LoginActivity with request code 2; onActivityResult
            // then looks for a token extra in whatever result comes back.
            final String token = PreferenceUtils.getString(PrilaFenApp.getContext(),
                    "access_token", null);
            if (token == null) {
                IntentHelper.startActivityForResult(GameActivity.this, LoginActivity.class, 2);
            } else {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isGamePage()) {
                            // JSONObject.quote turns the token into an escaped JavaScript string
                            // literal, so quotes inside it cannot break the getToken call.
                            mWebView.loadUrl("javascript:getToken(" + JSONObject.quote(token) + ")");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void toScan() {

            final String token = PreferenceUtils.getString(PrilaFenApp.getContext(),
                    "access_token", null);
            // Scanning also needs a stored token, and otherwise login is started instead; the scan
            // uses ZXingCaptureActivity as its capture screen.
            if (token == null) {
                IntentHelper.startActivityForResult(GameActivity.this, LoginActivity.class, 2);
            } else {
                IntentIntegrator integrator = new IntentIntegrator(GameActivity.this);
                integrator.setCaptureActivity(ZXingCaptureActivity.class);
                integrator.initiateScan();
            }
        }

        @JavascriptInterface
        public void toShare(final String count) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv.setText(PreferenceUtils.getString(getApplicationContext(), "nick_name"));
                    // The count from the page is inserted into the HTML as given, between two
                    // white text segments.
                    tv_number.setText(Html.fromHtml("<font color=#FFFFFF>成功集齐</font>" +
                            "<font color=#06E6DB>" + count + "</font>" +
                            "<font color=#FFFFFF>枚徽章</font>"));
                    ll_share_buttons.setVisibility(View.VISIBLE);
                    ll_share_buttons.invalidate();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by content: a token extra means a login result, and any other
        // intent is parsed as a scan result. A null intent goes to the default handling and to the
        // share library.
        if (data != null) {
            final String token = data.getStringExtra("token");
            if (token != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isGamePage()) {
                            mWebView.loadUrl("javascript:getToken(" + JSONObject.quote(token) + ")");
                        }
                    }
                });
            } else {
                // parseActivityResult returns null when the request code is not the scanner's, and
                // null or empty contents are ignored.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result == null || result.getContents() == null) {
                    return;
                }
                final String scanResult = result.getContents();
                if (!scanResult.equals("")) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // scanned text is passed as an escaped JS string literal
                            mWebView.loadUrl("javascript:getScan(" + JSONObject.quote(scanResult) + ")");
                        }
                    });
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, null);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only success is announced; an error shows a toast only for the QQ platform, and start and
     * cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform == SHARE_MEDIA.QQ)
                ToastUtils.showWithIcon("分享失败，请检查是否打开读写权限", R.mipmap.ic_error);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
