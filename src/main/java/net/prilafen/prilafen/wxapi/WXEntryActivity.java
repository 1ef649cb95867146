package net.prilafen.prilafen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.WeChatAuthEvent;

/**
 * WeChat calls this screen back with the answer to a request of the app. A login answer is posted
 * on RxBus as WeChatAuthEvent (success, code), which LoginActivity turns into a login. The screen
 * has no view and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrilaFenApp.sIWXAPI.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        PrilaFenApp.sIWXAPI.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
            RxBus.getInstance().post(new WeChatAuthEvent(success, success ? ((SendAuth.Resp) resp).code : null));
        }
        finish();
    }
}
