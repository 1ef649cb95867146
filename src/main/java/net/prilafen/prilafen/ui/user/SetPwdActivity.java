package net.prilafen.prilafen.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.HomePresenter;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.user.view.LogoutView;
import net.prilafen.prilafen.ui.user.view.SuccessCallback;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.UserDetailView;

/**
 * Last step of registering and of resetting a password: the new password (at least 6 characters,
 * checked by AccountPresenter) is sent with the verified code from InputVerfiyActivity. The reply
 * logs the user in; the user and member data are then loaded as after a login and the account
 * screens close.
 */
public class SetPwdActivity extends BaseActivity implements SuccessCallback, UserDetailView, LogoutView {

    private EditText etPassword;
    private Button btnDone;

    private AccountPresenter presenter;
    private net.prilafen.prilafen.presenter2.UserPresenter userPresenter;

    private boolean isEmail;
    private boolean resetPassword;
    private String account;
    private String verifyCode;
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        isEmail = bundle.getBoolean("isEmail");
        resetPassword = bundle.getBoolean("resetPassword");
        account = isEmail ? bundle.getString("email") : bundle.getString("mobile");
        verifyCode = bundle.getString("verify_code");

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(resetPassword ? "重设密码" : "设置密码");
        etPassword = (EditText) findViewById(R.id.et_password);
        btnDone = (Button) findViewById(R.id.btn_done);

        presenter = new AccountPresenter(this, (SuccessCallback) this);
        userPresenter = new net.prilafen.prilafen.presenter2.UserPresenter(this, this, this);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Register or reset, by phone or e-mail. AccountPresenter takes the code first and the
     * account second.
     */
    private void submit() {
        String password = etPassword.getText().toString();
        if (!resetPassword) {
            if (!isEmail) {
                presenter.registerByMobile(verifyCode, account, password);
            } else {
                presenter.registerByEmail(verifyCode, account, password);
            }
        } else {
            if (!isEmail) {
                presenter.resetPasswordByMobile(verifyCode, account, password);
            } else {
                presenter.resetPasswordByEmail(verifyCode, account, password);
            }
        }
    }

    /**
     * The tokens are stored; the user's data is loaded next.
     */
    @Override
    public void onSuccess() {
        btnDone.setEnabled(false);
        token = PreferenceUtils.getString(this, "access_token");
        userPresenter.loadUserInfo(token);
    }

    @Override
    public void showUser(User user) {
        userPresenter.loadMember(token, "login");
    }

    /**
     * The member data is loaded: the login is complete, and the account screens above the main
     * screen are closed.
     */
    @Override
    public void onMemberLoaded() {
        new HomePresenter(this).registerPush();
        RxBus.getInstance().post(new LoginEvent(true));
        PreferenceUtils.put(this, "login_type", "");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (presenter != null) presenter.detach();
        if (userPresenter != null) userPresenter.detach();
    }
}
