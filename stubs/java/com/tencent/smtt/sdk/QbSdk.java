/* Stand-in for the Tencent X5 web engine (com.tencent.smtt, not served by any registry here): only the
 * members this app calls, over the system android.webkit engine. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Engine set-up. The system engine needs none, so it reports ready (as the X5 view engine) at once. */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                // X5 passes false when it falls back to the system engine.
                callback.onViewInitFinished(true);
            }
        });
    }
}
