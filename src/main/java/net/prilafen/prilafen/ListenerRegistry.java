package net.prilafen.prilafen;

import android.util.SparseArray;

import rx.subscriptions.CompositeSubscription;

/**
 * The running requests of the presenters, grouped under an int key: every request a presenter
 * starts is added to the group of its key, and {@link #remove(int)} cancels the whole group.
 */
public enum ListenerRegistry {
    INSTANCE;

    private final SparseArray<CompositeSubscription> groups = new SparseArray<>();

    /**
     * The group of the key, made on first use (and again after a remove).
     */
    public synchronized CompositeSubscription getOrCreate(int key) {
        CompositeSubscription group = groups.get(key);
        if (group == null || group.isUnsubscribed()) {
            group = new CompositeSubscription();
            groups.put(key, group);
        }
        return group;
    }

    /**
     * Cancels every request of the key and forgets the group.
     */
    public synchronized void remove(int key) {
        CompositeSubscription group = groups.get(key);
        if (group != null) {
            group.unsubscribe();
            groups.remove(key);
        }
    }
}
