package com.sylario.app.common.framework.eventbus.rxbus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subscribes a bus consumer so that an exception thrown by it goes to onError and the
 * subscription stays alive for later events.
 */
final class FlowableUtils {

    private FlowableUtils() {
    }

    /**
     * An exception from onNext goes to onError instead of ending the stream, so later events still
     * arrive. If onError itself throws here, the subscription ends.
     */
    static <T> Disposable subscribe(Flowable<T> flowable, final Consumer<T> onNext, final Consumer<Throwable> onError) {
        return flowable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                try {
                    onNext.accept(t);
                } catch (Throwable e) {
                    onError.accept(e);
                }
            }
        }, onError);
    }
}
