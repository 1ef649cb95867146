package net.prilafen.prilafen.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.utils.Log;

import f.ac;
import f.w;
import f.x;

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
 * stays null. requestToken uses only loginView; all other requests use only userView.
 */
public class UserPresenter extends BaseTask {

    private UserView userView;
    private MessageView loginView;
    private Activity activity;
    public UserPresenter(UserView userView, Activity activity) {
        this.userView = userView;
        this.activity = activity;
    }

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
        // All requests here are registered under key 4, so this removes them together without
        // touching TopicPresenter's key 0.
        ListenerRegistry.INSTANCE.remove(4);
    }

    /**
     * Exchanges the code for a token and reports the outcome through loginView.showError on every
     * path, including the f() branch.
     */
    public void requestToken(String code) {

        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().getAccessToken(code)
                        .d(i.i.c_2.e())
                        .c(new i.d.c_2<h.l<String>>() {
                            @Override
                            public void a(h.l<String> stringResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new i.d.c_2<h.l<String>>() {
                            @Override
                            public void a(@NonNull h.l<String> response) {

                                if(response.e())
                                {
                                    loginView.showError(response.f());
                                }
                                else {
                                    // If reading g().g() throws, the exception is only printed and
                                    // loginView gets no message.
                                    try {
                                        loginView.showError(response.g().g());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }, new i.d.c_2<Throwable>() {
                            @Override
                            public void a(@NonNull Throwable throwable) {

                                loginView.showError(throwable.getLocalizedMessage());
                            }
                        }));
    }

    /**
     * A null user and a failed request both end in showRefresh(true).
     */
    public void loadUserInfo(String token) {

        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().getUserInfo(token)
                        .d(i.i.c_2.e())
                        .c(new i.d.c_2<User>() {
                            @Override
                            public void a(User userResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new i.d.c_2<User>() {
                            @Override
                            public void a(@Nullable User userResp) {
                                if (userResp != null) {
                                    userView.showUser(userResp);
                                    // Logs the nickname followed directly by the agreement flag,
                                    // with no separator.
                                    Log.d("user_info",userResp.getNickname()+userResp.isIs_agreed());
                                } else
                                    userView.showRefresh(true);
                            }
                        }, new i.d.c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {

                                userView.showRefresh(true);
                            }
                        }));
    }

    /**
     * Same null and failure handling as loadUserInfo, for a member looked up by id.
     */
    public void loadMember(String member_id) {

        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getTalkService().getMember(member_id)
                        .d(i.i.c_2.e())
                        .c(new i.d.c_2<Member>() {
                            @Override
                            public void a(Member member) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new i.d.c_2<Member>() {
                            @Override
                            public void a(@Nullable Member member) {
                                if (member != null) {
                                    userView.showMember(member);
                                } else
                                    userView.showRefresh(true);
                            }
                        }, new i.d.c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {

                                userView.showRefresh(true);
                            }
                        }));
    }

    /**
     * Sends the stored "refresh_token" preference together with the literal string
     * "refresh_token".
     */
    public void refreshToken() {

        String refresh_token = PreferenceUtils.getString(activity,"refresh_token");
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().refreshToken(refresh_token,"refresh_token")
                        .d(i.i.c_2.e())
                        .c(new i.d.c_2<h.l<String>>() {
                            @Override
                            public void a(h.l<String> stringResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new i.d.c_2<h.l<String>>() {
                            @Override
                            public void a(@NonNull h.l<String> response) {


                                if (response.e()) {
                                    userView.showMessage(response.f());
                                } else {
                                    try {
                                        userView.showMessage(response.g().g());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // Unlike requestToken, a read failure here also triggers
                                        // showRefresh(true).
                                        userView.showRefresh(true);
                                    }
                                }

                            }
                        }, new i.d.c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {


                                userView.showRefresh(true);
                            }
                        }));
    }

    public void loginWithAccessToken(String openId) {

        // With no stored access token, an empty string is sent, so the request still goes out.
        String token = PreferenceUtils.getStringOrDefault(activity, "access_token", "");
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().loginWithAccessToken(openId,token)
                        .d(i.i.c_2.e())
                        .c(new i.d.c_2<h.l<String>>() {
                            @Override
                            public void a(h.l<String> stringResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new i.d.c_2<h.l<String>>() {
                            @Override
                            public void a(@Nullable h.l<String> response) {


                                // Any non-null response goes to showError with f(), whatever e()
                                // returns. Only a null response or a failure falls back to
                                // showRefresh(true).
                                if(response !=null) {
                                    userView.showError(response.f());
                                }
                                else userView.showRefresh(true);

                            }
                        }, new i.d.c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {

                                userView.showRefresh(true);
                            }
                        }));
    }

    /**
     * Sends token as a text/plain part and the file as a part named "avatar" carrying the file's
     * own name.
     */
    public void uploadAvatar(@NonNull String token,  String weixin_openid, @NonNull File file) {
        ac requestBody1 = ac.a(w.a("text/plain"), token);
        ac requestBody2 = ac.a(w.a("multipart/form-data"), file);
        x.b_2 filePart = x.b_2.a("avatar", file.getName(), requestBody2);


        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().uploadAvatar(
                        requestBody1,
                        filePart)
                    .d(i.i.c_2.e())
                    .c(new i.d.c_2<h.l<String>>() {
                        @Override
                        public void a(h.l<String> stringResponse) {

                        }
                    })
                    .a(i.a.b.a_2.a())
                    .b(new i.d.c_2<h.l<String>>() {
                        @Override
                        public void a(@NonNull h.l<String> response) {

                            if(response.e())
                            {
                                userView.showWarning(response.f());
                            }
                            else {
                                // showWarning(null) is sent both for the non-e() result and for a
                                // failed request.
                                userView.showWarning(null);
                            }

                        }
                    }, new i.d.c_2<Throwable>() {
                        @Override
                        public void a(@NonNull Throwable throwable) {

                            userView.showWarning(null);
                        }
                    }));

    }

    /**
     * Sends the map as given. Unlike the other userView requests, a read error or a failure here
     * ends in showRefresh(false), not true.
     */
    public void updateUserInfo( Map<String, String> map) {
        ListenerRegistry.INSTANCE.getOrCreate(4)
                .add(ApiManager.INSTANCE.getUserService().updateUserInfo(map)
                        .d(i.i.c_2.e())
                        .a(i.a.b.a_2.a())
                        .b(new i.d.c_2<h.l<String>>() {
                            @Override
                            public void a(@NonNull h.l<String> response) {

                                if (response.e()) {
                                    userView.showSuccess(response.f());
                                } else {
                                    try {
                                        userView.showSuccess(response.g().g());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        userView.showRefresh(false);
                                    }
                                }

                            }
                        }, new i.d.c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {

                                userView.showRefresh(false);
                            }
                        }));
    }

}
