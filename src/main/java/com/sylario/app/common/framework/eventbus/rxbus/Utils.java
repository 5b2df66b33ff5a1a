/*
 * Holds the RxBus log tag, a null check over any number of arguments, and the lookup that turns a
 * callback's declared generic type into the Class its events are matched against.
 */
package com.sylario.app.common.framework.eventbus.rxbus;

import android.util.Log;

import com.sylario.app.common.framework.eventbus.IEventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Helpers of the RxBus.
 */
final class Utils {

    private static final String TAG = "RxBus";

    private Utils() {
    }

    static void logE(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Throws at the first null argument; a call with no arguments passes.
     */
    static void requireNonNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                throw new NullPointerException("RxBus: an argument is null");
            }
        }
    }

    /**
     * The event class a callback was declared for: the type argument of its generic superclass,
     * e.g. LoginEvent for {@code new EventCallback<LoginEvent>() {...}}.
     */
    @SuppressWarnings("unchecked")
    static <T> Class<T> getTypeClassFromParadigm(IEventBus.EventCallback<T> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        // Only a callback whose direct superclass is declared with a type argument passes;
        // anything else is rejected here.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("RxBus: the callback must declare its event type");
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        // For a generic event type such as List<String>, only the raw List class is kept.
        if (argument instanceof ParameterizedType) {
            argument = ((ParameterizedType) argument).getRawType();
        }
        return (Class<T>) argument;
    }
}
