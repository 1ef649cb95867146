/*
 * Fetches the notification list and the unread notifications for one MessageView, both for a
 * caller-supplied token. Requests run on the IO scheduler, and their results reach the view on the
 * main thread. Both go under registry key 0, which execute() removes.
 */
package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.utils.LogUtils;
import net.prilafen.prilafen.view.MessageView;

import retrofit2.Response;
import rx.functions.Action1;

public class MessagePresenter extends BaseTask {
    /**
     * Set once by the constructor. It receives the list, the failure flag and the toast text.
     */
    private MessageView view;

    public MessagePresenter(MessageView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        // Removes the entry both requests are added to.
        ListenerRegistry.INSTANCE.remove(0);
    }

    /**
     * Always asks for page 1 with 30 items, and shows the result with false, so it never appends.
     * An error is logged and then reported through showMessagesFailed(true).
     */
    public void loadMessages(final String accessToken) {
        // The token is passed through unchanged, and nothing is read from preferences.
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(ApiManager.INSTANCE.getMainService().getNotifications(accessToken, 1, 30)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<ArrayList<Message>>() {
                            @Override
                            public void call(ArrayList<Message> messages) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<Message>>() {
                            @Override
                            public void call(ArrayList<Message> messages) {
                                // A null list is handed on as it is, and the call still uses
                                // false.
                                view.showMessages(messages, false);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(@NonNull Throwable throwable) {
                                LogUtils.log(throwable.getLocalizedMessage());
                                view.showMessagesFailed(true);
                            }
                        }));
    }

    /**
     * When messages.isSuccessful() holds, the toast text comes from messages.body(). Otherwise it comes from
     * messages.errorBody().string(), and if that throws IOException no toast is shown. A request error shows an
     * empty toast.
     */
    public void loadUnreadNotifications(final String token) {
        // The response is not parsed: the raw string body, or the error body, goes straight to
        // showToast.
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .add(ApiManager.INSTANCE.getMainService().getUnreadNotifications(token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(@NonNull Response<String> messages) {
                                if (messages.isSuccessful()) {
                                    view.showToast(messages.body());
                                } else {
                                    try {
                                        // errorBody() is read only on the non-success branch, and
                                        // string() consumes it.
                                        view.showToast(messages.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(@NonNull Throwable throwable) {
                                LogUtils.log(throwable.getLocalizedMessage());
                                view.showToast("");
                            }
                        }));
    }
}
