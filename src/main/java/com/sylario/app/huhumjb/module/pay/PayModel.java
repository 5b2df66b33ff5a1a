/*
 * Maps each payment request onto the shared requester and hands the returned disposable to
 * addDisposable. The WeChat, Ali and QR code payments all call confirmPay with the same category
 * and price. They differ only in the type code string, so another payment method would mean
 * another code here.
 */
package com.sylario.app.huhumjb.module.pay;

import com.sylario.app.common.base.model.BaseModel;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.PayInfoBean;
import com.sylario.app.huhumjb.beans.PayResultBean;
import com.sylario.app.huhumjb.beans.PayStoryBean;
import com.sylario.app.huhumjb.request.Requester;

public class PayModel extends BaseModel implements PayContract.Model {
    @Override
    public void getPayStoryInfo(String cateId, ResponseListener<PayStoryBean> listener) {
        addDisposable(Requester.getInstance().getPayStoryInfo(cateId, listener));
    }

    @Override
    public void getWechatPayInfo(String cateId, String payPrice, ResponseListener<PayInfoBean> listener) {
        // Each code is passed verbatim, and cateId and payPrice are forwarded without any checks.
        addDisposable(Requester.getInstance().confirmPay(cateId, payPrice, "3", listener));
    }

    @Override
    public void getAliPayInfo(String cateId, String payPrice, ResponseListener<PayInfoBean> listener) {
        addDisposable(Requester.getInstance().confirmPay(cateId, payPrice, "2", listener));
    }

    @Override
    public void requestQrCode(String cateId, String payPrice, ResponseListener<PayInfoBean> listener) {
        addDisposable(Requester.getInstance().confirmPay(cateId, payPrice, "9", listener));
    }

    /**
     * The contract names this parameter qrCodeString, but the activity supplies an order id.
     */
    @Override
    public void checkPayResult(String orderId, ResponseListener<PayResultBean> listener) {
        addDisposable(Requester.getInstance().checkPayResult(orderId, listener));
    }
}
