/*
 * Shows an image captcha loaded through AccountPresenter, checks the typed code and, once
 * setCaptchaButtonEnabled(true) is called, opens InputVerfiyActivity with the account, the code
 * and the two flags. The activity is both the presenter's CaptchaView and the text watcher of the
 * code field. Intent extras are copied into fields only on each Next tap, so that tap must come
 * before the enabled callback for username and isEmail to be set.
 */
package net.prilafen.prilafen.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.CaptchaView;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;

public class InputImageCodeActivity extends BaseActivity implements TextWatcher, CaptchaView {

    @Nullable
    @BindView(R.id.iv_captcha)
    ImageView ivCaptcha;
    @Nullable
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @Nullable
    @BindView(R.id.btn_next_two)
    Button btn_next_two;

    /**
     * Null until initView builds it with this activity as its CaptchaView, so no click handler may
     * run before initView.
     */
    private AccountPresenter presenter;
    /**
     * Filled from the "username" intent extra on each Next tap; null until the first tap.
     */
    private String username;
    private boolean isEmail = false;
    private boolean resetPassword = false;

    @OnClick(R.id.btn_back)
    void setBack() {
        finish();
    }

    @OnClick(R.id.iv_captcha)
    void setCaptcha() {
        // Each tap on the image asks the presenter for a fresh captcha.
        presenter.refreshCaptcha();
    }

    @OnClick(R.id.btn_next_two)
    void setNext() {
        Intent intent = getIntent();
        isEmail = intent.getBooleanExtra("isEmail", false);
        resetPassword = intent.getBooleanExtra("resetPassword", false);
        username = intent.getStringExtra("username");
        // The trimmed length must be exactly 4: "12345" shows the error toast, while " 1234 " is
        // sent to verifyCode as "1234".
        if (etCaptcha.getText().toString().trim().length() != 4)
            ToastUtils.showWithIcon("请输入4位验证码", R.mipmap.ic_error);
        else
            presenter.verifyCode(etCaptcha.getText().toString().trim());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_image_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(this);
        presenter = new AccountPresenter(this, this);
        // The first captcha is requested at once, and Next starts disabled until the watcher sees
        // text.
        presenter.refreshCaptcha();
        btn_next_two.setEnabled(false);
        etCaptcha.addTextChangedListener(this);
    }


    @Override
    public void showCaptchaImage(Bitmap captcha) {
        ivCaptcha.setImageBitmap(captcha);
    }

    @Override
    public void setCaptchaButtonEnabled(boolean enabled) {
        // Only true acts: the account is stored under "mobile" or "email" depending on isEmail,
        // next to the trimmed code under "etCaptcha"; false does nothing.
        if (enabled) {
            Bundle bundle = new Bundle();
            if (!isEmail)
                bundle.putString("mobile", username);
            else
                bundle.putString("email", username);
            bundle.putString("etCaptcha", etCaptcha.getText().toString().trim());
            bundle.putBoolean("isEmail", isEmail);
            bundle.putBoolean("resetPassword", resetPassword);
            IntentHelper.startActivityWithBundle(this, InputVerfiyActivity.class, bundle);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text enables Next, even fewer than 4 characters; the exact-length check happens in
        // setNext.
        if (s.length() > 0){
            btn_next_two.setEnabled(true);
        }else {
            btn_next_two.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
