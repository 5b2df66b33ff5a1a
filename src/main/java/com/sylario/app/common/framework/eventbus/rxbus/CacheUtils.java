/*
 * Keeps, per caller object, the list of Disposables it has added, so removeDisposables can dispose
 * all of one caller's subscriptions and removeAllDisposables can dispose all of them. The one
 * instance comes from the lazily loaded Holder class, and every method locks on it.
 */
package com.sylario.app.common.framework.eventbus.rxbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The RxBus subscriptions of each registered caller, so they can be disposed together.
 */
final class CacheUtils {

    /**
     * Keyed by the caller's equals/hashCode; a list may hold the same Disposable twice.
     */
    private final Map<Object, List<Disposable>> disposables = new HashMap<>();

    private CacheUtils() {
    }

    static CacheUtils getInstance() {
        return Holder.CACHE;
    }

    synchronized void addDisposable(Object caller, Disposable disposable) {
        List<Disposable> list = disposables.get(caller);
        if (list == null) {
            list = new ArrayList<>();
            disposables.put(caller, list);
        }
        list.add(disposable);
    }

    synchronized void removeDisposables(Object caller) {
        // Removing first makes an unknown or already removed caller a no-op.
        List<Disposable> list = disposables.remove(caller);
        if (list != null) {
            for (Disposable disposable : list) {
                disposable.dispose();
            }
        }
    }

    synchronized void removeAllDisposables() {
        for (List<Disposable> list : disposables.values()) {
            for (Disposable disposable : list) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }

    private static class Holder {
        private static final CacheUtils CACHE = new CacheUtils();
    }
}
