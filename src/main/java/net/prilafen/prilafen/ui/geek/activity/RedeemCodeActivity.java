/*
 * Redeem-code screen that sends the trimmed code and the stored "access_token" preference to
 * VerifyWebBridge, which reports back through the VerifyView callbacks. onVerifyMessage shows the
 * message in a dialog whose button closes the screen. onVerifyDone shows a fixed toast and closes
 * the screen. Both callbacks dismiss the inherited loadingDialog first.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ClearableEditText;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.callback.VerifyView;
import net.prilafen.prilafen.ui.pay.VerifyWebBridge;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class RedeemCodeActivity extends BaseActivity implements VerifyView {


    @BindView(R.id.ex_edit)
    ClearableEditText ex_edit;

    private VerifyWebBridge verifyBridge;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_code;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        verifyBridge = new VerifyWebBridge(this);
        ex_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The hint is cleared when the field gains focus and is not restored when focus
                // leaves.
                if (b){
                    ex_edit.setHint(null);
                }
            }
        });
        PageTracker.stop();
    }

    @Override
    public void onVerifyMessage(String message) {
        // The loading dialog is dismissed before the message dialog opens.
        loadingDialog.dismiss();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
        builder.show();
    }

    @Override
    public void onVerifyDone() {
        ToastUtils.show("兑换失败");
        loadingDialog.dismiss();
        finish();
    }

    @OnClick(R.id.btn_back)
    public void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_submit)
    public void btnSubmit(){
        // Blank or whitespace-only input only shows a toast and sends no request.
        if(ex_edit.getText().toString().trim().length() > 0){
            PageTracker.start();
            // The token is read from preferences on every submit rather than held in a field.
            verifyBridge.requestVerify(ex_edit.getText().toString().trim(),
                    PreferenceUtils.getString(RedeemCodeActivity.this, "access_token"));
        }else{
            ToastUtils.show("兑换码不能为空");
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the bridge from this view before the base teardown.
        if (verifyBridge != null){
            verifyBridge.detach();
        }
        super.onDestroy();
    }
}
