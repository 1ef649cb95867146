// Stand-in for the Umeng social share SDK 6.x (com.umeng.socialize.PlatformConfig), which no
// registry serves: takes each share platform's app keys. No platform is contacted here, so the
// keys are not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setDing(String appKey) {
    }
}
