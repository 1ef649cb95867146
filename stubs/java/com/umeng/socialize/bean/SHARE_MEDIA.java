// Stand-in for the Umeng social share SDK 6.x (com.umeng.socialize.bean.SHARE_MEDIA), which no
// registry serves: the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    DINGTALK,
    MORE
}
