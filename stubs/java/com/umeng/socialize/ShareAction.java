// Stand-in for the Umeng social share SDK 6.x (com.umeng.socialize.ShareAction), which no registry
// serves: collects one share (platform, text, medium) and hands it to UMShareAPI, which reports
// success to the callback; no share sheet or platform client is opened.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Without a platform the SDK has nowhere to share to and reports an error.
     */
    public void share() {
        if (platform == null) {
            if (callback != null) {
                callback.onError(null, new IllegalStateException("no share platform set"));
            }
            return;
        }
        UMShareAPI.get(activity).deliverShare(platform, callback);
    }

    @Override
    public String toString() {
        return "ShareAction{" + platform + ", text=" + text + ", media=" + media + "}";
    }
}
