/*
 * Shows a manuscript's title and its HTML body in a web view, using the ManuscriptBean passed in
 * the intent extras. The body is wrapped in a page that links a stylesheet relative to the app's
 * asset folder, and a JavascriptBridge named "imagelistener" is registered before loading. When
 * the page finishes, injected scripts send image and link clicks to that bridge. Link navigation
 * is intercepted, and most links open in ComWebViewActivity. The web view is torn down on back or
 * destroy, and whichever runs second finds it already null.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.ManuscriptBean;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.widget.webview.JavascriptBridge;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;
import net.prilafen.prilafen.utils.ContentImageParser;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * Detail of manuscript
 */
public class IFTalkManuscriptActivity extends BaseAudioActivity {
    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.main_webview)
    PostDetailWebView webView;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    @OnClick(R.id.btn_back)
    void back() {
        // The web view is released before finish() so teardown does not wait for onDestroy, and
        // nulling it makes the later call from onDestroy do nothing.
        releaseWebView();
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iftalk_manuscript;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageTracker.showContent();
        webView.setWebViewClient(webViewClient);
        webView.setLongClickable(false);
        // Consuming the long press stops text selection and the context menu inside the
        // manuscript.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            ManuscriptBean manuscript = bundle.getParcelable("manuscript");

            if (manuscript != null) {
                mTitle.setText(manuscript.getTitle());
                String mainHtml = buildHtml(manuscript.getContentSource());
                // Registered before the load so that the scripts injected in onPageFinished find
                // window.imagelistener; the bridge receives every image URL parsed from the same
                // content.
                webView.addJavascriptInterface(new JavascriptBridge(this, ContentImageParser.getImageUrls(manuscript.getContentSource()), null), "imagelistener");
                // The asset base URL lets the relative topic.css link in buildHtml resolve to the
                // bundled stylesheet.
                webView.loadDataWithBaseURL("file:///android_asset/", mainHtml, "text/html", "utf-8", "about:blank");
            }
        }
        bindScrollView(mScrollView);
    }

    private String buildHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <link rel=\"stylesheet\" type=\"text/css\" href=\"topic.css\" /></head><body>" + content + "</body></html>";
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For news or topics links, the regex takes the text after the last slash; if it is
            // all digits the link is dropped, otherwise it opens, so ".../news/4521" opens nothing
            // and ".../news/abc" opens.
            if(url.contains("http://www.prilafen.net/news/")
                    || url.contains("http://www.prilafen.net/topics/")){ // 需要是内容的详情
                Pattern p=Pattern.compile("[^/]+(?!.*/)");
                Matcher m=p.matcher(url);
                if(m.find()){
                    Pattern p2=Pattern.compile("^[0-9]*$");
                    Matcher m2=p2.matcher(m.group());
                    if(!m2.find()){
                        openUrl(url);
                    }
                }
            }else{
                openUrl(url);
            }
            // Returning true for every URL keeps the manuscript view from ever navigating away
            // itself.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(@NonNull WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns automatic image loading on in case it was off, so images in the body appear
            // once the page has loaded.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            //js加载图片监听
            injectImageClick(view);
            //注入js点击a标签监听
            injectLinkClick(view);

            pageTracker.showContent();
        }

        @Override
        public void onPageStarted(@NonNull WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        private void injectImageClick(@NonNull WebView mWebView) {
            // Sets an onclick handler on every img element that passes the image's src to the
            // bridge's openImage.
            String js = "javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{    objs[i].onclick=function()      {          " +
                    "window.imagelistener.openImage(this.src);      }  " +
                    "}" +
                    "})()";
            mWebView.loadUrl(js);
        }


        private void injectLinkClick(WebView view) {
            // 循环所有a标签，动态为其绑定超链接到本地方法
            String js = "javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"a\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{    objs[i].onclick=function()      {          " +
                    "window.imagelistener.openLink(this.href);      }  " +
                    "}" +
                    "})()";
            view.loadUrl(js);
        }
    };

    private void openUrl(@NonNull String url) {
        // The target activity reads the address from the "url" key.
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        IntentHelper.startActivityWithBundle(IFTalkManuscriptActivity.this, ComWebViewActivity.class,bundle);
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView(){
        if (webView != null) {
            // Loading a blank page first stops any current content before the view is paused and
            // destroyed.
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }
}
