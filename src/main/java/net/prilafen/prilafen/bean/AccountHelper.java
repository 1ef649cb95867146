/*
 * Keeps one process-wide User in a lazily built singleton and mirrors it through PreferenceUtils2:
 * init creates the holder, getUser fills the cache on demand, updateUserCache replaces and saves
 * it, and logout clears memory and stored prefs. updateUserCache and logout read the singleton
 * without a null check, so init must run first.
 */
package net.prilafen.prilafen.bean;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import net.prilafen.prilafen.utils.PreferenceUtils2;

/**
 * 账户辅助类
 * <p/>
 * <ol>
 * <li>内存缓存
 * <li>本地化缓存
 * <li>注销
 * <li>本地化缓存清除
 * <li>更新用户信息
 */
public final class AccountHelper {
    private User user;
    private Application application;
    private static final String TAG = AccountHelper.class.getSimpleName();
    /**
     * Holds an Application, which lives as long as the process, so the static-field leak lint is
     * silenced.
     */
    @SuppressLint("StaticFieldLeak") private static AccountHelper instances = null;

    private AccountHelper(Application application) {
        this.application = application;
    }

    /**
     * 用户信息初始化，在用户第一次进入的时候初始化
     * <br>
     * 再次调用时从本地缓存重新加载用户信息
     */
    public static void init(Application application) {
        if (instances == null) {
            instances = new AccountHelper(application);
        } else {
            // A repeated init keeps the holder but reloads the user from storage, dropping unsaved
            // in-memory changes.
            instances.user = PreferenceUtils2.reloadAndLoad(instances.application, User.class);
            Log.d("pony", "init reload:" + instances.user);
        }
    }

    public static String getCookie() {
        String token = getUser().getToken();
        // Yields an empty string rather than null when the user has no token.
        return token == null ? "" : token;
    }

    /**
     * 获取当前登录的用户Id
     */
    public static String getUserId() {
        return getUser().getId();
    }

    /**
     * 返回当前的一个用户信息
     *
     * @return User
     */
    public static synchronized User getUser() {
        // The chain tries memory, then storage, then a new User, so callers never receive null;
        // before init the empty User is returned without being cached.
        if (instances == null) {
            Log.d("pony", "AccountHelper instances is null, you need call init() method.");
            return new User();
        }
        if (instances.user == null) {
            instances.user = PreferenceUtils2.reloadAndLoad(instances.application, User.class);
        }
        if (instances.user == null) {
            instances.user = new User();
        }
        return instances.user;
    }

    /**
     * 更新用户信息、并且在需要的时候保存到文件中
     *
     * @param user User
     */
    public static boolean updateUserCache(User user) {
        if (user == null)
            return false;
        // An incoming user without a token inherits the current token, so replacing the cache
        // keeps it; the identity check skips copying onto itself.
        if (TextUtils.isEmpty(user.getToken())
                && instances.user != null
                && instances.user != user) {
            user.setToken(instances.user.getToken());
        }
        instances.user = user;
        // The memory copy is already replaced even when saveNow reports failure.
        return PreferenceUtils2.saveNow(instances.application, user);
    }

    /**
     * 清除登陆信息
     */
    private static void clearUserCache() {
        instances.user = null;
        PreferenceUtils2.clearPrefs(instances.application, User.class);
    }

    /**
     * 注销当前的账户
     */
    public static void logout(View view, final Runnable next) {
        clearUserCache();
    }

    private static void clearAndPostBroadcast(Application application) {
    }
}
