/*
 * Runs the account screens' network calls. Each public method starts one Retrofit request through
 * ApiManager's account or OAuth service, runs it on the RxJava io scheduler, switches back to the
 * Android main thread, and hands the outcome to the AccountView given to the constructor. Results
 * follow one pattern. A successful response passes its body text to a view callback, and an
 * unsuccessful one passes its error-body text to that same callback. A stream failure, or an error
 * body that can't be read, calls onToggle(false). Subscriptions are added to ListenerRegistry
 * under key 1, except refreshToken's under key 2. The register and reset-password methods first
 * sign their parameters with the current time in seconds.
 */
package net.prilafen.prilafen.ui.user;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.presenter.BaseTask;
import net.prilafen.prilafen.ui.user.view.AccountView;
import net.prilafen.prilafen.utils.HashUtils;
import net.prilafen.prilafen.utils.SignUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * As a BaseTask, its execute override starts no request; all requests begin from the public
 * methods below, each call creating a new subscription.
 */
public class UserAccountPresenter extends BaseTask {

    /**
     * The presenter's only state: set once by the constructor and read by every callback, always
     * on the main thread because each chain calls observeOn(AndroidSchedulers.mainThread()) before
     * subscribe.
     */
    private AccountView view;

    /**
     * Nothing is requested here; the view must be ready to receive callbacks before any request
     * method is called.
     */
    public UserAccountPresenter(final AccountView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        // Passes key 1 to remove. Every request method except refreshToken adds its subscription
        // under key 1, so refreshToken's key 2 group is outside this call.
        ListenerRegistry.INSTANCE.remove(1);
    }

    // 获取验证码
    public void loadCaptcha() {
        // The captcha response is typed as a raw ResponseBody, not a String, because the body is
        // read as image bytes while the key comes from a header.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService().getCaptcha()
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new Action1<Response<ResponseBody>>() {
                            @Override
                            public void call(Response<ResponseBody> responseBodyResponse) {
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<ResponseBody>>() {
                            // There is no isSuccessful check here. For an error status Retrofit's
                            // body() is null, so bytes() throws, and the catch below turns that
                            // into onToggle(false).
                            @Override
                            public void call(Response<ResponseBody> responseBodyResponse) {

                                // Called before the image is read, so the key is saved even when
                                // showCaptcha never runs. headers().get returns null when the
                                // captcha_key header is absent, and that null is passed on
                                // unchanged.
                                view.saveCaptchaKey(responseBodyResponse.headers().get("captcha_key"));
                                // Any exception while reading the image is printed, and the view
                                // then gets onToggle(false) instead of showCaptcha.
                                try {
                                    // bytes() reads the whole body into memory at once and can be
                                    // read only once.
                                    view.showCaptcha(responseBodyResponse.body().bytes());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    view.onToggle(false);
                                }
                            }
                        }, new Action1<Throwable>() {
                            // Reached when no Response arrives, for example on a connection
                            // failure. No captcha key is saved in this case.
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 登录
    public void login(String userKey, String password) {
        // The user key and password are sent with three fixed literal arguments, the first being
        // "password"; the client values are not taken from any parameter.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getOAuthService()
                        .loginWithPassword(userKey, password, "password", "YOUR_CLIENT_ID", "CLIENT_SECRET_PLACEHOLDER")
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            // Both outcomes reach onLoginResult, so the view has to tell success
                            // from failure by the text it receives.
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    view.onLoginResult(stringResponse.body());
                                } else {
                                    // Unlike the other methods, this catch takes any Exception. A
                                    // null error body or a failed read both end as the literal
                                    // "error" through onLoginResult, not as onToggle(false).
                                    try {
                                        view.onLoginResult(stringResponse.errorBody().string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        view.onLoginResult("error");
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            // Only failures with no Response end here. HTTP error statuses go
                            // through onLoginResult above.
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 发送验证码
    public void sendVerifyCode(String captcha, String captchaKey, String account, String type) {
        // Any account with an '@' takes the email route, and everything else is treated as a
        // mobile number. A null account throws here, before any request is made.
        if (account.contains("@")) {
            // The email and mobile branches differ only in the service method called. A change to
            // result handling in one branch has to be repeated in the other.
            ListenerRegistry.INSTANCE.getOrCreate(1).add(
                    ApiManager.INSTANCE.getAccountService()
                            .sendVerifyCodeEmail(captcha, captchaKey, account, type)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Response<String>>() {
                                @Override
                                public void call(Response<String> stringResponse) {
                                    // isSuccessful is true only for 2xx status codes; any other
                                    // status takes the error-body branch.
                                    if (stringResponse.isSuccessful()) {
                                        // Results of sendVerifyCode go to onCodeSent, while
                                        // sendResetCode reports to onLoginResult.
                                        view.onCodeSent(stringResponse.body());
                                    } else {
                                        try {
                                            view.onCodeSent(stringResponse.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // When the error body can't be read, onCodeSent is
                                            // skipped and only onToggle(false) runs.
                                            view.onToggle(false);
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failure with no Response at all also ends in
                                    // onToggle(false), so the view sees the same signal for
                                    // network and read failures.
                                    view.onToggle(false);
                                }
                            })
            );
        } else {
            // Reached by any account without '@'. For example, a digit string, or an empty string,
            // is sent as-is to sendVerifyCodeMobile.
            ListenerRegistry.INSTANCE.getOrCreate(1).add(
                    ApiManager.INSTANCE.getAccountService()
                            .sendVerifyCodeMobile(captcha, captchaKey, account, type)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Response<String>>() {
                                @Override
                                public void call(Response<String> stringResponse) {
                                    if (stringResponse.isSuccessful()) {
                                        // The mobile success body goes to the same onCodeSent as
                                        // the email branch, so the view cannot tell from the
                                        // callback alone which route answered.
                                        view.onCodeSent(stringResponse.body());
                                    } else {
                                        // 错误代码，获取错误信息
                                        try {
                                            view.onCodeSent(stringResponse.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            view.onToggle(false);
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Same failure handling as the email branch above.
                                    view.onToggle(false);
                                }
                            })
            );
        }
    }

    // 校验图形验证码
    public void verifyCaptcha(String captcha, String captchaKey) {
        // The captcha check. A body of exactly "{}" means the text matched; any other body is
        // passed on as error text. Both reach onCaptchaVerified.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .verifyRucaptcha(captcha, captchaKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            // Runs on the main thread after the io-thread request. The captcha
                            // text and key are sent exactly as given, with no trimming or case
                            // change.
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    view.onCaptchaVerified(stringResponse.body());
                                } else {
                                    try {
                                        // The error text goes to the same callback as a success
                                        // body, so onCaptchaVerified must not assume its argument
                                        // came from a 2xx response.
                                        view.onCaptchaVerified(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // If the error body can't be read, onCaptchaVerified is
                                        // not called at all; only onToggle(false) runs.
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 发送重设密码的验证码
    public void sendResetCode(String captcha, String captchaKey, String account, String type, boolean reset) {
        // Same '@' routing as sendVerifyCode, with the reset flag passed through. Both routes report to
        // onLoginResult.
        if (account.contains("@")) {
            // The reset flag is forwarded unchanged as the last service argument on both routes;
            // this method does not branch on it.
            ListenerRegistry.INSTANCE.getOrCreate(1).add(
                    ApiManager.INSTANCE.getAccountService()
                            .sendResetCodeEmail(captcha, captchaKey, account, type, reset)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Response<String>>() {
                                @Override
                                public void call(Response<String> stringResponse) {
                                    if (stringResponse.isSuccessful()) {
                                        view.onLoginResult(stringResponse.body());
                                    } else {
                                        try {
                                            // Error text, like success text, reaches
                                            // onLoginResult. That is the same callback login uses,
                                            // so both flows share one handler in the view.
                                            view.onLoginResult(stringResponse.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // An unreadable error body skips onLoginResult and
                                            // calls onToggle(false).
                                            view.onToggle(false);
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    view.onToggle(false);
                                }
                            })
            );
        } else {
            // Any account without '@', including an empty string, comes here with the same five
            // arguments.
            ListenerRegistry.INSTANCE.getOrCreate(1).add(
                    ApiManager.INSTANCE.getAccountService()
                            .sendResetCodeMobile(captcha, captchaKey, account, type, reset)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Response<String>>() {
                                @Override
                                public void call(Response<String> stringResponse) {
                                    if (stringResponse.isSuccessful()) {
                                        view.onLoginResult(stringResponse.body());
                                    } else {
                                        // 错误代码，获取错误信息
                                        try {
                                            view.onLoginResult(stringResponse.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            view.onToggle(false);
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failure with no Response on the mobile route is reported
                                    // exactly like one on the email route.
                                    view.onToggle(false);
                                }
                            })
            );
        }
    }

    // 手机验证
    public void checkMobileCode(String mobile, String code) {
        // Argument order is (mobile, code), matching the service call one to one.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .checkMobileVerifyCode(mobile, code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                // Both branches feed onCodeVerified. The view gets the server's
                                // text either way and must read it to learn the outcome.
                                if (stringResponse.isSuccessful()) {
                                    view.onCodeVerified(stringResponse.body());
                                } else {
                                    try {
                                        view.onCodeVerified(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // If the error body can't be read, onCodeVerified is
                                        // skipped and onToggle(false) is the only signal.
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    /**
     * Email counterpart of checkMobileCode. It reports through the same onCodeVerified callback.
     */
    public void checkEmailCode(String email, String code) {
        // Subscribed under key 1, like the other account requests, so it falls within the group
        // execute passes to remove.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .checkEmailVerifyCode(email, code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    view.onCodeVerified(stringResponse.body());
                                } else {
                                    try {
                                        view.onCodeVerified(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // An unreadable error body is handled as in
                                        // checkMobileCode, with onToggle(false) in place of
                                        // onCodeVerified.
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 通过手机注册
    public void registerByMobile(String clientId, String verifyCode, String mobile, String password) {
        // The signed map ends up with five entries: client_id, user.mobile, user.password,
        // verify_code and timestamp. All of them, password and code included, feed the signature.
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("user.mobile", mobile);
        params.put("user.password", password);
        // The register requests sign the code as "verify_code", while the reset requests use
        // "user.verify_code". Copying params between the two changes the signature.
        params.put("verify_code", verifyCode);

        // Seconds since the epoch, truncated by integer division and turned into decimal text. For
        // example, 1700000000999 ms becomes "1700000000". The same string goes into the signed map
        // and is sent as the timestamp argument, so the sent value equals the signed one.
        String timeStp = (System.currentTimeMillis() / 1000) + "";
        params.put("timestamp", timeStp);
        // 签名：参数串拼接客户端密钥后取哈希
        String finalString = SignUtils.buildSignString(params);
        new HashUtils();
        // The hash of the built parameter string with a fixed literal appended becomes the
        // signature. It overwrites finalString and is sent as the fifth service argument.
        finalString = HashUtils.hash(finalString + "CLIENT_SECRET_PLACEHOLDER");

        // The raw clientId, verifyCode, mobile and password go out alongside the signature. They
        // are the same values placed in the map, so the signed and sent data match.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .registerByMobile(clientId, verifyCode, mobile, password, finalString, timeStp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    // Registration results, success body and error text alike, are
                                    // reported through onPasswordReset.
                                    view.onPasswordReset(stringResponse.body());
                                } else {
                                    try {
                                        view.onPasswordReset(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // An unreadable error body skips onPasswordReset and calls
                                        // onToggle(false).
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 通过邮箱注册
    public void registerByEmail(String clientId, String verifyCode, String email, String password) {
        // Same signing scheme as registerByMobile, with "user.email" in place of
        // "user.mobile".
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("user.email", email);
        params.put("user.password", password);
        params.put("verify_code", verifyCode);

        // The clock is read again for each call, so a new timestamp and signature are made on
        // every attempt.
        String timeStp = (System.currentTimeMillis() / 1000) + "";
        params.put("timestamp", timeStp);
        // 签名：参数串拼接客户端密钥后取哈希
        String finalString = SignUtils.buildSignString(params);
        new HashUtils();
        // The signature is formed the same way as in registerByMobile, but over the email-keyed
        // map.
        finalString = HashUtils.hash(finalString + "CLIENT_SECRET_PLACEHOLDER");

        // The email is sent in the position where registerByMobile sends the mobile number; the
        // argument order is otherwise the same.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .registerByEmail(clientId, verifyCode, email, password, finalString, timeStp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    // Reported through onPasswordReset, exactly like
                                    // registerByMobile.
                                    view.onPasswordReset(stringResponse.body());
                                } else {
                                    try {
                                        view.onPasswordReset(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 通过手机重设密码
    public void resetPasswordByMobile(String clientId, String verifyCode, String mobile, String password) {
        // Same signing steps as the register methods, but the code is keyed as "user.verify_code".
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("user.mobile", mobile);
        params.put("user.password", password);
        params.put("user.verify_code", verifyCode);

        // A fresh timestamp in seconds, signed and sent unchanged as in the register methods.
        String timeStp = (System.currentTimeMillis() / 1000) + "";
        params.put("timestamp", timeStp);
        // 签名：参数串拼接客户端密钥后取哈希
        String finalString = SignUtils.buildSignString(params);
        new HashUtils();
        finalString = HashUtils.hash(finalString + "CLIENT_SECRET_PLACEHOLDER");

        // The service gets the same six values, in the same order, as registerByMobile. Only the
        // map key used for the code in the signed string differs.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .resetPasswordByMobile(clientId, verifyCode, mobile, password, finalString, timeStp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    // Results of both reset methods go to onVerifyCodeSubmitted,
                                    // not to onPasswordReset, which the register methods use.
                                    view.onVerifyCodeSubmitted(stringResponse.body());
                                } else {
                                    try {
                                        view.onVerifyCodeSubmitted(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // An unreadable error body skips onVerifyCodeSubmitted and
                                        // calls onToggle(false).
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 通过邮箱重设密码
    public void resetPasswordByEmail(String clientId, String verifyCode, String email, String password) {
        // Email counterpart of resetPasswordByMobile, with the same key names apart from
        // "user.email".
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("user.email", email);
        params.put("user.password", password);
        params.put("user.verify_code", verifyCode);

        // Seconds since the epoch; for example, 1700000000500 ms gives "1700000000". It is added
        // to the map before signing and passed on as the last argument.
        String timeStp = (System.currentTimeMillis() / 1000) + "";
        params.put("timestamp", timeStp);
        // 签名：参数串拼接客户端密钥后取哈希
        String finalString = SignUtils.buildSignString(params);
        new HashUtils();
        finalString = HashUtils.hash(finalString + "CLIENT_SECRET_PLACEHOLDER");

        // The six values are passed in the same order as in resetPasswordByMobile, with the email
        // in the mobile's position.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .resetPasswordByEmail(clientId, verifyCode, email, password, finalString, timeStp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    // Reports through onVerifyCodeSubmitted, like the mobile
                                    // reset.
                                    view.onVerifyCodeSubmitted(stringResponse.body());
                                } else {
                                    try {
                                        view.onVerifyCodeSubmitted(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    // 修改昵称
    public void updateNickname(String token, String nickname) {
        // No signature or timestamp is built here; token and nickname are passed through as
        // given.
        ListenerRegistry.INSTANCE.getOrCreate(1).add(
                ApiManager.INSTANCE.getAccountService()
                        .updateNickname(token, nickname)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            // Runs on the main thread. Nickname results, success or error text,
                            // both go to onSettingsSaved.
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    view.onSettingsSaved(stringResponse.body());
                                } else {
                                    try {
                                        view.onSettingsSaved(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // As in the other methods, an error body that can't be
                                        // read gives onToggle(false) and no onSettingsSaved call.
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.onToggle(false);
                            }
                        })
        );
    }

    /**
     * Sends the refresh token with the literal "refresh_token" as the first argument and reports
     * through onTokenRefreshed. No signature or timestamp is built.
     */
    public void refreshToken(String refreshToken) {
        // Registered under key 2 rather than 1, so this subscription is outside the group execute
        // passes to remove.
        ListenerRegistry.INSTANCE.getOrCreate(2).add(
                ApiManager.INSTANCE.getOAuthService().refreshToken("refresh_token", refreshToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {
                                if (stringResponse.isSuccessful()) {
                                    view.onTokenRefreshed(stringResponse.body());
                                } else {
                                    try {
                                        // The error text is delivered to onTokenRefreshed as well,
                                        // so that callback must handle both token data and error
                                        // text.
                                        view.onTokenRefreshed(stringResponse.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        view.onToggle(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A refresh that fails with no Response gives only
                                // onToggle(false); onTokenRefreshed is not called.
                                view.onToggle(false);
                            }
                        })
        );
    }
}
