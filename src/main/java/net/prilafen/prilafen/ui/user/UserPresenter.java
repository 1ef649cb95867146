/*
 * Third-party login: loginWithCode sends the platform name and a form of code and openid through
 * the OAuth service, and the reply decides between success and failure by whether it carries an
 * access_token. On success the tokens go to preferences and the view is handed the access token;
 * every failure path shows a toast and calls setLightStatusBar on the view. The request is added
 * to the ListenerRegistry group 14, and the model task built in the constructor removes that
 * group, so the two depend on using the same key.
 */
package net.prilafen.prilafen.ui.user;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.presenter2.BasePresenter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.NicknameView;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Social login for LoginActivity: trades a WeChat code or a Weibo access token for the app's own
 * tokens. The request is registered in ListenerRegistry under key 14, which detach() removes.
 */
public class UserPresenter extends BasePresenter {
    private Activity activity;
    private NicknameView view;

    public UserPresenter(Activity activity, NicknameView view) {
        this.activity = activity;
        this.view = view;
        // model is inherited from BasePresenter; its execute only removes registry group 14, the
        // group loginWithCode adds to.
        this.model = new BaseTask() {
            @Override
            public void execute() {
                ListenerRegistry.INSTANCE.remove(14);
            }
        };
    }

    /**
     * platform is "wechat" or "weibo". code goes out as "code", and openid as "openid" only when
     * it is not null (WeChat sends none). On success the tokens are stored and the access token
     * goes to onNicknameUpdated; any failure shows a toast and ends the spinner through
     * setLightStatusBar.
     */
    public void loginWithCode(String platform, String code, String openid) {
        // The form holds one or two fields, depending on whether openid is null.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        if (openid != null) {
            map.put("openid", openid);
        }
        // getOrCreate reuses the group, so repeated taps add to one group under key 14.
        ListenerRegistry.INSTANCE.getOrCreate(14).add(
                ApiManager.INSTANCE.getOAuthService()
                        .loginByType(platform, map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                try {
                                    // A refused login carries its message in the error body.
                                    String data = stringResponse.isSuccessful() ? stringResponse.body() : stringResponse.errorBody().string();
                                    // A body that is not JSON throws JSONException and ends in the
                                    // catch below with the generic toast.
                                    JSONObject jsonObject = new JSONObject(data);
                                    // isNull is true both for a missing key and for a JSON null,
                                    // so either one counts as a refused login.
                                    if (!jsonObject.isNull("access_token")) {
                                        String accessToken = jsonObject.getString("access_token");
                                        PreferenceUtils.put(activity, "access_token", accessToken);
                                        // The same token is stored under two keys.
                                        PreferenceUtils.put(activity, "live_token", accessToken);
                                        // When the reply lacks refresh_token or expires_in, the
                                        // value stored by an earlier login stays in place.
                                        if (!jsonObject.isNull("refresh_token")) {
                                            PreferenceUtils.put(activity, "refresh_token", jsonObject.getString("refresh_token"));
                                        }
                                        if (!jsonObject.isNull("expires_in")) {
                                            PreferenceUtils.put(activity, "expires_in", jsonObject.getString("expires_in"));
                                        }
                                        view.onNicknameUpdated(accessToken);
                                    } else {
                                        String message = "";
                                        // Prefers "message" and falls back to "error" only when
                                        // "message" is missing or null; if both are empty the
                                        // generic text is shown.
                                        if (jsonObject.isNull("message")) message = jsonObject.optString("error", "");
                                        else message = jsonObject.optString("message", "");
                                        ToastUtils.showWithIcon(message.isEmpty() ? "登录失败" : message, R.mipmap.ic_error);
                                        view.setLightStatusBar();
                                    }
                                } catch (IOException | JSONException e) {
                                    // IOException can come from reading the error body.
                                    e.printStackTrace();
                                    ToastUtils.showWithIcon("登录失败", R.mipmap.ic_error);
                                    view.setLightStatusBar();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Reached when no HTTP reply arrives at all, for example on a
                                // network failure.
                                ToastUtils.showWithIcon("登录失败", R.mipmap.ic_error);
                                view.setLightStatusBar();
                            }
                        })
        );
    }
}
