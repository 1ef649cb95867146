// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechConstant), which no registry serves:
// the parameter key for the app id given to SpeechUtility.createUtility.
package com.iflytek.cloud;

public class SpeechConstant {

    public static final String APPID = "appid";
}
