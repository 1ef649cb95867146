/*
 * Handles account work (login replies, profile, membership, avatar upload, profile edits and
 * logout) by calling the model-layer UserPresenter. Its UserView callbacks are turned into
 * preference writes, RxBus events and calls on the stored views. Each constructor stores only the
 * views it receives. showMessage, showError, showWarning and showSuccess call their views without
 * null checks, so each needs the constructor that sets that view. Preferences hold the shared
 * state: the access_token written by a login reply is the one uploadAvatar later reads, and
 * showError clears those keys on logout.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.Map;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.LoadingView;
import net.prilafen.prilafen.view.ReloadView;
import net.prilafen.prilafen.view.UserView;
import net.prilafen.prilafen.view.UserDetailView;
import net.prilafen.prilafen.bean.Member;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.LoginStateEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.UserInfoEvent;
import net.prilafen.prilafen.ui.callback.StatusView;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.LogoutView;
import net.prilafen.prilafen.utils.DeviceUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter extends BasePresenter implements UserView {

    private Activity activity;
    /**
     * Set only by loadMember, and read in showMember to decide whether the member reply finishes a
     * login.
     */
    private String source;
    private UserDetailView userDataView;
    /**
     * Receives login replies in showMessage; only the ReloadView constructor sets it.
     */
    private ReloadView loginView;
    private LogoutView userInfoView;
    /**
     * Receives logout replies in showError; only the StatusView constructor sets it.
     */
    private StatusView loginPageView;
    /**
     * Set only by the LoadingView constructor, and used by the avatar and profile-save replies.
     */
    private LoadingView userEditView;


    public UserPresenter(Activity activity, UserDetailView view) {
        this.activity = activity;
        this.userDataView = view;
        this.model = new net.prilafen.prilafen.presenter.UserPresenter(this, this.activity);
    }


    public UserPresenter(Activity activity, ReloadView view) {
        this.activity = activity;
        this.loginView = view;
        this.model = new net.prilafen.prilafen.presenter.UserPresenter(this, this.activity);
    }

    public UserPresenter(Activity activity, UserDetailView dataView, LogoutView userInfoView) {
        this.activity = activity;
        this.userDataView = dataView;
        this.userInfoView = userInfoView;
        this.model = new net.prilafen.prilafen.presenter.UserPresenter(this, this.activity);
    }

    public UserPresenter(Activity activity, UserDetailView dataView,LoadingView editView) {
        this.activity = activity;
        this.userDataView = dataView;
        this.userEditView = editView;
        this.model = new net.prilafen.prilafen.presenter.UserPresenter(this, this.activity);
    }

    public UserPresenter(Activity activity, StatusView loginPageView) {
        this.activity = activity;
        this.loginPageView = loginPageView;
        this.model = new net.prilafen.prilafen.presenter.UserPresenter(this, this.activity);
    }

    public void loadUserInfo(String token) {
        ((net.prilafen.prilafen.presenter.UserPresenter) model).loadUserInfo(token);

    }

    /**
     * source is stored before the request so showMember can read it when the reply is handled.
     */
    public void loadMember(String token,String source) {
        this.source=source;
        ((net.prilafen.prilafen.presenter.UserPresenter) model).loadMember(token);
    }


    /**
     * The device string is brand and model joined with no separator, then a space and the system
     * version.
     */
    public void logout() {
        ((net.prilafen.prilafen.presenter.UserPresenter) model).logout(DeviceUtils.getBrand() + DeviceUtils.getModel() + " " + DeviceUtils.getSystemVersion());
    }

    /**
     * Uses the token stored in preferences, so a login must already have written access_token.
     */
    public void uploadAvatar(File file) {
        String token = PreferenceUtils.getString(activity, "access_token");
        ((net.prilafen.prilafen.presenter.UserPresenter) model).uploadAvatar(token, file);

    }

    /**
     * options is passed on as it is; no token is added here.
     */
    public void updateUserInfo(@NonNull Map<String, String> options) {
        ((net.prilafen.prilafen.presenter.UserPresenter) model).updateUserInfo(options);
    }

    /**
     * refreshToken and refreshUser make the same model call.
     */
    public void refreshToken() {
        ((net.prilafen.prilafen.presenter.UserPresenter) model).refreshToken();
    }
    public void refreshUser() {
         ((net.prilafen.prilafen.presenter.UserPresenter) model).refreshToken();
    }

    @Override
    public void showMember(Member member) {
        // A null member, or a null member object, skips every write but still reaches the
        // onMemberLoaded check below.
        if (member != null) {
            if (member.getMember() != null) {
                // All five price fields are written for any non-null member object, before the
                // is_vip check.
                Member.MemberBean.MemberPriceBean memberPrice = member.getMember().getMember_price();
                PreferenceUtils.put(activity, "price", memberPrice.getPrice());
                PreferenceUtils.put(activity, "discount_price", memberPrice.getDiscount_price());
                PreferenceUtils.put(activity, "renewal_price", memberPrice.getRenewal_price());
                PreferenceUtils.put(activity, "overdue_price", memberPrice.getOverdue_price());
                PreferenceUtils.put(activity, "discount_date", memberPrice.getDiscount_date());
                // A non-null is_vip marks membership as bought, and its value sets is_vip by exact
                // string match. Example: "true" stores true, while "TRUE" or "false" stores false.
                // A null is_vip clears is_buy, is_vip and valid_time and leaves vip_day and the
                // other keys as they were.
                if (member.getMember().getIs_vip() != null) {
                    PreferenceUtils.put(activity, "is_buy", true);
                    PreferenceUtils.put(activity, "valid_time", member.getMember().getValid_time());
                    PreferenceUtils.put(activity, "created_time", member.getMember().getCreated_at());
                    PreferenceUtils.put(activity, "vip_day", member.getMember().getMember_day());
                    PreferenceUtils.put(activity, "vip_id", member.getMember().getId());
                    if (member.getMember().getIs_vip().equals("true")) {
                        PreferenceUtils.put(activity, "is_vip", true);
                    } else {
                        PreferenceUtils.put(activity, "is_vip", false);
                    }
                } else {
                    PreferenceUtils.put(activity, "is_buy", false);
                    PreferenceUtils.put(activity, "is_vip", false);
                    PreferenceUtils.put(activity, "valid_time", (String) null);
                }
            }
        }
        // source is set only by loadMember(), so with userInfoView present, loadMember must run before this
        // callback or equals throws. The "" source from showMessage skips onMemberLoaded.
        if (userInfoView!=null){
            if (source.equals("login")){
                userInfoView.onMemberLoaded();
            }
        }


    }

    @Override
    public void showUser(@NonNull User user) {
        // The event is posted before the preferences below are written.
        RxBus.getInstance().post(new UserInfoEvent(user));
        String nickName = user.getNickname();
        PreferenceUtils.put(activity, "nick_name", nickName);
        PreferenceUtils.put(activity, "avatar_url", user.getAvatar_url());
        // mobile is written through the application context, while the other keys use the
        // activity.
        PreferenceUtils.put(PrilaFenApp.getContext(), "mobile", user.getMobile());
        PreferenceUtils.put(activity, "days", user.getCreated_days());
        // The whole User object is also stored, through PreferenceUtils' object overload.
        PreferenceUtils.put(activity, user);
        if (userDataView!=null){
            userDataView.showUser(user);
        }
    }


    @Override
    public void showMessage(String json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            // A reply that carries access_token counts as a successful login.
            if (!obj.isNull("access_token")) {
                String accessToken = obj.getString("access_token");
                // All three values are read before anything is stored. A reply missing
                // refresh_token or expires_in throws here, and the catch leaves the stored tokens
                // unchanged.
                String refreshToken = obj.getString("refresh_token");
                String expires = obj.getString("expires_in");

                PreferenceUtils.put(activity, "access_token", accessToken);
                PreferenceUtils.put(activity, "refresh_token", refreshToken);
                PreferenceUtils.put(activity, "expires_in", expires);
                // live_token holds a copy of the access token; showError and showRefresh clear it
                // separately.
                PreferenceUtils.put(activity, "live_token",accessToken);

                // login_type is set to "normal" only when created_at is present.
                if (!obj.isNull("created_at")) {
                    String createdTime = obj.getString("created_at");
                    PreferenceUtils.put(activity, "created_at", createdTime);
                    PreferenceUtils.put(activity, "login_type", "normal");
                }

                // The profile and membership loads use the new token directly instead of reading
                // it back from preferences.
                loadUserInfo(accessToken);
               loadMember(accessToken,"");
                new HomePresenter(activity).registerPush();
                // loginView is called without a null check, so this path needs the ReloadView
                // constructor.
                loginView.showRetry();
            } else {
                String message = obj.isNull("message") ? obj.optString("error","") : obj.optString("message","");
                // Any reply without access_token ends with hideError, whatever its message.
                loginView.hideError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String json) {
        try {
            // access_token is cleared before parsing, so it is null afterwards even when the reply
            // is not a success or is not JSON.
            PreferenceUtils.put(activity, "access_token", (String) null);
            JSONObject object = new JSONObject(json);
            // The text falls back from message to error to an empty string. Example:
            // {"error":"expired"} gives "expired", which fails the check and is shown in a toast.
            String message = object.isNull("message") ? object.optString("error","") : object.optString("message","");
            if (message.equals("success")) {
                ToastUtils.show("退出成功");
                PreferenceUtils.put(activity, "nick_name", (String) null);
                PreferenceUtils.put(activity, "access_token", (String) null);
                PreferenceUtils.put(activity, "login_type", (String) null);
                PreferenceUtils.put(activity, "live_token", (String) null);

                PreferenceUtils.put(activity, "is_buy", false);
                PreferenceUtils.put(activity, "is_vip", false);
                PreferenceUtils.put(activity, "valid_time", (String) null);
                PreferenceUtils.put(activity, "mobile", (String) null);
                PreferenceUtils.put(activity, "avatar_url", (String) null);
                // vip_day is reset to 0 rather than removed.
                PreferenceUtils.put(activity, "vip_day", 0);

                // Three events follow the cleared state: a null user, a logged-out state and a
                // LoginEvent with true.
                RxBus.getInstance().post(new UserInfoEvent(null));
                RxBus.getInstance().post(new LoginStateEvent(false));
                RxBus.getInstance().post(new LoginEvent(true));
                loginPageView.showPayError();
            } else {
                loginPageView.onRetry();
                ToastUtils.show(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWarning(String json) {
        if (json != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
                // avatar_url is stored before the message is checked, so the new URL is kept even
                // when the reply then shows an error toast.
                if (!obj.isNull("avatar_url")) {
                    String avatarUrl = obj.getString("avatar_url");
                    PreferenceUtils.put(activity, "avatar_url", avatarUrl);
                }
                String message = obj.isNull("message") ? obj.optString("error","") : obj.optString("message","");

                if (message.equals("success")) {
                    ToastUtils.show("上传成功");
                    userEditView.hideLoading();
                } else {
                    // A reply with an id but no success message also counts as an avatar update.
                    // Example: {"id":7} shows the update toast and hides loading, while
                    // {"error":"too large"} shows the error toast and makes no loading call.
                    if (!obj.isNull("id")) {
                        ToastUtils.show("头像更新成功");
                        userEditView.hideLoading();
                    } else {
                        ToastUtils.showWithIcon(message, R.mipmap.ic_error);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void showSuccess(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            // An id in the reply, or a message of "success", counts as a saved profile; success
            // here calls showLoading, not hideLoading.
            if (!object.isNull("id")) {
                ToastUtils.show("保存成功");
                userEditView.showLoading();
            }else {
                String message = object.isNull("message") ? object.optString("error", "") : object.optString("message", "");
                if (!message.isEmpty() && message.equals("success")) {
                    ToastUtils.show("保存成功");
                    userEditView.showLoading();
                } else {
                    // Example: {"message":"name taken"} shows that text with the error icon.
                    ToastUtils.showWithIcon(message, R.mipmap.ic_error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

        @Override
        public void showRefresh(boolean isLogout){
        // Each non-null view is told to reset, so this one callback serves all five constructors.
        if (loginView!=null){
            loginView.hideError();
        }
        if (userDataView!=null){
            userDataView.showUser(null);
        }
        if (userInfoView!=null){
            userInfoView.onMemberLoaded();
        }
        if (loginPageView!=null){
            loginPageView.onRetry();
        }
        // Only a logout clears live_token and login_type; access_token and the other keys stay as
        // they are.
        if (isLogout){
            PreferenceUtils.put(activity,"live_token",(String) null);
            PreferenceUtils.put(activity,"login_type",(String) null);
        }
    }

}
