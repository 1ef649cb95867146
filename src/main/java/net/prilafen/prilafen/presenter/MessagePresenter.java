package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.utils.LogUtils;
import net.prilafen.prilafen.view.MessageView;

import h.l;
import i.d.c_2;

/**
 * Presenter for the message list. Its requests go under registry key 0, the key execute() removes.
 */
public class MessagePresenter extends BaseTask {
    private MessageView view;

    public MessagePresenter(MessageView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(0);
    }

    /**
     * Always asks for page 1 with 30 items, and shows the result with false, so it never appends.
     * An error is logged and then reported through showRefresh5(true).
     */
    public void loadMessages(final String accessToken) {
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .a(ApiManager.INSTANCE.getMainService().getMessages(accessToken, 1, 30)
                        .d(i.i.c_2.e())
                        .c(new c_2<ArrayList<Message>>() {
                            @Override
                            public void a(ArrayList<Message> messages) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<ArrayList<Message>>() {
                            @Override
                            public void a(ArrayList<Message> messages) {
                                view.showMessages(messages, false);
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(@NonNull Throwable throwable) {
                                LogUtils.log(throwable.getLocalizedMessage());
                                view.showRefresh5(true);
                            }
                        }));
    }

    /**
     * When messages.e() holds, the toast text comes from messages.f(). Otherwise it comes from
     * messages.g().g(), and if that throws IOException no toast is shown. A request error shows an
     * empty toast.
     */
    public void loadMessageContent(final String id) {
        ListenerRegistry.INSTANCE.getOrCreate(0)
                .a(ApiManager.INSTANCE.getMainService().getMessageContent(id)
                        .d(i.i.c_2.e())
                        .c(new c_2<l<String>>() {
                            @Override
                            public void a(l<String> stringResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<l<String>>() {
                            @Override
                            public void a(@NonNull l<String> messages) {
                                if (messages.e()) {
                                    view.showToast(messages.f());
                                } else {
                                    try {
                                        view.showToast(messages.g().g());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(@NonNull Throwable throwable) {
                                LogUtils.log(throwable.getLocalizedMessage());
                                view.showToast("");
                            }
                        }));
    }
}
