package net.prilafen.prilafen.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava 1. Events are posted as plain objects; subscribers ask for one
 * event class and receive only the events of that class.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object, Object> bus;

    private RxBus() {
        // PublishSubject is not thread safe on its own; posts come from the main thread and from
        // Rx worker threads alike.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Sends an event to every current subscriber of its class.
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The events of the given class, from now on.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
