/*
 * Starts a password reset from a phone number or an email address. The go-on button stays disabled
 * until the field has text. On click, the input is checked first as a phone number and then as an
 * email. Either kind is passed to InputImageCodeActivity with resetPassword set and with isEmail
 * telling which kind it is. isEmailMode remembers the kind of the last accepted input and picks
 * which error to show for bad input. As a CaptchaView, the class shows a captcha image in a dialog
 * through showCaptchaDialog; setCaptchaButtonEnabled(true) closes that dialog and opens
 * InputVerfiyActivity.
 */
package net.prilafen.prilafen.ui.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.widget.ClearableEditText;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.CaptchaView;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.ValidateUtils;

public class ForgetPwdActivity extends BaseActivity implements TextWatcher, CaptchaView {

    @BindView(R.id.et_phone)
    ClearableEditText etPhone;
    @BindView(R.id.btn_go_on)
    Button btnGoOn;
    private AccountPresenter presenter;
    /**
     * Set only by showCaptchaDialog. The click handlers and setCaptchaButtonEnabled dismiss it, so
     * the dialog must have been shown before they run.
     */
    private android.app.AlertDialog dialog;
    /**
     * Kind of the last input that passed validation; false until an email is accepted.
     */
    boolean isEmailMode = false;


    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_go_on)
    void setBtnGoOn() {
        Intent intent = new Intent(this, InputImageCodeActivity.class);
        // Set before validation so both the phone branch and the email branch carry it.
        intent.putExtra("resetPassword", true);
        if (!etPhone.getText().toString().trim().isEmpty()) {
            if (ValidateUtils.isMobileNumber(etPhone.getText().toString().trim())) {
                intent.putExtra("username", etPhone.getText().toString().trim());
                isEmailMode = false;
                intent.putExtra("isEmail", isEmailMode);
                startActivity(intent);
            } else if (ValidateUtils.isValidEmail(etPhone.getText().toString().trim())) {
                intent.putExtra("username", etPhone.getText().toString().trim());
                intent.putExtra("isEmail", true);
                isEmailMode = true;
                startActivity(intent);
            } else if (!isEmailMode) {
                ToastUtils.showWithIcon("请输入正确手机号", R.mipmap.ic_error);
            } else {
                ToastUtils.showWithIcon("请输入正确邮箱", R.mipmap.ic_error);
            }
        } else {
            ToastUtils.showWithIcon("手机号或邮箱不能为空", R.mipmap.ic_error);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(this);
        presenter = new AccountPresenter(this, this);
        // Disabled until the first text change, since an empty field cannot be submitted.
        btnGoOn.setEnabled(false);
        etPhone.addTextChangedListener(this);
    }


    @Override
    public void showCaptchaImage(Bitmap captcha) {
    }


    @Override
    public void setCaptchaButtonEnabled(boolean enabled) {
        //验证成功后关闭验证码窗口，进入输入验证码页面
        if (enabled) {
            // Only a true value moves on. The trimmed input goes to the next screen as mobile,
            // with reset_password set.
            dialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("mobile", etPhone.getText().toString().trim());
            bundle.putBoolean("reset_password", true);
            IntentHelper.startActivityWithBundle(this, InputVerfiyActivity.class, bundle);
        }
    }

    public void showCaptchaDialog(Bitmap captcha) {
        LayoutInflater inflater = getLayoutInflater();
        View dialogV = inflater.inflate(R.layout.dailog_input_verify, (ViewGroup) findViewById(R.id.dialog));
        final View dialogView = dialogV;
        dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.show();
        ImageView img = (ImageView) dialogView.findViewById(R.id.iv_captcha);
        final EditText editText = (EditText) dialogView.findViewById(R.id.et_captcha);
        img.setImageBitmap(captcha);
        // Tapping the image dismisses this dialog and asks the presenter for a new captcha.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.refreshCaptcha();
            }
        });

        dialogView.findViewById(R.id.call_cancell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.call_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A captcha of exactly 4 characters after trimming makes OK unclickable, so
                // further taps are ignored. Any other length leaves OK active and shows a toast.
                if (editText.getText().toString().trim().length() == 4) {
                    dialogView.findViewById(R.id.call_ok).setClickable(false);
                } else {
                    Toast.makeText(ForgetPwdActivity.this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, even a space, enables the button. The real check happens in setBtnGoOn.
        if (s.length() > 0) {
            btnGoOn.setEnabled(true);
        } else {
            btnGoOn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
