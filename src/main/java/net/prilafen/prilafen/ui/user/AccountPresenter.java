/*
 * Drives the account screens: captcha loading and checking, sending and checking verification
 * codes, registration, password reset, nickname change and login. Requests go out through a
 * UserAccountPresenter built with this presenter as its view, and replies come back as JSON
 * strings through the AccountView methods. The captcha key that saveCaptchaKey stores in
 * preferences is read back by sendVerifyCode and verifyCode, so it must be saved before either
 * runs. Handlers whose reply holds access_token store it with refresh_token and expires_in.
 * Failures toast the reply's message field, or its error field when message is missing or null.
 */
package net.prilafen.prilafen.ui.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.presenter2.BasePresenter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.AccountView;
import net.prilafen.prilafen.ui.user.view.CaptchaView;
import net.prilafen.prilafen.ui.user.view.PasswordSetView;
import net.prilafen.prilafen.ui.user.view.SuccessCallback;
import net.prilafen.prilafen.ui.user.view.VerifyCallback;
import net.prilafen.prilafen.utils.BitmapUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPresenter extends BasePresenter implements AccountView {
    /**
     * Preferences keep one value under this key, so each new captcha key replaces the previous
     * one.
     */
    private static final String CAPTCHA_KEY = "captcha_key";
    /**
     * Used only as the Context for PreferenceUtils reads and writes.
     */
    private Activity activity;
    /**
     * Only the target passed to the matching constructor is set; the other three stay null.
     * captchaView serves showCaptcha, onCaptchaVerified and onCodeSent; verifyCallback serves
     * onCodeVerified; passwordSetView serves onSettingsSaved; successCallback serves
     * onPasswordReset, onTokenRefreshed and onLoginResult.
     */
    private CaptchaView captchaView;
    private VerifyCallback verifyCallback;
    private PasswordSetView passwordSetView;
    private SuccessCallback successCallback;
    /**
     * The constructors differ only in the type of the second parameter, so an argument that
     * implements more than one of these interfaces is ambiguous and needs a cast.
     */
    public AccountPresenter(Activity activity, CaptchaView captchaView) {
        this.captchaView = captchaView;
        this.activity = activity;
        // model comes from BasePresenter. The request methods cast it back to
        // UserAccountPresenter, which holds because every constructor assigns one.
        this.model = new UserAccountPresenter(this);
    }

    public AccountPresenter(Activity activity, VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
        this.activity = activity;
        this.model = new UserAccountPresenter(this);
    }

    public AccountPresenter(Activity register, PasswordSetView passwordSet) {
        this.passwordSetView = passwordSet;
        this.activity = register;
        this.model = new UserAccountPresenter(this);
    }

    public AccountPresenter(Activity register, SuccessCallback successCallback) {
        this.successCallback = successCallback;
        this.activity = register;
        this.model = new UserAccountPresenter(this);
    }


    public void refreshCaptcha() {
        ((UserAccountPresenter) model).loadCaptcha();
    }

    public void registerByMobile(String verifyCode, String account, String password) {
        // Only the length is checked, counted in UTF-16 chars, and password must be non-null.
        // abc12 (five chars) gets the toast and no request is made; abc123 (six chars) is sent.
        if (password.length() >= 6) {
            ((UserAccountPresenter) model).registerByMobile("YOUR_CLIENT_ID", verifyCode, account, password);
        } else {
            ToastUtils.showWithIcon("登录密码不少于6位", R.mipmap.ic_error);
        }
    }

    /**
     * Same six-character minimum as registerByMobile; nothing is sent below it.
     */
    public void registerByEmail(String verifyCode, String account, String password) {
        if (password.length() >= 6) {
            ((UserAccountPresenter) model).registerByEmail("YOUR_CLIENT_ID", verifyCode, account, password);
        } else {
            ToastUtils.showWithIcon("登录密码不少于6位", R.mipmap.ic_error);
        }
    }

    public void resetPasswordByMobile(String verifyCode, String account, String password) {
        // Same six-char rule as registration; shorter passwords never reach the model.
        if (password.length() >= 6) {
            ((UserAccountPresenter) model).resetPasswordByMobile("YOUR_CLIENT_ID", verifyCode, account, password);
        } else {
            ToastUtils.showWithIcon("登录密码不少于6位", R.mipmap.ic_error);
        }
    }

    public void resetPasswordByEmail(String verifyCode, String account, String password) {
        if (password.length() >= 6) {
            ((UserAccountPresenter) model).resetPasswordByEmail("YOUR_CLIENT_ID", verifyCode, account, password);
        } else {
            ToastUtils.showWithIcon("登录密码不少于6位", R.mipmap.ic_error);
        }
    }

    public void updateNickname(String nickname) {
        // isEmpty tests length only, so a single space passes and is sent. The token is whatever
        // the login or token handlers last stored.
        if (nickname.isEmpty()) {
            ToastUtils.showWithIcon("昵称不能为空", R.mipmap.ic_error);
        } else {
            ((UserAccountPresenter) model).updateNickname(PreferenceUtils.getString(activity, "access_token"), nickname);
        }
    }

    /**
     * The key written by saveCaptchaKey must already be stored. reset picks sendResetCode with the
     * extra true flag.
     */
    public void sendVerifyCode(String captcha, String account, String type, boolean reset) {
        // The key is read at each call, so the one from the latest saveCaptchaKey is sent.
        String key = PreferenceUtils.getString(activity, CAPTCHA_KEY);
        if (!reset)
            ((UserAccountPresenter) model).sendVerifyCode(captcha, key, account, type);
        else
            ((UserAccountPresenter) model).sendResetCode(captcha, key, account, type, true);
    }

    public void verifyCode(String code) {
        String key = PreferenceUtils.getString(activity, CAPTCHA_KEY);
        ((UserAccountPresenter) model).verifyCaptcha(code, key);
    }

    /**
     * No local checks, unlike the password methods; the values reach the model unchanged.
     */
    public void checkMobileCode(String mobile, String code) {
        ((UserAccountPresenter) model).checkMobileCode(mobile, code);
    }

    public void checkEmailCode(String email, String code) {
        ((UserAccountPresenter) model).checkEmailCode(email, code);
    }

    @Override
    public void showCaptcha(byte[] image) {
        // Decoded with no options. The bitmap goes to captchaView, so this needs the CaptchaView
        // constructor.
        Bitmap bitmap= BitmapUtils.decodeBytes(image, (BitmapFactory.Options) null);
        captchaView.showCaptchaImage(bitmap);
    }

    @Override
    public void saveCaptchaKey(String captchaKey) {
        PreferenceUtils.put(activity, CAPTCHA_KEY, captchaKey);
    }

    @Override
    public void onCaptchaVerified(String data) {
        try {
            // Only the exact text {} passes and enables the button. { } with a space parses as an
            // empty object in the else branch, finds no message, shows no toast and disables the
            // button.
            if (data.equals("{}")) {
                captchaView.setCaptchaButtonEnabled( true);
            } else {
                JSONObject jsonObject = new JSONObject(data);
                String message = "";
                // message wins unless it is missing or JSON null; then error is used.
                // {"message":null,"error":"bad"} toasts bad, and with neither field the text is
                // empty.
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");
                // An empty message gives no toast, but the button is still disabled.
                if(!message.isEmpty()) ToastUtils.showWithIcon(message, R.mipmap.ic_error);
                captchaView.setCaptchaButtonEnabled( false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON, such as plain text, is toasted as it is.
            ToastUtils.showWithIcon(data, R.mipmap.ic_error);
            captchaView.setCaptchaButtonEnabled( false);
        }
    }

    @Override
    public void onCodeSent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Any non-null success value counts, even false: {"success":false} enables the button
            // and shows the sent toast.
            if(!jsonObject.isNull("success"))
            {
                captchaView.setCaptchaButtonEnabled( true);
                ToastUtils.show("验证码已发送");
            } else {
                String message = "";
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");
                // With no success, message or error field, nothing is shown and the button keeps
                // its state.
                if(!message.isEmpty()) {
                    ToastUtils.showWithIcon(message, R.mipmap.ic_error);
                    captchaView.setCaptchaButtonEnabled( false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCodeVerified(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(!jsonObject.isNull("success"))
            {
                ToastUtils.show("验证成功");
                this.verifyCallback.onVerified();
            } else {
                String message = "";
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");
                // A message of exactly success also counts as verified. Anything else, even an
                // empty message, goes to the error toast.
                if(!message.isEmpty()&&message.equals("success")){
                    ToastUtils.show("验证成功");
                    this.verifyCallback.onVerified();
                } else {
                    ToastUtils.showWithIcon(message, R.mipmap.ic_error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPasswordReset(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(!jsonObject.isNull("access_token")){
                ToastUtils.show("密码设置成功");
                // The success toast is already shown by this point. If refresh_token or expires_in
                // is missing, these reads throw before any store, so nothing is saved and
                // onSuccess is not called.
                String accessToken = jsonObject.getString("access_token");
                String refreshToken = jsonObject.getString("refresh_token");
                String expiresIn = jsonObject.getString("expires_in");
                PreferenceUtils.put(activity, "access_token", accessToken);
                PreferenceUtils.put(activity, "refresh_token", refreshToken);
                PreferenceUtils.put(activity, "expires_in", expiresIn);
                this.successCallback.onSuccess();
            }else{

                String message = "";
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");

                // Without a token, success only shows a toast; nothing is stored and
                // successCallback is not called.
                if(!message.isEmpty()&&message.equals("success")){
                    ToastUtils.show("重设密码成功");
                }

                // The taken-mobile message gets its own toast. Because it is not success, the
                // generic failure toast follows, so two toasts appear. Any other non-success
                // message, even an empty one, gives only the failure toast.
                if (!message.isEmpty()&&message.equals("验证失败: Mobile已经被使用")){
                    ToastUtils.showWithIcon("验证失败: Mobile已经被使用！", R.mipmap.ic_error);
                }
                if (!message.equals("success")) ToastUtils.showWithIcon("重设密码失败", R.mipmap.ic_error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerifyCodeSubmitted(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Stores the same three fields as onPasswordReset, then starts a refresh with the new
            // refresh token instead of calling successCallback.
            if(!jsonObject.isNull("access_token")){
                ToastUtils.show("密码重设成功");
                String accessToken = jsonObject.getString("access_token");
                String refreshToken = jsonObject.getString("refresh_token");
                String expiresIn = jsonObject.getString("expires_in");
                PreferenceUtils.put(activity, "access_token", accessToken);
                PreferenceUtils.put(activity, "refresh_token", refreshToken);
                PreferenceUtils.put(activity, "expires_in", expiresIn);
                ((UserAccountPresenter) model).refreshToken(refreshToken);
            }else{

                String message = "";
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");

                // success without a token only shows a toast; nothing is stored and no refresh
                // starts.
                if(!message.isEmpty()&&message.equals("success")){
                    ToastUtils.show("密码重设成功");
                } else {
                    ToastUtils.showWithIcon("密码重设失败", R.mipmap.ic_error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The tokens from the refresh that onVerifyCodeSubmitted starts replace the stored ones, and
     * then successCallback is told. Without an access_token only the server's message is shown.
     */
    @Override
    public void onTokenRefreshed(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(!jsonObject.isNull("access_token")){
                String accessToken = jsonObject.getString("access_token");
                String refreshToken = jsonObject.getString("refresh_token");
                String expiresIn = jsonObject.getString("expires_in");
                PreferenceUtils.put(activity, "access_token", accessToken);
                PreferenceUtils.put(activity, "refresh_token", refreshToken);
                PreferenceUtils.put(activity, "expires_in", expiresIn);
                this.successCallback.onSuccess();
            }else{
                String message = "";
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");
                if(!message.isEmpty()) ToastUtils.showWithIcon(message, R.mipmap.ic_error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginResult(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(!jsonObject.isNull("access_token")){
                String accessToken = jsonObject.getString("access_token");
                String refreshToken = jsonObject.getString("refresh_token");
                String expiresIn = jsonObject.getString("expires_in");
                // created_at is also required here. All four reads come before any store, so a
                // missing field throws and nothing is stored.
                String createdAt = jsonObject.getString("created_at");
                PreferenceUtils.put(activity, "access_token", accessToken);
                PreferenceUtils.put(activity, "refresh_token", refreshToken);
                PreferenceUtils.put(activity, "expires_in", expiresIn);
                PreferenceUtils.put(activity, "created_at", createdAt);
                this.successCallback.onSuccess();
            }else{
                String message = "";
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");
                // Unlike onTokenRefreshed, the toast is shown even for an empty message.
                ToastUtils.showWithIcon(message, R.mipmap.ic_error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSettingsSaved(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A non-null id marks the save. passwordSetView then hears onPasswordSaved followed by
            // onPasswordSkipped.
            if(!jsonObject.isNull("id")){
                ToastUtils.show("设置成功！");
                passwordSetView.onPasswordSaved();
                passwordSetView.onPasswordSkipped();
            }else{
                String message = "";
                if (jsonObject.isNull("message")) message=jsonObject.optString("error","");
                else message=jsonObject.optString("message","");

                // A message of success counts the same as an id. Anything else, even an empty
                // message, goes to the error toast.
                if(!message.isEmpty()&&message.equals("success")){
                    ToastUtils.show("设置成功！");
                    passwordSetView.onPasswordSaved();
                    passwordSetView.onPasswordSkipped();
                }else{
                    ToastUtils.showWithIcon(message, R.mipmap.ic_error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToggle(Boolean checked) {
        if (!checked) {

        }
    }
}
