/*
 * Phone-number code login: onCreateView wires the two buttons, sendCode checks the number and asks
 * the server for a code, and login checks number and code and hands the check request to the
 * inherited sendLogin. Requests run on an IO thread and report back on the main thread, where they
 * touch the button, the countdown and toasts. Every request goes into one CompositeSubscription,
 * and onDestroyView clears it and cancels the countdown, so a reply that arrives after the views
 * are gone is dropped.
 */
package net.prilafen.prilafen.ui.user;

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
import net.prilafen.prilafen.utils.CaptchaTimer;
import net.prilafen.prilafen.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Phone login page of LoginActivity (page 0): the server sends a code to the number, and the
 * number with the code logs in (an unknown number gets an account). The reply is handled by
 * AccountPresenter.onLoginResult, which stores the tokens; LoginActivity then loads the user and
 * finishes the login.
 */
public class RegisterFragment extends LoginPageFragment {

    private EditText etPhone;
    private EditText etCode;
    private Button btnCode;

    /**
     * Built in onCreateView and cancelled in onDestroyView, so it only lives as long as the view
     * it updates.
     */
    private CaptchaTimer timer;
    /**
     * onDestroyView uses clear(), not unsubscribe(), so this set still accepts requests if the
     * fragment builds its view again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @NonNull
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etCode = (EditText) view.findViewById(R.id.et_code);
        btnCode = (Button) view.findViewById(R.id.btn_code);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        // The cast throws at runtime unless this fragment is a SuccessCallback.
        presenter = new AccountPresenter(getActivity(), (SuccessCallback) this);
        // 60 s before a new code can be asked for, ticking every second on the button.
        timer = new CaptchaTimer(getActivity(), 60000L, 1000L, btnCode);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    /**
     * POST /api/v1/passwordless_login?mobile=; the timer runs once the code is on its way.
     */
    private void sendCode() {
        String mobile = etPhone.getText().toString().trim();
        if (mobile.isEmpty()) {
            ToastUtils.showWithIcon("手机号不能为空", R.mipmap.ic_error);
            return;
        }
        if (!ValidateUtils.isMobileNumber(mobile)) {
            ToastUtils.showWithIcon("请输入正确手机号", R.mipmap.ic_error);
            return;
        }
        // Disabled before the request so a second tap cannot ask for another code while the first
        // is still on its way.
        btnCode.setEnabled(false);
        subscriptions.add(ApiManager.INSTANCE.getAccountService().requestPasswordlessLogin(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        // Any non-2xx HTTP status counts as a failure here; its body may still
                        // explain why.
                        if (response.isSuccessful()) {
                            ToastUtils.show("验证码已发送");
                            // The timer keeps the button unclickable until it runs out.
                            btnCode.setEnabled(true);
                            timer.start();
                        } else {
                            btnCode.setEnabled(true);
                            // messageOf gives null when the reply has no usable text, and then the
                            // generic toast is shown.
                            String message = messageOf(replyText(response));
                            ToastUtils.showWithIcon(message != null ? message : "验证码发送失败", R.mipmap.ic_error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when no HTTP reply arrives at all, for example with no network;
                        // the button becomes usable again for a retry.
                        btnCode.setEnabled(true);
                        ToastUtils.showWithIcon("验证码发送失败", R.mipmap.ic_error);
                    }
                }));
    }

    /**
     * GET /api/v1/passwordless_login/check?mobile=&verify_code=&client_id=; the reply carries the
     * tokens.
     */
    private void login() {
        String mobile = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The number is checked on every login too, because it can be edited after the code was
        // sent.
        if (!ValidateUtils.isMobileNumber(mobile)) {
            ToastUtils.showWithIcon("请输入正确手机号", R.mipmap.ic_error);
            return;
        }
        if (code.isEmpty()) {
            ToastUtils.showWithIcon("验证码不能为空", R.mipmap.ic_error);
            return;
        }
        // Added to the same set as the code request, so onDestroyView also drops a pending login
        // reply.
        subscriptions.add(sendLogin(ApiManager.INSTANCE.getAccountService()
                .checkPasswordlessLogin(mobile, code, "YOUR_CLIENT_ID")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the countdown would keep writing to btnCode after the view is destroyed.
        timer.cancel();
        subscriptions.clear();
    }

    /**
     * Prefers "message" and falls back to "error" only when "message" is missing or JSON null; an
     * empty result becomes null. Example: {"error":"bad code"} gives "bad code", {"message":""}
     * gives null, and text that is not JSON gives null.
     */
    private static String messageOf(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(text);
            String message = object.isNull("message") ? object.optString("error", "") : object.optString("message", "");
            return message.isEmpty() ? null : message;
        } catch (JSONException e) {
            return null;
        }
    }
}
