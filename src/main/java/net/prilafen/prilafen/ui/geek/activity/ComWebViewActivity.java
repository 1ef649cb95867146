/*
 * Hosts an in-app browser around one WebView. initView reads the "url" and "isAd" extras,
 * configures the settings and both clients, then loads the url. The WebViewClient shows the
 * progress bar while a page loads and hides it when loading ends, and the WebChromeClient feeds
 * the title text and progress value. ButterKnife click handlers reload, share, move through
 * history or close, and the back key walks history before it falls back to close. The lifecycle
 * overrides pass resume and pause on to the WebView, and on destroy they tear down the WebView and
 * the share SDK.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ShareDialog;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * 内置浏览器. Opens the "url" extra. The bar shows the page title, and offers close, refresh and
 * share; the bottom buttons go back and forward in the page history. A page opened with "isAd"
 * (from the splash ad, a deep link or the main screen's ad) leads to the main screen when closed,
 * unless the main screen is still open.
 */
public class ComWebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.tv_title)
    TextView webTitle;

    private ProgressBar mProgressBar;

    private String url;
    private boolean isAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_com_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web);
        // Extras may be absent; then url stays null, isAd stays false and nothing is loaded at the
        // end of initView.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            isAd = bundle.getBoolean("isAd", false);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport honours a page's viewport meta tag, and overview mode starts the page
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, but the on-screen zoom buttons are
        // hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Web links stay in this view; other schemes (market:, tel:, …) go to the app that
                // handles them.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    // Returning false lets the WebView load http and https links itself, so they
                    // enter its back and forward history.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles the scheme the exception is only logged;
                    // returning true still keeps the WebView from loading the link.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
            }
        });
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @OnClick(R.id.refresh)
    void refresh() {
        mWebView.reload();
    }

    @OnClick(R.id.share)
    void shareBoad() {
        // Prefers the page now shown, which differs from the starting url after navigation; with
        // neither, sharing does nothing.
        String link = mWebView.getUrl() != null ? mWebView.getUrl() : url;
        if (link == null) {
            return;
        }
        String title = webTitle.getText().toString();
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        // The thumbnail is always the launcher icon, and the page title also serves as the
        // description.
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        web.setDescription(title);
        new ShareDialog(this, web, title, mProgressBar).show();
    }

    @OnClick(R.id.close)
    void close() {
        // An ad page opened before the main screen leads there on close, but no second main screen
        // is started when one is already in the stack.
        if (isAd && !ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            IntentHelper.startActivity(this, MainActivity.class);
        }
        finish();
    }

    @OnClick(R.id.left)
    void left() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @OnClick(R.id.right)
    void right() {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes back through history first, then runs close()
        // so ad pages follow the same main-screen rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK completes its callbacks through the activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        // Loading a blank page stops the current page's content before the view is cleared and
        // destroyed; destroy must come last because the WebView is unusable afterwards.
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }
}
