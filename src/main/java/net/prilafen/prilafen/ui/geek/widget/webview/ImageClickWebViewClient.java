/*
 * Makes every image on a loaded page clickable. JavaScript is switched on as each page starts and
 * as it finishes. Once loading ends, a script gives each img element an onclick that passes its
 * src to openImage on the object the page knows as window.imagelistener.
 */
package net.prilafen.prilafen.ui.geek.widget.webview;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ImageClickWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        //打开js支持
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // Runs after the page has loaded so the img elements exist. Images added to the page later
        // get no click handler.
        injectImageClickScript(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        //打开js支持
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
    }

    private void injectImageClickScript(@NonNull WebView view) {
        //点击图片时调用 window.imagelistener 的 openImage
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()  " +
                "    {          window.imagelistener.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }
}
