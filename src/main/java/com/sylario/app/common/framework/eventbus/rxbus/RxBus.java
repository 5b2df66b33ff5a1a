/*
 * Publishes events through one shared processor, wrapping each with a string tag in a TagMessage.
 * A subscriber registers a callback for an event type and a tag; its stream keeps only TagMessages
 * that match both and hands the unwrapped event to the callback. Each subscription is stored under
 * its caller in CacheUtils, so unregister(caller) ends that caller's subscriptions and destroy()
 * ends all of them.
 */
package com.sylario.app.common.framework.eventbus.rxbus;

import com.sylario.app.common.framework.eventbus.IEventBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public final class RxBus implements IEventBus {
    private final Consumer<Throwable> mOnError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
            Utils.logE(e.toString());
        }
    };
    private final FlowableProcessor<Object> mBus;

    private RxBus() {
        // toSerialized lets post be called from several threads at once; a PublishProcessor gives
        // a subscriber only events posted after it subscribed, so nothing is replayed.
        mBus = PublishProcessor.create().toSerialized();
    }

    public static RxBus getDefault() {
        return Holder.BUS;
    }

    @Override
    public void post(final Object event, final String tag) {
        Utils.requireNonNull(event, tag);
        final TagMessage tagMessage = new TagMessage(event, tag);
        mBus.onNext(tagMessage);
    }
    @Override
    public <T> void register(final Object caller, final String tag, final EventCallback<T> eventCallback) {
        Utils.requireNonNull(caller, tag, eventCallback);
        final Class<T> typeClass = Utils.getTypeClassFromParadigm(eventCallback);
        final Consumer<T> onNext = eventCallback::callback;
        final Disposable disposable = FlowableUtils.subscribe(toFlowable(typeClass, tag), onNext, mOnError);
        CacheUtils.getInstance().addDisposable(caller, disposable);
    }

    private <T> Flowable<T> toFlowable(final Class<T> type, final String tag) {
        // Filtering runs before cast, so events whose type or tag fail TagMessage.isSameType are
        // dropped and never reach the cast.
        return mBus.ofType(TagMessage.class)
                .filter(message -> message.isSameType(type, tag))
                .map(message -> message.mEvent)
                .cast(type);
    }
    @Override
    public void unregister(final Object caller) {
        CacheUtils.getInstance().removeDisposables(caller);
    }

    @Override
    public void destroy() {
        CacheUtils.getInstance().removeAllDisposables();
    }

    /**
     * The nested class is loaded on the first getDefault call, so the single instance is created
     * lazily and JVM class initialization makes that thread-safe.
     */
    private static class Holder {
        private static final RxBus BUS = new RxBus();
    }
}
