/*
 * Receives calls from page JavaScript and turns them into app screens. openImage hands the clicked
 * image and the full image list to the photo browser. openLink routes a link by host and path: it
 * opens a native post or talk screen when the last path segment is a number, and falls back to
 * openWebPage for anything else. The context, image list and link list are fixed at construction
 * and shared by every call.
 */
package net.prilafen.prilafen.ui.geek.widget.webview;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.webkit.JavascriptInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.PhotoBrowserActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.IntentHelper;

public class JavascriptBridge {

    /**
     * Used to start every activity. openImage also casts it to Activity, so it must be an Activity
     * there.
     */
    private Context context;
    /**
     * Passed whole to the photo browser so it can page through all images, not just the clicked
     * one.
     */
    private String[] imageUrls;
    private String[] links;

    public JavascriptBridge(Context context, String[] imageUrls, String[] links) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.links = links;
    }

    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void openImage(String img) {

        Intent intent = new Intent();
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("curImageUrl", img);
        intent.setClass(context, PhotoBrowserActivity.class);
        // The cast to Activity is needed for makeSceneTransitionAnimation, which is also why this
        // method needs API 21.
        context.startActivity(intent,ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
    }

    @JavascriptInterface
    public void openLink(String url) {
        if (url.contains("://www.portal.example/topics/")
                || url.contains("://www.portal.example/news/")) {
            Pattern p = Pattern.compile("[^/]+(?!.*/)");
            Matcher m = p.matcher(url);
            if (m.find()) {
                // A segment that is not all digits, or a query string, makes parseInt throw
                // NumberFormatException, and the page then opens in the web view.
                int itemId;
                try {
                    itemId = Integer.parseInt(m.group(0));
                } catch (NumberFormatException e) {
                    openWebPage(url);
                    return;
                }
                Intent intent = new Intent(context, PostDetailActivity.class);
                // The numeric segment, for example 123, is handed to PostDetailActivity as
                // direct_id.
                intent.putExtra("direct_id", itemId);
                context.startActivity(intent);
            } else {
                openWebPage(url);
            }
        } else if (url.contains("://talks.portal.example/")){
            Pattern p = Pattern.compile("[^/]+(?!.*/)");
            Matcher m = p.matcher(url);
            if (m.find()) {
                boolean match = Pattern.compile("^[0-9]*$").matcher(m.group()).find();
                if (match) {
                    int id = Integer.parseInt(m.group());
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    IntentHelper.startActivityWithBundle(context, IFTalkDetailActivity.class, bundle);

                } else{
                    openWebPage(url);
                }
            } else {
                openWebPage(url);
            }
        } else {
            openWebPage(url);
        }
    }

    @JavascriptInterface
    public void callback(String title, String url) {
    }

    /**
     * The fallback for every link that is not a recognized numeric post or talk. The URL goes to
     * ComWebViewActivity under the key url.
     */
    private void openWebPage(@NonNull String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentHelper.startActivityWithBundle(context, ComWebViewActivity.class, bundle);
    }


    /**
     * Uses the context passed in rather than the field. Surrounding whitespace is trimmed before
     * the text goes to the clipboard.
     */
    public void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text.trim());
        ToastUtils.show("已复制到剪切板");
    }

}
