/*
 * Exercises account flows. Register and password reset run captcha screen → code screen → password
 * screen: passCaptcha, passCode and setPassword each start the next screen from the intent the
 * previous step fired (waitForStart), so they must run in that order. The secrets are taken from
 * the TestServer instead of the UI. The settings tests store an access token in preferences before
 * MainActivity is built and then open tab 3. Outcomes are checked both in local preferences and in
 * the server's user record, through AccountTest.serverUser and call.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static net.prilafen.prilafen.AccountTest.call;
import static net.prilafen.prilafen.AccountTest.serverUser;
import static net.prilafen.prilafen.AccountTest.signedInUserId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PersonalProfileActivity;
import net.prilafen.prilafen.ui.geek.widget.avatorView.ClipImageActivity;
import net.prilafen.prilafen.ui.geek.widget.tabmanager.TabManager;
import net.prilafen.prilafen.ui.user.BindPhoneActivity;
import net.prilafen.prilafen.ui.user.ForgetPwdActivity;
import net.prilafen.prilafen.ui.user.InputImageCodeActivity;
import net.prilafen.prilafen.ui.user.InputVerfiyActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.ui.user.LoginFragment;
import net.prilafen.prilafen.ui.user.SetPwdActivity;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Register and forget password (captcha → code → password), bind phone, the profile and the avatar. */
public class RegisterProfileTest extends AppCase {

    /** The captcha screen: the image's text, typed; the next screen opens once the server accepts it. */
    private static Activity passCaptcha(Intent captchaScreen, String account) {
        // Each call starts a new captcha screen from the same intent, so a retried flow gets a new
        // captcha.
        Activity image = AppDriver.start(captchaScreen);
        // The screen's own captcha (its key replaces any earlier one) must be in before it is read.
        android.widget.ImageView picture = image.findViewById(R.id.iv_captcha);
        AppDriver.waitFor(() -> picture.getDrawable() != null, 15000);
        // The TestServer reports the text for the key this screen stored, which saves reading the
        // image.
        String text = TestServer.get().captchaFor(PreferenceUtils.getString(image, "captcha_key"));
        type(image.getWindow().getDecorView(), R.id.et_captcha, text);
        click(image.findViewById(R.id.btn_next_two));
        // The code screen opens only after the server accepts the captcha, so waitForStart also
        // proves the captcha was accepted.
        Activity verify = AppDriver.start(waitForStart(InputVerfiyActivity.class));
        // Waits until the server has issued a code for this account, so passCode can read it right
        // away.
        AppDriver.waitFor(() -> TestServer.get().verifyCodeFor(account) != null, 15000);
        return verify;
    }

    /** The code screen: the code the server sent, typed; then the password screen. */
    private static Activity passCode(Activity verify, String account) {
        // verifyCodeFor returns the server's current code for the account, so after a resend this
        // is the new code.
        type(verify.getWindow().getDecorView(), R.id.et_code, TestServer.get().verifyCodeFor(account));
        click(verify.findViewById(R.id.btn_next_three));
        // The password screen is started only after the success toast.
        waitForToast("验证成功");
        return AppDriver.start(waitForStart(SetPwdActivity.class));
    }

    private static void setPassword(Activity setPwd, String password) {
        type(setPwd.getWindow().getDecorView(), R.id.et_password, password);
        // The result is left for the caller to check, because it can be a local toast, a server
        // refusal or a finished screen.
        click(setPwd.findViewById(R.id.btn_done));
    }

    private static View loginPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Taps btn_change, then returns the LoginFragment's view, which holds the account field
        // and the register and forget links.
        click(login.findViewById(R.id.btn_change));
        return fragmentView(login, LoginFragment.class);
    }

    @Test
    public void registerByPhoneFromTheLoginPageWithItsChecks() {
        View page = loginPage();
        type(page, R.id.et_account, "13900000811");
        click(page.findViewById(R.id.tv_register));
        Intent captcha = waitForStart(InputImageCodeActivity.class);
        Activity image = AppDriver.start(captcha);
        android.widget.ImageView picture = image.findViewById(R.id.iv_captcha);
        AppDriver.waitFor(() -> picture.getDrawable() != null, 15000);
        String firstKey = PreferenceUtils.getString(image, "captcha_key");
        assertNotNull(TestServer.get().captchaFor(firstKey));
        // Tapping the picture brings a new captcha with a new key.
        click(picture);
        // The new key is the only sign that the picture was refreshed, so the wait compares keys.
        AppDriver.waitFor(() -> !firstKey.equals(PreferenceUtils.getString(image, "captcha_key")), 15000);
        type(image.getWindow().getDecorView(), R.id.et_captcha, "abc");
        click(image.findViewById(R.id.btn_next_two));
        // Three characters fail the four-character check locally, before any request is made, so
        // the toast can be read at once.
        assertEquals("请输入4位验证码", toast());
        type(image.getWindow().getDecorView(), R.id.et_captcha, "0000");
        click(image.findViewById(R.id.btn_next_two));
        // "0000" passes the length check but the server rejects it, and no next screen starts.
        waitForToast("验证码错误");
        assertNull(AppDriver.nextStarted());

        Activity verify = passCaptcha(captcha, "13900000811");
        assertEquals("验证码已发送至你的手机", ((TextView) verify.findViewById(R.id.tv_topic_title)).getText().toString());
        String code = TestServer.get().verifyCodeFor("13900000811");
        // Chooses a wrong six-digit code that is sure to differ from the real one.
        type(verify.getWindow().getDecorView(), R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(verify.findViewById(R.id.btn_next_three));
        waitForToast("验证码错误");
        assertNull(AppDriver.nextStarted());
        // The code can be sent again once the 60 s timer has run out.
        TextView resend = verify.findViewById(R.id.btn_code);
        // The resend button starts out disabled while its 60 s countdown runs.
        assertFalse(resend.isClickable());
        // Idling the main looper 61 s lets the countdown end without waiting in real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", resend.getText().toString());
        click(resend);
        // Resending makes the server issue a different code.
        AppDriver.waitFor(() -> !code.equals(TestServer.get().verifyCodeFor("13900000811")), 15000);
        // Tapping resend starts the countdown again and disables the button.
        assertFalse(resend.isClickable());

        Activity setPwd = passCode(verify, "13900000811");
        assertEquals("设置密码", ((TextView) setPwd.findViewById(R.id.tv_title)).getText().toString());
        setPassword(setPwd, "12345");
        // Five characters is one short of the six-character minimum, and the refusal is a local
        // toast.
        assertEquals("登录密码不少于6位", toast());
        setPassword(setPwd, "newpass811");
        // Success finishes the password screen and starts MainActivity.
        AppDriver.waitFor(setPwd::isFinishing, 15000);
        Intent main = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The token saved in preferences belongs to the newly created account, and the stored
        // nickname matches the server's.
        JsonObject user = serverUser(PreferenceUtils.getString(app, "access_token"));
        assertEquals("13900000811", user.get("mobile").getAsString());
        assertEquals(user.get("nickname").getAsString(), PreferenceUtils.getString(app, "nick_name"));
        // The account can sign in with the new password.
        assertNotNull(call("POST", "/oauth2/token?grant_type=password&username=13900000811&password=newpass811"));
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefusedAtThePasswordStep() {
        Intent captcha = new Intent(app, InputImageCodeActivity.class)
                .putExtra("username", "13800000002").putExtra("isEmail", false).putExtra("resetPassword", false);
        // Every step up to the password passes. The clash with an existing account is only found
        // when the password is set.
        Activity setPwd = passCode(passCaptcha(captcha, "13800000002"), "13800000002");
        setPassword(setPwd, "another1");
        waitForToast("重设密码失败");
        boolean told = false;
        // The server's message appears in a custom toast view, so every shown toast is scanned for
        // tv_toast_message with that text. Toasts without a custom view are skipped.
        for (android.widget.Toast t : shadowOf(app).getShownToasts()) {
            TextView text = t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast_message);
            told |= text != null && text.getText().toString().equals("验证失败: Mobile已经被使用！");
        }
        assertTrue(told);
        // The screen stays open, and no token is stored.
        assertFalse(setPwd.isFinishing());
        assertNull(PreferenceUtils.getString(app, "access_token"));
    }

    @Test
    public void forgetPasswordByEmailResetsIt() {
        click(loginPage().findViewById(R.id.tv_forget_pwd));
        Activity forget = AppDriver.start(waitForStart(ForgetPwdActivity.class));
        type(forget.getWindow().getDecorView(), R.id.et_phone, "i8-reset");
        click(forget.findViewById(R.id.btn_go_on));
        // An input that is neither a phone number nor an email address is refused locally.
        assertEquals("请输入正确手机号", toast());
        type(forget.getWindow().getDecorView(), R.id.et_phone, "i8-reset@mail.example");
        click(forget.findViewById(R.id.btn_go_on));
        // An email address goes through the same captcha and code path, and the code goes to the
        // email.
        Activity verify = passCaptcha(waitForStart(InputImageCodeActivity.class), "i8-reset@mail.example");
        assertEquals("验证码已发送至你的邮箱", ((TextView) verify.findViewById(R.id.tv_topic_title)).getText().toString());
        Activity setPwd = passCode(verify, "i8-reset@mail.example");
        // The same password screen shows the reset title in this flow.
        assertEquals("重设密码", ((TextView) setPwd.findViewById(R.id.tv_title)).getText().toString());
        setPassword(setPwd, "newpass801");
        AppDriver.waitFor(setPwd::isFinishing, 15000);
        // A successful reset also signs the user in as user 801.
        assertEquals(801, signedInUserId());
        assertEquals("找回密码用户", PreferenceUtils.getString(app, "nick_name"));
        assertNotNull(call("POST", "/oauth2/token?grant_type=password&username=i8-reset@mail.example&password=newpass801"));
        // A null result from call means the old password no longer works.
        assertNull(call("POST", "/oauth2/token?grant_type=password&username=i8-reset@mail.example&password=oldpass1"));
    }

    /** The settings tab of the main screen, signed in with a token. */
    private MainActivity settings(String token) {
        // The token is stored before MainActivity is built, so the screen starts already signed
        // in.
        PreferenceUtils.put(app, "access_token", token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabManager) main.findViewById(R.id.tab)).getChildAt(3).performClick();
        AppDriver.run(Duration.ofMillis(300));
        return main;
    }

    @Test
    public void bindPhoneFromSettings() {
        MainActivity main = settings("token-i8-bind");
        assertEquals("未绑定", ((TextView) main.findViewById(R.id.bindText)).getText().toString());
        click(main.findViewById(R.id.item_phone));
        Activity bind = AppDriver.start(waitForStart(BindPhoneActivity.class));
        View verifyEdit = bind.findViewById(R.id.verify_edit);
        type(bind.getWindow().getDecorView(), R.id.et_username, "13800000001");
        click(bind.findViewById(R.id.btn_next_one));
        // A number that is already registered is refused, and the code field stays hidden.
        waitForToast("该手机号已注册");
        assertEquals(View.GONE, verifyEdit.getVisibility());
        type(bind.getWindow().getDecorView(), R.id.et_username, "13900000802");
        click(bind.findViewById(R.id.btn_next_one));
        // A free number makes the code field appear.
        AppDriver.waitFor(() -> verifyEdit.getVisibility() == View.VISIBLE, 15000);
        String code = TestServer.get().verifyCodeFor("13900000802");
        // A wrong code is checked by the server and fails with a toast.
        type(verifyEdit, R.id.edit_text_view, code.equals("000000") ? "111111" : "000000");
        click(bind.findViewById(R.id.btn_next_one));
        waitForToast("手机号绑定失败");
        type(verifyEdit, R.id.edit_text_view, code);
        click(bind.findViewById(R.id.btn_next_one));
        // The right code finishes the bind screen. The number is saved locally and on the server.
        AppDriver.waitFor(bind::isFinishing, 15000);
        assertEquals("13900000802", PreferenceUtils.getString(app, "mobile"));
        assertEquals("13900000802", serverUser("token-i8-bind").get("mobile").getAsString());
        click(main.findViewById(R.id.item_phone));
        Activity bound = AppDriver.start(waitForStart(BindPhoneActivity.class));
        // Reopening the bind screen for a bound account shows the number with a "+86 " prefix.
        assertEquals("+86 13900000802", ((TextView) bound.findViewById(R.id.already_phone)).getText().toString());
    }

    /** Opens a picker and takes what it shows ("确定"). */
    private static void pick(Activity profile, int field) {
        click(profile.findViewById(field));
        // Confirms the picker's default choice by tapping the view whose text is "确定".
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static boolean clickText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // Searches depth first and taps the first TextView whose text matches exactly. It
            // returns the result of performClick, and false when nothing matches.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
            if (v instanceof ViewGroup && clickText((ViewGroup) v, text)) return true;
        }
        return false;
    }

    private PersonalProfileActivity profileFromTheSettingsHeader() {
        MainActivity main = settings("token-i8-profile");
        click(main.findViewById(R.id.header));
        Intent intent = waitForStart(PersonalProfileActivity.class);
        PersonalProfileActivity profile = (PersonalProfileActivity) AppDriver.start(intent);
        EditText name = profile.findViewById(R.id.edit_name);
        // The name field fills only after the profile has loaded from the server, so an empty
        // field means the load is still going on.
        AppDriver.waitFor(() -> name.getText().length() > 0, 15000);
        return profile;
    }

    @Test
    public void editTheProfileAndEarnTheCompleteProfileTask() {
        PersonalProfileActivity profile = profileFromTheSettingsHeader();
        EditText name = profile.findViewById(R.id.edit_name);
        assertEquals("资料用户", name.getText().toString());
        assertEquals("未设置", ((TextView) profile.findViewById(R.id.sex)).getText().toString());
        name.setText("  ");
        click(profile.findViewById(R.id.btn_save));
        // Two spaces count as an empty nickname.
        assertEquals("昵称不能为空", toast());
        name.setText("新");
        click(profile.findViewById(R.id.btn_save));
        // A single character fails the minimum-length check.
        assertEquals("请输入2个字符以上的昵称", toast());
        name.setText("新的昵称");
        for (int field : new int[]{R.id.sex, R.id.tv_date, R.id.education, R.id.industry, R.id.profession}) {
            // Each picker is confirmed at its first or current value, not a chosen one.
            pick(profile, field);
        }
        assertEquals("女", ((TextView) profile.findViewById(R.id.sex)).getText().toString());
        click(profile.findViewById(R.id.btn_save));
        // Saving finishes the screen with result code 1 and a "msg" extra.
        AppDriver.waitFor(profile::isFinishing, 15000);
        ShadowActivity shadow = shadowOf(profile);
        assertEquals(1, shadow.getResultCode());
        assertNotNull(shadow.getResultIntent().getStringExtra("msg"));
        assertEquals("新的昵称", PreferenceUtils.getString(app, "nick_name"));
        JsonObject user = serverUser("token-i8-profile");
        assertEquals("新的昵称", user.get("nickname").getAsString());
        // The sex picker's default choice is stored on the server as "female".
        assertEquals("female", user.get("gender").getAsString());
        assertEquals("1950-01-01", user.get("birthday").getAsString());
        // Education, industry and job go into the nested extra_profile object.
        JsonObject extra = user.getAsJsonObject("extra_profile");
        assertEquals("本科", extra.get("education").getAsString());
        assertEquals("医药医疗", extra.get("industry").getAsString());
        assertEquals("企业老板", extra.get("job").getAsString());
        // A complete profile sets the complete_profile points flag for this token.
        assertTrue(call("GET", "/api/v1/points?access_token=token-i8-profile")
                .getAsJsonObject("point").get("complete_profile").getAsBoolean());
    }

    @Test
    public void changeTheAvatarFromTheGalleryThroughTheCropScreen() throws Exception {
        // The permission is granted up front, so the gallery request is not stopped by a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalProfileActivity profile = profileFromTheSettingsHeader();
        click(profile.findViewById(R.id.change_headImg));
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn_photo in the avatar popup fires a chooser intent for result, which the shadow
        // captures instead of starting it.
        click(window.getContentView().findViewById(R.id.btn_photo));
        ShadowActivity shadow = shadowOf(profile);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        // Writes a real 300×200 PNG to the cache folder so the crop screen has an image file to
        // read.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeding back a result whose data is a file URI makes the profile start the crop screen
        // for a result.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity clip = AppDriver.start(crop.intent);
        click(clip.findViewById(R.id.btn_clip_confirm));
        // Confirming the crop finishes the crop screen with RESULT_OK.
        assertTrue(clip.isFinishing());
        ShadowActivity clipShadow = shadowOf(clip);
        assertEquals(Activity.RESULT_OK, clipShadow.getResultCode());
        // The crop screen's result intent is handed back to the profile, which then uploads the
        // image.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, clipShadow.getResultIntent());
        waitForToast("上传成功");
        String url = serverUser("token-i8-profile").get("avatar_url").getAsString();
        // The server names the uploaded avatar after the user, and the same URL is stored in
        // preferences.
        assertTrue(url, url.endsWith("/images/avatar-803-1.png"));
        assertEquals(url, PreferenceUtils.getString(app, "avatar_url"));
    }
}
