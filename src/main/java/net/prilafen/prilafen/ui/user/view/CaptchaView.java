/*
 * Shows a captcha bitmap and enables or disables the captcha button.
 */
package net.prilafen.prilafen.ui.user.view;

import android.graphics.Bitmap;

public interface CaptchaView {
    void showCaptchaImage(Bitmap bmp);

    void setCaptchaButtonEnabled(boolean b);
}
