package net.prilafen.prilafen.ui.pay.model;

import java.io.IOException;

import net.prilafen.prilafen.ListenerRegistry;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The request step the payment and phone-binding models share: the request runs off the main
 * thread under a registry key, and its answer comes back on the main thread as the reply text or,
 * for a failed request, the error text.
 */
final class PayRequests {

    interface Result {
        void onSuccess(String body);

        void onFailure(String message);
    }

    private PayRequests() {
    }

    static void send(int key, Observable<Response<String>> request, final Result result) {
        ListenerRegistry.INSTANCE.getOrCreate(key).add(
                request.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (response.isSuccessful()) {
                                    result.onSuccess(response.body());
                                } else {
                                    result.onFailure(errorText(response));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                result.onFailure(String.valueOf(throwable.getMessage()));
                            }
                        }));
    }

    private static String errorText(Response<String> response) {
        try {
            return response.errorBody().string();
        } catch (IOException | NullPointerException e) {
            return String.valueOf(response.code());
        }
    }
}
