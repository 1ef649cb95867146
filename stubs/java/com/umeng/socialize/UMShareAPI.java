// Stand-in for the Umeng social share SDK 6.x (com.umeng.socialize.UMShareAPI), which no registry
// serves. Nothing leaves the device: shares and sign-ins report success to the caller's listener
// on the main thread, as the SDK does once the platform's client returns.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        ContextUtil.setContext(context);
        return instance;
    }

    /**
     * Signs in on the platform: onStart now, then onComplete with the platform's usual keys
     * (uid, accessToken, expiration, name). The uid is made here once per install and kept, the
     * access token is new for every request.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String name = platform.name().toLowerCase();
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences("umeng_socialize_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid_" + name, null);
        if (uid == null) {
            uid = name + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("uid_" + name, uid).apply();
        }
        final Map<String, String> data = new HashMap<>();
        String token = name + "_token_" + UUID.randomUUID().toString().replace("-", "");
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("accessToken", token);
        data.put("access_token", token);
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        data.put("name", "用户" + uid.substring(uid.length() - 6));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 0 is ACTION_AUTHORIZE.
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /**
     * Results would come back from a platform client's activity; none is started here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    void deliverShare(final SHARE_MEDIA platform, final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }
}
