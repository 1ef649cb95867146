package net.prilafen.prilafen.event;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for RxBus events: each event goes to {@link #onEvent(Object)}. Errors are logged
 * and end the subscription; the bus itself never completes.
 */
public abstract class EventSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "EventSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "event handling failed", e);
    }

    @Override
    public void onNext(T t) {
        onEvent(t);
    }

    public abstract void onEvent(T event);
}
