/*
 * Sends a one-time code to the phone or e-mail passed from InputImageCodeActivity, lets the user
 * resend it behind a 60-second CaptchaTimer, and asks AccountPresenter to check the typed code.
 * The isEmail extra picks the title, the account field and the channel string used in every call.
 * When the presenter reports onVerified, the account, the typed code and resetPassword go on to
 * SetPwdActivity.
 */
package net.prilafen.prilafen.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.VerifyCallback;
import net.prilafen.prilafen.utils.CaptchaTimer;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;

public class InputVerfiyActivity extends BaseActivity implements TextWatcher, VerifyCallback {

    @BindView(R.id.tv_topic_title)
    TextView tvTopicTitle;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.et_code)
    EditText etCode;
    private AccountPresenter presenter;
    /**
     * Only the field matching isEmail is filled from the extras; the other keeps its empty
     * default.
     */
    private String mobile = "";
    private String email = "";
    /**
     * The image-captcha text from the previous screen, resent with every sendVerifyCode call.
     */
    private String captcha = "";
    private boolean resetPassword = false;

    private boolean isEmail = false;

    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private CaptchaTimer captchaTimer;

    @OnClick(R.id.btn_next_three)
    void setNext() {
        // Emptiness is judged on the trimmed text, so whitespace alone shows the error toast; the
        // text passed on is not trimmed.
        if (etCode.getText().toString().trim().isEmpty())
            ToastUtils.showWithIcon("验证码不能为空", R.mipmap.ic_error);
        else {
            // The choice follows isEmail alone: phone goes to checkMobileCode, e-mail to
            // checkEmailCode, whatever resetPassword is.
            if (!isEmail)
                presenter.checkMobileCode(mobile, etCode.getText().toString());
            else
                presenter.checkEmailCode(email, etCode.getText().toString());
        }
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_verfiy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(this);
        // The extras hold the keys written by InputImageCodeActivity: isEmail, mobile or email,
        // etCaptcha and resetPassword.
        Bundle bundle = getIntent().getExtras();
        isEmail = bundle.getBoolean("isEmail");
        if (!isEmail) {
            tvTopicTitle.setText("验证码已发送至你的手机");
            mobile = bundle.getString("mobile");
        } else {
            tvTopicTitle.setText("验证码已发送至你的邮箱");
            email = bundle.getString("email");
        }
        captcha = bundle.getString("etCaptcha");
        resetPassword = bundle.getBoolean("resetPassword");
        etCode.addTextChangedListener(this);

        // Counts down 60000 ms in 1000 ms ticks with btnCode handed to the timer, started at once
        // to match the code sent at the end of initView.
        final CaptchaTimer timer = new CaptchaTimer(this, 60000L, 1000L, btnCode);
        captchaTimer = timer;
        timer.start();

        // The presenter must exist before the resend listener below can fire and before the first
        // send.
        presenter = new AccountPresenter(this, this);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each resend restarts the same timer and sends a new code with the same captcha,
                // account and flag.
                timer.start();
                if (!isEmail)
                    presenter.sendVerifyCode(captcha, mobile, "mobile", resetPassword);
                else
                    presenter.sendVerifyCode(captcha, email, "email", resetPassword);
            }
        });

        // One code goes out as soon as the screen opens, without a tap.
        if (!isEmail)
            presenter.sendVerifyCode(captcha, mobile, "mobile", resetPassword);
        else
            presenter.sendVerifyCode(captcha, email, "email", resetPassword);
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer drives btnCode once the activity is gone.
        if (captchaTimer != null)
            captchaTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(@NonNull Editable s) {
        if (s.length() == 6) {
        }
    }

    @Override
    public void onVerified() {
        // verify_code carries the untrimmed text from etCode; the image captcha is not forwarded.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEmail", isEmail);
        if (!isEmail)
            bundle.putString("mobile", mobile);
        else
            bundle.putString("email", email);
        bundle.putString("verify_code", etCode.getText().toString());
        bundle.putBoolean("resetPassword", resetPassword);
        IntentHelper.startActivityWithBundle(InputVerfiyActivity.this, SetPwdActivity.class, bundle);
    }
}
