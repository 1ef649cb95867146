package net.prilafen.prilafen;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.microquation.linkedme.android.LinkedME;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import net.prilafen.prilafen.bean.AccountHelper;
import net.prilafen.prilafen.ui.geek.activity.MiddleActivity;
import net.prilafen.prilafen.utils.CrashHandler;
import net.prilafen.prilafen.utils.GreenDaoHelper;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：sets up the app-wide services once and holds them for the screens.
 */
public class PrilaFenApp extends Application {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    private static final String SINA_REDIRECT_URL = "https://sns.share.example/callback";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String DINGTALK_APP_KEY = "YOUR_DINGTALK_APP_KEY";
    private static final String IFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";
    private static final String LINKEDME_KEY = "YOUR_LINKEDME_KEY";

    /** The mini-player card is showing; list screens hide and show it while scrolling. */
    public static boolean isShowCard;
    /** The game entry is on (set by the main screen from the server's game time). */
    public static boolean isShowGame;
    /** Selected row of the playback-speed list. */
    public static int position;
    /** WeChat API, registered with the app id; used for WeChat pay requests. */
    public static IWXAPI sIWXAPI;

    private static PrilaFenApp instance;
    private static Context context;
    private static Gson gson;
    private static GreenDaoHelper greenDaoHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        gson = new Gson();

        CrashHandler.getInstance().init(this);
        AccountHelper.init(this);
        Hawk.init(this).build();
        greenDaoHelper = new GreenDaoHelper(this);

        sIWXAPI = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        sIWXAPI.registerApp(WECHAT_APP_ID);

        initShare();
        JPushInterface.init(this);
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + IFLYTEK_APP_ID);
        // Deep links open MiddleActivity, which routes them to the screen they name.
        LinkedME.getInstance(this, LINKEDME_KEY).setHandleActivity(MiddleActivity.class.getName());
    }

    /**
     * 友盟分享：the platform keys, then the share API.
     */
    private void initShare() {
        PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URL);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        PlatformConfig.setDing(DINGTALK_APP_KEY);
        UMShareAPI.get(this);
    }

    public static PrilaFenApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Gson getGson() {
        return gson;
    }

    public static GreenDaoHelper getGreenDaoHelper() {
        return greenDaoHelper;
    }
}
