/* Stand-in for EasyPay (com.xgr, not served by any registry here): only the members this app calls.
 * A payment service stand-in: it never pays. Every payment is answered as cancelled (unpaid) unless a
 * test has set the next answer with EasyPay.setNextResult(...). */
package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public final class EasyPay {
    /** How the next payment is answered. */
    public enum Result { SUCCESS, FAILED, CANCEL }

    private static Result nextResult;

    private EasyPay() {
    }

    /** Sets the answer of the next payment only (for tests); later payments are cancelled again. */
    public static synchronized void setNextResult(Result result) {
        nextResult = result;
    }

    private static synchronized Result takeResult() {
        Result result = nextResult != null ? nextResult : Result.CANCEL;
        nextResult = null;
        return result;
    }

    /** Answers the callback on the main thread, as the payment app would on returning. */
    public static <T extends IPayInfo> void pay(IPayStrategy<T> payWay, Activity activity, T payInfo, final IPayCallback callback) {
        // payWay, activity and payInfo go unused; the library passes them to payWay, which starts
        // the payment.
        final Result result = takeResult();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (result) {
                    case SUCCESS:
                        callback.success();
                        break;
                    case FAILED:
                        callback.failed(-1, "支付失败");
                        break;
                    default:
                        callback.cancel();
                        break;
                }
            }
        });
    }
}
