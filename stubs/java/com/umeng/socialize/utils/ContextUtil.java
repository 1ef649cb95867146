// Stand-in for the Umeng social share SDK 6.x (com.umeng.socialize.utils.ContextUtil), which no
// registry serves: the application context the SDK keeps once UMShareAPI.get has been called.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Package name of the app; null until the SDK has been given a context.
     */
    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
