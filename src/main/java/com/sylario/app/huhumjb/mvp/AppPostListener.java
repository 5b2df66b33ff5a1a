/*
 * Callback pair: a TestEvent on success, or an error message.
 */
package com.sylario.app.huhumjb.mvp;

import com.sylario.app.base.Bean.TestEvent;

public interface AppPostListener {
    void onCompletion(TestEvent testEvent);
    void onException(String msg);
}
