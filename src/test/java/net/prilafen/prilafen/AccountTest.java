/*
 * Robolectric tests that drive the app's account flows against TestServer: code, password, WeChat
 * and Weibo login, the session refresh at start, logout, and push device registration. Screens are
 * driven through the statically imported AppDriver helpers and the app field from AppCase. Results
 * are checked on two sides. Locally, the checks use PreferenceUtils keys, toasts and whether
 * screens finish. On the server, they use requests the test sends itself and TestServer's lists.
 * Waits go through waitFor with a 15000 ms limit, because the app's requests complete
 * asynchronously.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.jpush.android.api.JPushInterface;

import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.ui.user.LoginFragment;
import net.prilafen.prilafen.ui.user.RegisterFragment;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Signing in (phone code, password, WeChat, Weibo), the session refresh at start, logout, the push device. */
public class AccountTest extends AppCase {

    /** What the server answers to GET /api/v1/user for a token (null when it refuses the token). */
    static JsonObject serverUser(String token) {
        // Gives null when the server answers non-2xx, as call does.
        return call("GET", "/api/v1/user?access_token=" + token);
    }

    /** A request of the test's own to the server: the JSON answer of a 2xx, else null. */
    static JsonObject call(String method, String path) {
        try {
            // A plain connection outside the app's network code, so the check reads the server's
            // own state, not anything the app cached.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestServer.get().url() + path).openConnection();
            c.setRequestMethod(method);
            // Integer division keeps the status class: 200 gives 2 and goes on, 401 gives 4 and
            // returns null.
            if (c.getResponseCode() / 100 != 2) return null;
            try (java.io.Reader r = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
                // The body must be a JSON object; any other body makes getAsJsonObject throw.
                return new com.google.gson.JsonParser().parse(r).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // An I/O failure fails the test at once instead of reading as a refusal (null).
            throw new IllegalStateException(e);
        }
    }

    /** The id of the user the app is signed in as, by the access token it stored. */
    static int signedInUserId() {
        // A missing or refused token makes serverUser return null, so this throws rather than
        // returning an id.
        return serverUser(PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "access_token")).get("id").getAsInt();
    }

    /** The id of the server's user signed in through a platform ("wechat:<openid>"). */
    static int oauthUserId(String key) {
        // Checks every user in the server's "users" list against the exact key; the first match
        // wins, and -1 means none matched.
        for (JsonElement e : TestServer.get().list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("oauth") && u.get("oauth").getAsString().equals(key)) return u.get("id").getAsInt();
        }
        return -1;
    }

    /** The Mine tab of the main screen opens the login screen (Main stays on the stack). */
    private LoginActivity loginFromTheMineTab() {
        // setup() takes the main screen through create, start and resume before the tab is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(2).performClick();
        // Lets 200 ms of app time pass so the start of the login screen has been issued before it
        // is read.
        AppDriver.run(Duration.ofMillis(200));
        // The next started intent must target LoginActivity; start then launches it, with main
        // still below.
        Intent intent = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return (LoginActivity) AppDriver.start(intent);
    }

    /** Login ends: the screen closes with the token as its result, the user's data is stored, this device is registered. */
    private static void assertSignedIn(LoginActivity login, int userId) {
        // The later checks only hold once the flow has ended, so they first wait for the screen to
        // finish.
        AppDriver.waitFor(login::isFinishing, 15000);
        assertEquals("登录成功", toast());
        // Asks the server about the locally stored token, which proves the server accepts it and
        // that it belongs to userId.
        JsonObject user = serverUser(PreferenceUtils.getString(login, "access_token"));
        assertEquals(userId, user.get("id").getAsInt());
        assertEquals(user.get("nickname").getAsString(), PreferenceUtils.getString(login, "nick_name"));
        // The result intent carries the same token that was stored.
        assertEquals(PreferenceUtils.getString(login, "access_token"),
                org.robolectric.Shadows.shadowOf(login).getResultIntent().getStringExtra("token"));
        assertDeviceRegistered(userId);
    }

    /** This install's push registration (JPush stand-in) reached the server for the user. */
    static void assertDeviceRegistered(int userId) {
        String registration = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // Polls the server's devices until the entry for this registration shows userId; a missing
        // entry, or one for another user, keeps it waiting until the limit.
        AppDriver.waitFor(() -> {
            for (JsonElement d : TestServer.get().list("devices")) {
                JsonObject o = d.getAsJsonObject();
                // The first device with this registration decides the answer.
                if (o.get("registration_id").getAsString().equals(registration)) return o.get("user_id").getAsInt() == userId;
            }
            return false;
        }, 15000);
    }

    @Test
    public void phoneCodeLoginFromTheMineTab() {
        LoginActivity login = loginFromTheMineTab();
        View phone = fragmentView(login, RegisterFragment.class);
        type(phone, R.id.et_phone, "13800000001");
        phone.findViewById(R.id.btn_code).performClick();
        // The code can only be read from the server after the send has been acknowledged.
        waitForToast("验证码已发送");
        // The code the server issued for this number.
        type(phone, R.id.et_code, TestServer.get().verifyCodeFor("13800000001"));
        phone.findViewById(R.id.btn_login).performClick();
        assertSignedIn(login, 1);
        // After a login, login_type is stored as an empty string.
        assertEquals("", PreferenceUtils.getString(login, "login_type"));
        // Main is on the stack: login only closes itself.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void phoneCodeLoginRefusesABadNumberAndAWrongCode() {
        // Started alone, with no main screen below it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View phone = fragmentView(login, RegisterFragment.class);
        // Seven digits fail the local check, so only a toast follows and no code is sent.
        type(phone, R.id.et_phone, "1380000");
        phone.findViewById(R.id.btn_code).performClick();
        assertEquals("请输入正确手机号", toast());
        type(phone, R.id.et_phone, "13800000002");
        phone.findViewById(R.id.btn_code).performClick();
        waitForToast("验证码已发送");
        String code = TestServer.get().verifyCodeFor("13800000002");
        // Picks a code sure to differ from the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        type(phone, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误");
        // A wrong code leaves the screen open, stores no token and hides the progress bar.
        assertFalse(login.isFinishing());
        assertNull(PreferenceUtils.getString(login, "access_token"));
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void passwordLoginOnTheSecondPageAndItsChecks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView change = login.findViewById(R.id.btn_change);
        // The change button turns the pager to page 1 and relabels itself.
        change.performClick();
        assertEquals(1, ((ViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("使用手机号登录", change.getText().toString());
        View page = fragmentView(login, LoginFragment.class);
        // Neither a phone number nor an e-mail address, so the login is refused locally.
        type(page, R.id.et_account, "xiaoming");
        type(page, R.id.et_password, "secret123");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号或邮箱", toast());
        type(page, R.id.et_account, "xiaoming@mail.example");
        // Five characters are one short of the six-character minimum.
        type(page, R.id.et_password, "12345");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("登录密码不少于6位", toast());
        type(page, R.id.et_password, "wrong-password");
        page.findViewById(R.id.btn_login).performClick();
        // The server's refusal reaches the user as its own error string; waitForToast is needed
        // because the reply arrives asynchronously.
        waitForToast("invalid_grant");
        assertNull(PreferenceUtils.getString(login, "access_token"));
        type(page, R.id.et_password, "secret123");
        page.findViewById(R.id.btn_login).performClick();
        // With the right password the same account then signs in as user 1.
        assertSignedIn(login, 1);
    }

    @Test
    public void weiboLoginThroughTheShareSdk() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sina).performClick();
        // The Weibo login needs no further input before the screen finishes.
        AppDriver.waitFor(login::isFinishing, 15000);
        // The uid saved by the Weibo login under "uid_sina" forms the server's key "weibo:<uid>".
        String uid = app.getSharedPreferences("umeng_socialize_stub", Context.MODE_PRIVATE).getString("uid_sina", null);
        assertSignedIn(login, oauthUserId("weibo:" + uid));
    }

    /** WeChat answers through its SDK channel to wxapi.WXEntryActivity, as the WeChat app does. */
    private Activity weChatAnswers(int errCode, String code) {
        // Builds the authorization answer and serializes it into a Bundle, as the WeChat app sends
        // it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send starts an activity in this package; the next started intent is for the entry
        // activity, which start launches.
        assertTrue(MMessageActV2.send(app, args));
        return AppDriver.start(AppDriver.nextStarted());
    }

    @Test
    public void weChatLoginThroughItsEntryActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // errCode -2 is the SDK's user-cancel code; the entry screen still closes at once.
        Activity entry = weChatAnswers(-2, null);
        assertTrue(entry.isFinishing());
        AppDriver.run(Duration.ofMillis(500));
        // A failed answer posts no login, so after 500 ms the login screen is still open.
        assertFalse(login.isFinishing());
        // errCode 0 is ERR_OK; the server's user key is built from this code, which is why the
        // account is looked up as "wechat:wx-code-i8".
        weChatAnswers(0, "wx-code-i8");
        AppDriver.waitFor(login::isFinishing, 15000);
        assertSignedIn(login, oauthUserId("wechat:wx-code-i8"));
    }

    @Test
    public void closeAndBackLeaveForTheMainScreenOnStack() {
        LoginActivity login = loginFromTheMineTab();
        // Close only finishes the screen and starts nothing.
        login.findViewById(R.id.btn_close).performClick();
        assertTrue(login.isFinishing());
        assertNull(AppDriver.nextStarted());
        LoginActivity again = (LoginActivity) AppDriver.start(new Intent(app, LoginActivity.class));
        // Action 0 is ACTION_DOWN; the back key also just finishes the screen.
        again.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void theSessionIsRefreshedAtStartThenTheUserAndMemberInfo() {
        // With a stored session, starting the main screen alone triggers the refresh.
        PreferenceUtils.put(app, "access_token", "token-i8-refresh");
        PreferenceUtils.put(app, "refresh_token", "refresh-i8");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the refreshed user's nickname from the server has been stored, which comes
        // after the user data is loaded.
        AppDriver.waitFor(() -> "刷新用户".equals(PreferenceUtils.getString(app, "nick_name")), 15000);
        String token = PreferenceUtils.getString(app, "access_token");
        // The access and refresh tokens are both replaced, and live_token mirrors the new access
        // token.
        assertNotEquals("token-i8-refresh", token);
        assertEquals(804, signedInUserId());
        assertNotEquals("refresh-i8", PreferenceUtils.getString(app, "refresh_token"));
        assertEquals(token, PreferenceUtils.getString(app, "live_token"));
        assertEquals("normal", PreferenceUtils.getString(app, "login_type"));
        assertEquals("13900000804", PreferenceUtils.getString(app, "mobile"));
        assertDeviceRegistered(804);
        // The refresh token is spent: the server no longer takes it.
        assertNull(call("POST", "/oauth2/token?grant_type=refresh_token&refresh_token=refresh-i8"));
    }

    @Test
    public void anExpiredRefreshTokenLeavesTheStoredSessionAlone() {
        // With a refresh token the server refuses, the main screen still loads its lists.
        PreferenceUtils.put(app, "access_token", "token-xiaoming");
        PreferenceUtils.put(app, "refresh_token", "refresh-expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> PostListsTest.titles(main).size() > 0, 15000);
        // The extra second gives any refresh time to finish before checking that nothing was
        // stored.
        AppDriver.run(Duration.ofMillis(1000));
        assertEquals("token-xiaoming", PreferenceUtils.getString(app, "access_token"));
        assertNull(PreferenceUtils.getString(app, "live_token"));
        assertNull(PreferenceUtils.getString(app, "nick_name"));
    }

    @Test
    public void logoutFromSettingsClearsTheSession() {
        PreferenceUtils.put(app, "access_token", "token-i8-logout");
        PreferenceUtils.put(app, "refresh_token", "refresh-kept");
        PreferenceUtils.put(app, "nick_name", "退出用户");
        PreferenceUtils.put(app, "mobile", "13900000805");
        PreferenceUtils.put(app, "is_vip", true);
        PreferenceUtils.put(app, "vip_day", 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(3).performClick();
        AppDriver.run(Duration.ofMillis(300));
        View exit = main.findViewById(R.id.exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        // Logout asks for confirmation first; the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("退出成功");
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        for (String key : new String[]{"access_token", "nick_name", "mobile", "live_token", "login_type"}) {
            // The key doubles as the failure message, naming the first key left set.
            assertNull(key, PreferenceUtils.getString(app, key));
        }
        // The defaults are false and 0, so a removed key and a reset value both pass.
        assertFalse(PreferenceUtils.getBoolean(app, "is_vip"));
        assertEquals(0, PreferenceUtils.getInt(app, "vip_day"));
        // Only what the code clears is cleared.
        assertEquals("refresh-kept", PreferenceUtils.getString(app, "refresh_token"));
        // The server refuses the old token after logout.
        assertNull(serverUser("token-i8-logout"));
    }
}
