// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechUtility), which no registry serves:
// takes the SDK's start parameters ("appid=…"); nothing is registered anywhere.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
