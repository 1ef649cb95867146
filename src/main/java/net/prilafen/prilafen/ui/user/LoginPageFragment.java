/*
 * sendLogin disables the login button, shows the activity's progress bar and runs the request off
 * the main thread. Its answer reaches onLoginReply on the main thread, either as reply text or as
 * null when the request failed. onLoginReply re-enables the button and passes any text to the
 * presenter. onSuccess sets the flag that stops onLoginReply from restoring the light status bar
 * once the login has gone through.
 */
package net.prilafen.prilafen.ui.user;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.SuccessCallback;
import net.prilafen.prilafen.utils.PreferenceUtils;

import retrofit2.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * What the two login pages of LoginActivity share: the login request and its reply, handled by
 * AccountPresenter.onLoginResult, which stores the tokens; LoginActivity then loads the user and
 * finishes the login.
 */
abstract class LoginPageFragment extends Fragment implements SuccessCallback {

    Button btnLogin;
    AccountPresenter presenter;
    /**
     * Set by onSuccess. Once it is true, later replies leave the status bar alone.
     */
    private boolean loggedIn = false;

    Subscription sendLogin(Observable<Response<String>> request) {
        btnLogin.setEnabled(false);
        ((LoginActivity) getActivity()).mProgressBar.setVisibility(View.VISIBLE);
        return request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<String>>() {
                    @Override
                    public void call(Response<String> response) {
                        onLoginReply(replyText(response));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoginReply(null);
                    }
                });
    }

    private void onLoginReply(String text) {
        // The reply can arrive after the fragment is detached. Without this check, the activity
        // calls below would fail on a null activity.
        if (getActivity() == null) {
            return;
        }
        btnLogin.setEnabled(true);
        // Null comes from a thrown error or from an error body that could not be read. An error
        // reply that has readable text still goes to the presenter.
        if (text == null) {
            ToastUtils.showWithIcon("登录失败", R.mipmap.ic_error);
        } else {
            presenter.onLoginResult(text);
        }
        // If onSuccess has set loggedIn by this point, the status bar is left as it is.
        if (!loggedIn) {
            ((LoginActivity) getActivity()).setLightStatusBar();
        }
    }

    /**
     * The tokens are stored: LoginActivity loads the user and ends the login.
     */
    @Override
    public void onSuccess() {
        loggedIn = true;
        ((LoginActivity) getActivity()).onNicknameUpdated(PreferenceUtils.getString(getActivity(), "access_token"));
    }

    /**
     * A non-2xx reply still yields its error body text; for example, a 401 with a JSON body
     * returns that JSON. Only a missing or unreadable body gives null.
     */
    static String replyText(Response<String> response) {
        if (response.isSuccessful()) {
            return response.body();
        }
        try {
            return response.errorBody().string();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
