// Stand-in for the Umeng social share SDK 6.x (com.umeng.socialize.media.UMWeb), which no registry
// serves: a web page link to share, with the title, thumbnail and description of BaseMediaObject.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        mText = url;
    }
}
