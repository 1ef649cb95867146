package net.prilafen.prilafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.prilafen.prilafen.R;

/**
 * Activity launch helpers. Only the for-result variants apply the transition argument.
 */
public class IntentHelper {
    // 页面跳转动画类型
    @IntDef({TRANSITION_PUSH_LEFT, TRANSITION_BOTTOM_UP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransitionType {
    }

    // 从右边推进
    public static final@TransitionType int TRANSITION_PUSH_LEFT = 0;
    // 从下往上推
    public static final@TransitionType int TRANSITION_BOTTOM_UP = 1;

    /**
     * 启动Activity（putExtra方式传数据）
     *
     * @param activity   目前Activity
     * @param clazz      目标Activity
     * @param bundle     传递给目标Activity的数据
     * @param transition 界面跳转动画（此处未使用）
     */
    public static void startActivityWithTransition(@NonNull Context activity, Class<? extends Activity> clazz,
                                                   @Nullable Bundle bundle, @NonNull@TransitionType int transition) {
        // transition is never used here: no overridePendingTransition call is made, so the system
        // default animation plays.
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 启动Activity（putExtra方式传数据）
     *
     * @param activity 目前Activity
     * @param clazz    目标Activity
     * @param bundle   传递给目标Activity的数据
     */
    public static void startActivityWithBundle(@NonNull Context activity, Class<? extends Activity> clazz,
                                               Bundle bundle) {
        // Passes TRANSITION_PUSH_LEFT, which startActivityWithTransition ignores.
        startActivityWithTransition(activity, clazz, bundle, TRANSITION_PUSH_LEFT);
    }

    /**
     * 启动Activity
     *
     * @param activity 目前Activity
     * @param clazz    目标Activity
     */
    public static void startActivity(@NonNull Context activity, Class<? extends Activity> clazz) {
        startActivityWithBundle(activity, clazz, null);
    }

    /**
     * onActivityResult方式带页面过渡动画，启动Activity
     *
     * @param activity    目前Activity
     * @param clazz       目标Activity
     * @param requestCode 请求参数
     * @param bundle      传递给目标Activity的数据
     * @param transition  界面跳转动画
     */
    public static void startActivityForResultWithTransition(@NonNull Activity activity, Class<? extends Activity> clazz,
                                                            int requestCode, @Nullable Bundle bundle, @NonNull@TransitionType int transition) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // overridePendingTransition must come right after the start call to affect this launch.
        activity.startActivityForResult(intent, requestCode);
        // Values other than the two constants keep the default animation.
        switch (transition){
            case TRANSITION_PUSH_LEFT:
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case TRANSITION_BOTTOM_UP:
                activity.overridePendingTransition(R.anim.in_bottomtotop,R.anim.out_toptobottom);

        }
    }

    /**
     * 带页面过渡动画，启动Activity
     *
     * @param activity    目前Activity
     * @param clazz       目标Activity
     * @param requestCode 请求参数
     * @param bundle      传递给目标Activity的数据
     */
    public static void startActivityForResultWithBundle(@NonNull Activity activity, Class<? extends Activity> clazz, int requestCode, Bundle bundle) {
        // Uses the push-left animation.
        startActivityForResultWithTransition(activity, clazz, requestCode, bundle, TRANSITION_PUSH_LEFT);
    }

    /**
     * 带页面过渡动画，启动Activity
     *
     * @param activity    目前Activity
     * @param clazz       目标Activity
     * @param requestCode 请求参数
     */
    public static void startActivityForResult(@NonNull Activity activity, Class<? extends Activity> clazz, int requestCode) {
        // No extras, push-left animation.
        startActivityForResultWithBundle(activity, clazz, requestCode, null);
    }
}
