/*
 * Defines the payment screen's MVP roles. The view receives the category details, the payment
 * outcome, and a QR bitmap with its order id and url. The presenter turns user actions into
 * requests and exposes three report calls. The model issues the story info request, three payment
 * info requests and the result check, and each answers through a ResponseListener.
 */
package com.sylario.app.huhumjb.module.pay;

import android.graphics.Bitmap;

import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.PayInfoBean;
import com.sylario.app.huhumjb.beans.PayResultBean;
import com.sylario.app.huhumjb.beans.PayStoryBean;

public interface PayContract {
    interface View extends BaseContract.View {
        void showStoryInfo(PayStoryBean.StoryCateBean cateIdBean);
        void paySuccess();
        void payFailure(String message);
        void showQrCodeBitmap(String orderId, Bitmap bitmap, String url);
    }

    interface Presenter extends BaseContract.Presenter {
        void getPayStoryInfo(String cateId);
        void wechatPay(String cateId, String payPrice);
        void aliPay(String cateId, String payPrice);
        void requestQrCode(String cateId, String payPrice);
        /**
         * Despite the parameter name, PayActivity passes the order id from showQrCodeBitmap here.
         */
        void checkPayResult(String qrCodeString);
        void reportClickBuyButton();
        void reportShowQrCodeBitmap();
        void reportFinishQrCodePay();
    }

    interface Model extends BaseContract.Model {
        void getPayStoryInfo(String cateId, ResponseListener<PayStoryBean> listener);
        void getWechatPayInfo(String cateId, String payPrice, ResponseListener<PayInfoBean> listener);
        void getAliPayInfo(String cateId, String payPrice, ResponseListener<PayInfoBean> listener);
        /**
         * This returns a PayInfoBean, the same type as the WeChat and Ali requests.
         */
        void requestQrCode(String cateId, String payPrice, ResponseListener<PayInfoBean> listener);
        void checkPayResult(String qrCodeString, ResponseListener<PayResultBean> listener);
    }
}
