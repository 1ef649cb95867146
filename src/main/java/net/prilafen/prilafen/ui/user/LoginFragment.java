/*
 * Checks the typed account and password on the device before sending anything, then hands the
 * password-grant request to the shared sendLogin step. It keeps the returned subscription so the
 * request can be dropped when the view goes away. The registration link passes the account on to
 * the captcha screen, with a flag telling whether it is an e-mail address.
 */
package net.prilafen.prilafen.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.SuccessCallback;
import net.prilafen.prilafen.utils.ValidateUtils;

import rx.Subscription;

/**
 * Account login page of LoginActivity (page 1): phone number or e-mail with a password, through
 * the OAuth password grant. The reply is handled by AccountPresenter.onLoginResult, which stores
 * the tokens; LoginActivity then loads the user and finishes the login. Also leads to password
 * reset and to registration.
 */
public class LoginFragment extends LoginPageFragment {

    private EditText etAccount;
    private EditText etPassword;

    /**
     * Null until a login has been sent, which onDestroyView allows for.
     */
    private Subscription subscription;

    @NonNull
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        etAccount = (EditText) view.findViewById(R.id.et_account);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        // btnLogin and presenter are fields of LoginPageFragment that sendLogin and onLoginReply
        // use, so both must be set before the button can be clicked.
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        // The cast holds because LoginPageFragment implements SuccessCallback, and its onSuccess
        // finishes the login.
        presenter = new AccountPresenter(getActivity(), (SuccessCallback) this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
            }
        });
        view.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces count toward the six
        // characters; for example " 12345" with a leading space is long enough.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The checks run in order, and only the first failing check shows its message; in that
        // case nothing is sent.
        if (account.isEmpty()) {
            ToastUtils.showWithIcon("手机号或邮箱不能为空", R.mipmap.ic_error);
        } else if (!ValidateUtils.isMobileNumber(account) && !ValidateUtils.isValidEmail(account)) {
            ToastUtils.showWithIcon("请输入正确的手机号或邮箱", R.mipmap.ic_error);
        } else if (password.length() < 6) {
            ToastUtils.showWithIcon("登录密码不少于6位", R.mipmap.ic_error);
        } else {
            // Each new login replaces the stored subscription. sendLogin disables the button until
            // a reply arrives, so a second tap cannot send another request in the meantime.
            subscription = sendLogin(ApiManager.INSTANCE.getOAuthService()
                    .loginWithPassword(account, password, "password", "YOUR_CLIENT_ID", "CLIENT_SECRET_PLACEHOLDER"));
        }
    }

    /**
     * Registration starts with the image captcha for the typed phone number or e-mail.
     */
    private void register() {
        String account = etAccount.getText().toString().trim();
        boolean isEmail = ValidateUtils.isValidEmail(account);
        // The account must already be a valid e-mail or phone number. The e-mail check runs first,
        // so an account that passes both checks is treated as an e-mail.
        if (!isEmail && !ValidateUtils.isMobileNumber(account)) {
            ToastUtils.showWithIcon("请先输入手机号或邮箱", R.mipmap.ic_error);
            return;
        }
        Intent intent = new Intent(getActivity(), InputImageCodeActivity.class);
        intent.putExtra("username", account);
        intent.putExtra("isEmail", isEmail);
        // False marks a registration rather than a password reset.
        intent.putExtra("resetPassword", false);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps the reply from reaching onLoginReply after the view is gone. A
        // subscription that has already finished is skipped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
