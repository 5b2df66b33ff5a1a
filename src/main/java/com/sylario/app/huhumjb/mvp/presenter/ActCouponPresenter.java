/*
 * Presenter for a coupon screen whose host Context must itself implement ActCouponView; onCreate
 * performs no work.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhumjb.mvp.view.ActCouponView;

public class ActCouponPresenter extends BasePresenter<ActCouponView> {
    private ActCouponView view;
    private Context context;

    public ActCouponPresenter(Context context){
        this.context=context;
        this.view= (ActCouponView) context;
    }

    public void onCreate() {

    }
}
