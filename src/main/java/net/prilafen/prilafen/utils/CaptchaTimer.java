/*
 * Counts down on a verification-code button. Each tick makes it unclickable and shows the whole
 * seconds left, with the first two characters in gray; the finish restores the retry text and
 * clickability. The timer runs only after start() is called.
 */
package net.prilafen.prilafen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import net.prilafen.prilafen.R;

public class CaptchaTimer extends CountDownTimer {
    private Activity activity;
    private Button button;
    public CaptchaTimer(Activity activity, long millisInFuture, long countDownInterval,Button button) {
        super(millisInFuture, countDownInterval);
        this.activity=activity;
        this.button=button;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates: 59,500 ms left shows 59.
        button.setText(millisUntilFinished / 1000+"秒后可重新发送");
        button.setBackground(activity.getResources().getDrawable(R.drawable.btn_style_yzm));
        Spannable span = new SpannableString(button.getText().toString());
        // From 10 seconds up, characters 0 to 2 are the two digits. At 9 seconds the gray covers
        // the 9 and the next character.
        span.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        button.setText(span);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setClickable(true);
        button.setBackground(activity.getResources().getDrawable(R.drawable.btn_style_yzm));
    }
}
