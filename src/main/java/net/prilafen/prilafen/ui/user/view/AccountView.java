/*
 * Callbacks that carry account replies: a captcha image and key, raw reply strings for each
 * captcha, code, password, token, login and settings step, and a toggle.
 */
package net.prilafen.prilafen.ui.user.view;

public interface AccountView {

    void onToggle(Boolean checked);

    void showCaptcha(byte[] data);

    void saveCaptchaKey(String token);

    void onCaptchaVerified(String data);

    void onCodeSent(String data);

    void onCodeVerified(String data);

    void onPasswordReset(String data);

    void onVerifyCodeSubmitted(String data);

    void onTokenRefreshed(String data);

    void onLoginResult(String data);

    void onSettingsSaved(String data);
}
