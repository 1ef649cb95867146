/*
 * Lets a signed-in user bind a mobile number in two phases, with the visibility of the code field
 * as the phase flag. While that field is hidden, the next button checks the number and asks the
 * PayWebBridge presenter to check it and send a code. When onPayStarted gets a reply with no
 * message, it shows the code field and starts a 60 second countdown on the resend text. Once the
 * field is visible, the same button sends the number and the 6-character code to bindMobile. The
 * presenter reports back through four PayView callbacks, each of which first hides the progress
 * bar; onPayMessage stores the number and closes the screen.
 */
package net.prilafen.prilafen.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.widget.ClearableEditText;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.geek.widget.VerifyCodeView;
import net.prilafen.prilafen.ui.pay.PayWebBridge;
import net.prilafen.prilafen.ui.pay.model.PayRequestModel;
import net.prilafen.prilafen.ui.callback.PayView;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener, PayView {

    private PayWebBridge presenter;
    /**
     * Counts the period during which the resend text cannot be tapped. It is cancelled and cleared
     * in onDestroy.
     */
    private CodeCountdownTimer countDownTimer;
    @BindView(R.id.btn_next_one)
    Button nextBtn;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.et_username)
    ClearableEditText userEdit;
    @BindView(R.id.view_edit_bottom)
    View mViewLine;
    @BindView(R.id.verify_edit)
    VerifyCodeView verifyEdit;
    @BindView(R.id.verification)
    TextView timeText;
    @BindView(R.id.parent_no_bind)
    LinearLayout parent_no;
    @BindView(R.id.parent_already_bind)
    LinearLayout parent_already;
    @BindView(R.id.already_phone)
    TextView alreadyPhone;


    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_next_one)
    void setBtnBind() {
        // First phase: only the number is checked and a code requested.
        if (verifyEdit.getVisibility() == View.GONE) {//还未出现验证码
            if (!userEdit.getText().toString().trim().isEmpty()) {
                if (ValidateUtils.isMobileNumber(userEdit.getText().toString().trim())) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The stored access token goes with every request. The progress bar stays
                    // visible until one of the PayView callbacks hides it.
                    presenter.checkMobileThenSendCode("mobile", userEdit.getText().toString().trim(), PreferenceUtils.getString(this, "access_token"));
                } else {
                    ToastUtils.showWithIcon("请输入正确手机号", R.mipmap.ic_error);
                }
            } else {
                ToastUtils.showWithIcon("手机号不能为空", R.mipmap.ic_error);
            }
        } else {
            if (!userEdit.getText().toString().trim().isEmpty()) {
                if (ValidateUtils.isMobileNumber(userEdit.getText().toString().trim())) {
                    // The code must be exactly 6 characters before trimming. A shorter or missing
                    // code stops here with a toast.
                    if (verifyEdit.getEditContent() != null && verifyEdit.getEditContent().length() == 6) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        presenter.bindMobile("mobile",userEdit.getText().toString().trim(),verifyEdit.getEditContent().trim() , PreferenceUtils.getString(this, "access_token"));
                    } else {
                        ToastUtils.showWithIcon("验证码有误", R.mipmap.ic_error);
                    }
                } else {
                    ToastUtils.showWithIcon("请输入正确手机号", R.mipmap.ic_error);
                }
            } else {
                ToastUtils.showWithIcon("手机号不能为空", R.mipmap.ic_error);
            }
        }
    }

    @OnClick(R.id.verification)
    void setVerifyAgain() {
        if (!userEdit.getText().toString().trim().isEmpty()) {
            if (ValidateUtils.isMobileNumber(userEdit.getText().toString().trim())) {
                mProgressBar.setVisibility(View.VISIBLE);
                presenter.sendVerifyCode("mobile", userEdit.getText().toString().trim(), PreferenceUtils.getString(this, "access_token"));

            } else {
                ToastUtils.showWithIcon("请输入正确手机号", R.mipmap.ic_error);
            }
        } else {
            ToastUtils.showWithIcon("手机号不能为空", R.mipmap.ic_error);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutHelper.init();
        String mobile = PreferenceUtils.getString(this, "mobile");
        // A stored number means the account is already bound. The bound panel then shows that
        // number with a +86 prefix, and the bind form is hidden.
        if (mobile != null) {
            parent_already.setVisibility(View.VISIBLE);
            parent_no.setVisibility(View.GONE);
            alreadyPhone.setText("+86 " + mobile);
        } else {
            parent_already.setVisibility(View.GONE);
            parent_no.setVisibility(View.VISIBLE);
        }
        verifyEdit.setOnFocusChangeListener(this);
        userEdit.setOnFocusChangeListener(this);
        userEdit.addTextChangedListener(this);
        // 60000 ms in total with a tick every 1000 ms. Each tick shows the remaining whole
        // seconds.
        countDownTimer = new CodeCountdownTimer(60000, 1000);
        // Created last, after the views are wired. Every click handler uses it, so the clicks rely
        // on initView having run.
        presenter = new PayWebBridge(this);
    }


    @Override
    public void onPayStarted(String result) {
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(result);
            // A missing or null message means the code was sent. Revealing the code field also
            // moves the next button into its second phase. Otherwise the server's message is
            // shown.
            if (object.isNull("message")){
                timeText.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                verifyEdit.setVisibility(View.VISIBLE);
            }else {
                ToastUtils.show(object.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayFailed(String result) {
        mProgressBar.setVisibility(View.GONE);
        // EXIST_TRUE marks a number that is already registered. Any other result is reported as a
        // failed code send.
        if (result.equals(PayRequestModel.EXIST_TRUE)){
            ToastUtils.show("该手机号已注册");
        }else {
            ToastUtils.show("验证码发送失败");
        }
    }

    @Override
    public void onPayMessage(String result) {
        mProgressBar.setVisibility(View.GONE);
        // Saves the trimmed number, the one that was bound. The next initView then shows the bound panel.
        PreferenceUtils.put(this, "mobile",userEdit.getText().toString().trim());
        finish();

    }

    @Override
    public void onPayResult(String result) {
        mProgressBar.setVisibility(View.GONE);
        ToastUtils.show("手机号绑定失败");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The underline under the phone field shows only while that field has focus. Focusing the
        // code field hides it.
        switch (v.getId()) {
            case R.id.et_username:
                if (hasFocus) {
                    mViewLine.setVisibility(View.VISIBLE);
                } else {
                    mViewLine.setVisibility(View.GONE);
                }
                break;
            case R.id.verify_edit:
                mViewLine.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The next button is enabled only while the phone field holds at least one character,
        // spaces included. Real validation happens on click.
        if (s.length() > 0) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the views after the activity is gone. Nulling the
        // field makes the null check in onPayStarted skip start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeText.setClickable(false);
            // Integer division gives whole seconds; for example, 42500 ms left shows 42s.
            timeText.setText((millisUntilFinished / 1000) + "s");

        }

        @Override
        public void onFinish() {
            // Restores the label and makes it tappable again so setVerifyAgain can run.
            timeText.setText("获取验证码");
            timeText.setClickable(true);
        }
    }
}
