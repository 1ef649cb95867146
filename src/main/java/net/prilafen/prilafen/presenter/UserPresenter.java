/*
 * Sends user account requests through Retrofit services with RxJava 1: profile and member lookup,
 * token refresh, logout, notification marking, avatar upload and profile update. Each request runs
 * on the io scheduler and its callbacks run on the Android main thread. Every subscription goes
 * into registry group 4, which execute removes. markAllNotificationsRead, refreshToken and
 * updateUserInfo pass body() on success and the error body text otherwise. logout and uploadAvatar
 * handle the Response each in their own way.
 */
package net.prilafen.prilafen.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.utils.Log;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.view.MessageView;
import net.prilafen.prilafen.view.UserView;
import net.prilafen.prilafen.bean.Member;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.utils.PreferenceUtils;

/**
 * Presenter for login, tokens and profile. Depending on the constructor, userView or loginView
 * stays null. markAllNotificationsRead uses only loginView; all other requests use only userView.
 */
public class UserPresenter extends BaseTask {

    private UserView userView;
    private MessageView loginView;
    /**
     * Used only as the context for PreferenceUtils lookups, in refreshToken and logout.
     */
    private Activity activity;
    public UserPresenter(UserView userView, Activity activity) {
        this.userView = userView;
        this.activity = activity;
    }

    /**
     * The only constructor that sets both views, so every method of the class can be called on a
     * presenter built with it.
     */
    public UserPresenter(UserView userView, MessageView loginView, Activity activity) {
        this.userView = userView;
        this.loginView = loginView;
        this.activity = activity;
    }

    public UserPresenter(MessageView loginView, Activity activity) {
        this.loginView = loginView;
        this.activity = activity;
    }


    @Override
    public void execute() {
        // Drops registry group 4, which every request of this presenter is added to.
        ListenerRegistry.INSTANCE.remove(4);
    }

    /**
     * Marks all notifications read and reports the outcome through loginView.showError on every
     * path, including the body() branch.
     */
    public void markAllNotificationsRead(String token) {

        // The empty doOnNext does no io-thread work, so all handling runs on the main thread after
        // observeOn. Because the result is a Response, the first action gets it whatever the HTTP
        // status is, and the second action is left for failures to get a response at all.
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().markAllNotificationsRead(token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<retrofit2.Response<String>>() {
                            @Override
                            public void call(retrofit2.Response<String> stringResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                            @Override
                            public void call(@NonNull retrofit2.Response<String> response) {

                                // isSuccessful() means an HTTP 2xx status. Both branches pass
                                // server text to showError, so the view cannot tell the outcome
                                // from the method called.
                                if(response.isSuccessful())
                                {
                                    loginView.showError(response.body());
                                }
                                else {
                                    // If reading errorBody().string() throws, the exception is only printed and
                                    // loginView gets no message.
                                    try {
                                        loginView.showError(response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(@NonNull Throwable throwable) {

                                // Request failures reach the view as the exception's localized
                                // message, which Throwable allows to be null.
                                loginView.showError(throwable.getLocalizedMessage());
                            }
                        }));
    }

    /**
     * On the main thread, shows the User returned for token and logs it under the tag "user_info".
     * A null value or any failure calls showRefresh(true).
     */
    public void loadUserInfo(String token) {

        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().getUser(token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<User>() {
                            @Override
                            public void call(User userResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<User>() {
                            @Override
                            public void call(@Nullable User userResp) {
                                if (userResp != null) {
                                    userView.showUser(userResp);
                                    // The log text is the nickname with the boolean from
                                    // isIs_agreed appended directly, with no separator in between.
                                    Log.d("user_info",userResp.getNickname()+userResp.isIs_agreed());
                                } else
                                    userView.showRefresh(true);
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                userView.showRefresh(true);
                            }
                        }));
    }

    /**
     * Same null and failure handling as loadUserInfo, for the member looked up by token.
     */
    public void loadMember(String token) {

        // Uses the talk service rather than the user service, and hands a non-null result to
        // showMember.
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getTalkService().getMemberInformation(token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<Member>() {
                            @Override
                            public void call(Member member) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Member>() {
                            @Override
                            public void call(@Nullable Member member) {
                                if (member != null) {
                                    userView.showMember(member);
                                } else
                                    userView.showRefresh(true);
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                userView.showRefresh(true);
                            }
                        }));
    }

    public void refreshToken() {

        // Reads the stored refresh token with no default, unlike logout's "" default for
        // access_token. The token is sent with the literal second argument "refresh_token".
        String refresh_token = PreferenceUtils.getString(activity,"refresh_token");
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().refreshOAuthToken(refresh_token,"refresh_token")
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<retrofit2.Response<String>>() {
                            @Override
                            public void call(retrofit2.Response<String> stringResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                            @Override
                            public void call(@NonNull retrofit2.Response<String> response) {


                                // Both outcomes go to showMessage. The view gets the body text on
                                // 2xx and the error body text otherwise.
                                if (response.isSuccessful()) {
                                    userView.showMessage(response.body());
                                } else {
                                    try {
                                        userView.showMessage(response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // Unlike markAllNotificationsRead, a read failure here also triggers
                                        // showRefresh(true).
                                        userView.showRefresh(true);
                                    }
                                }

                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {


                                // A failed request ends in showRefresh(true), the same call as an
                                // error body that cannot be read.
                                userView.showRefresh(true);
                            }
                        }));
    }

    public void logout(String deviceId) {

        // Falls back to an empty string when no access token is stored, so the logout request is
        // still sent.
        String token = PreferenceUtils.getString(activity, "access_token", "");
        // The device id is sent first and the stored token second, matching the logout service
        // call's argument order.
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().logout(deviceId,token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new rx.functions.Action1<retrofit2.Response<String>>() {
                            @Override
                            public void call(retrofit2.Response<String> stringResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                            @Override
                            public void call(@Nullable retrofit2.Response<String> response) {


                                // Any non-null response goes to showError with body(), whatever isSuccessful()
                                // returns. Only a null response or a failure falls back to
                                // showRefresh(true).
                                if(response !=null) {
                                    userView.showError(response.body());
                                }
                                else userView.showRefresh(true);

                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                // A failed request is reported only through showRefresh(true),
                                // with no message text.
                                userView.showRefresh(true);
                            }
                        }));
    }

    /**
     * Builds a two-part upload. The token goes as a text/plain body, and the file goes as a
     * multipart/form-data body under the form field "avatar", named with the file's own name. Both
     * arguments are used directly, so neither may be null.
     */
    public void uploadAvatar(@NonNull String token, @NonNull File file) {
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part name "avatar" and the file name are the form-data values the server receives
        // for the file.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("avatar", file.getName(), requestBody2);


        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().updateUserAvatar(
                        requestBody1,
                        filePart)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .doOnNext(new rx.functions.Action1<retrofit2.Response<String>>() {
                        @Override
                        public void call(retrofit2.Response<String> stringResponse) {

                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                        @Override
                        public void call(@NonNull retrofit2.Response<String> response) {

                            if(response.isSuccessful())
                            {
                                // On 2xx the server body is passed to showWarning. Both failure
                                // paths pass null, so a null argument is the only failure signal
                                // the view receives.
                                userView.showWarning(response.body());
                            }
                            else {
                                // showWarning(null) is sent both for the non-isSuccessful() result and for a
                                // failed request.
                                userView.showWarning(null);
                            }

                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(@NonNull Throwable throwable) {

                            userView.showWarning(null);
                        }
                    }));

    }

    /**
     * Sends the given field map as it is. There is no doOnNext step, so the response is handled
     * only on the main thread.
     */
    public void updateUserInfo( Map<String, String> map) {
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().updateUser(map)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<retrofit2.Response<String>>() {
                            @Override
                            public void call(@NonNull retrofit2.Response<String> response) {

                                // Both the 2xx body and the error text go to showSuccess, so that
                                // call does not separate the outcomes. Only an unreadable error
                                // body or a failed request calls showRefresh, here with false,
                                // where loadUserInfo, loadMember, refreshToken and logout pass
                                // true.
                                if (response.isSuccessful()) {
                                    userView.showSuccess(response.body());
                                } else {
                                    try {
                                        userView.showSuccess(response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        userView.showRefresh(false);
                                    }
                                }

                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                // A failed request gets the same showRefresh(false) as an error
                                // body that cannot be read.
                                userView.showRefresh(false);
                            }
                        }));
    }

}
