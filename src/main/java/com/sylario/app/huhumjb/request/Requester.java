/*
 * Serves as the single entry point for network calls: each public method gets a call from the
 * Retrofit-backed IApi and hands it to RequestManager.subscribeRequest, returning the Disposable
 * so callers can cancel. Payment and order calls first fetch the stored sign through checkSign; if
 * it is blank, they fail the listener, prompt a re-login and return null without sending anything.
 * Login and user-info calls also write the returned user data into SessionUtil before passing
 * results on. One shared instance, reached through getInstance, owns the IApi.
 */
package com.sylario.app.huhumjb.request;

import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.framework.http.RequestManager;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.common.utils.ToastUtil;
import com.sylario.app.huhumjb.beans.BoughtCateBean;
import com.sylario.app.huhumjb.beans.CateDetailBean;
import com.sylario.app.huhumjb.beans.HomeDataBean;
import com.sylario.app.huhumjb.beans.LoginBean;
import com.sylario.app.huhumjb.beans.PayInfoBean;
import com.sylario.app.huhumjb.beans.PayResultBean;
import com.sylario.app.huhumjb.beans.PayStoryBean;
import com.sylario.app.huhumjb.beans.StoryPagingBean;
import com.sylario.app.huhumjb.beans.UserBean;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;
import com.sylario.app.huhumjb.utils.LoginUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class Requester {

    /**
     * Built once in the constructor with CommonParams, so every request from this class gets the
     * same base URL and common fields.
     */
    private final IApi mApi;

    /**
     * Holder is loaded, and INSTANCE created, only on the first getInstance call; JVM class
     * initialization runs once, so concurrent first callers still share one Requester.
     */
    private static class Holder {
        private static final Requester INSTANCE = new Requester();
    }

    private Requester() {
        mApi = RequestManager.get(IApi.class, new CommonParams());
    }

    /**
     * Returns the sign when it is non-blank. Otherwise the listener gets onFailure(null) first,
     * then a toast asks the user to log in again and LoginUtil.relogin starts, and null is
     * returned so the caller sends nothing.
     */
    private String checkSign(ResponseListener listener) {
        String sign = Profile.getSign();
        if (KotlinExtension.notNullOrBlank(sign)) {
            return sign;
        } else {
            if (listener != null) {
                listener.onFailure(null);
            }
            ToastUtil.toast("登录信息过期，请重新登录");
            LoginUtil.relogin(null);
            return null;
        }
    }

    public Disposable getHomeData(ResponseListener<HomeDataBean> listener) {
        Observable<String> observable = mApi.getHomeData();
        return RequestManager.subscribeRequest(observable, listener);
    }

    /**
     * Sends nothing and returns null when Profile.isLogin() is false; the listener is then never
     * called.
     */
    public Disposable getUserInfo(ResponseListener<UserBean> responseListener) {
        if (Profile.isLogin()) {
            Observable<String> observable = mApi.getUserInfo();
            // The wrapper caches the user's fields in SessionUtil before forwarding, so
            // SessionUtil is already updated by the time responseListener.onSuccess runs.
            return RequestManager.subscribeRequest(observable, new ResponseListener<UserBean>() {
                @Override
                public void onSuccess(UserBean userBean) {
                    super.onSuccess(userBean);
                    SessionUtil.setSsoId(String.valueOf(userBean.getSso_id()));
                    SessionUtil.setIcon(userBean.getIcon());
                    SessionUtil.setNickname(userBean.getNickname());
                    SessionUtil.setSex_id(userBean.getSex_id());
                    SessionUtil.setBirthday(userBean.getBirthday());
                    SessionUtil.setLogin_mobile(userBean.getLogin_mobile());

                    if (responseListener != null) {
                        responseListener.onSuccess(userBean);
                    }
                }

                @Override
                public void onEmptyDataSuccess() {
                    super.onEmptyDataSuccess();
                    if (responseListener != null) {
                        responseListener.onEmptyDataSuccess();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (responseListener != null) {
                        responseListener.onFailure(msg);
                    }
                }
            });
        }
        return null;
    }

    public Disposable getStoryCateDetail(long cateId, String isVideo, ResponseListener<CateDetailBean> listener) {
        Observable<String> observable = mApi.getStoryCateDetail(cateId, isVideo);
        return RequestManager.subscribeRequest(observable, listener);
    }

    public Disposable getStoryList(long cateId, String isVideo, int pageIndex, ResponseListener<StoryPagingBean> listener) {
        Observable<String> observable = mApi.getStoryList(cateId, isVideo, pageIndex);
        return RequestManager.subscribeRequest(observable, listener);
    }

    /**
     * Runs two chained requests: the login reply is handled internally, and only the follow-up
     * getUserInfo reply, a UserBean, reaches responseListener. The returned Disposable belongs to
     * the login call only.
     */
    public Disposable wechatLogin(String unionId, String openId, String nickname, String avatar, ResponseListener<UserBean> responseListener) {
        Observable<String> observable = mApi.wechatLogin(unionId, openId, nickname, avatar);
        return RequestManager.subscribeRequest(observable, new ResponseListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                super.onSuccess(loginBean);
                // The sign is saved before the follow-up request is issued.
                SessionUtil.setSign(loginBean.getSign());

                LoginBean.IsSetBean is_set = loginBean.getIs_set();
                if (is_set != null) {
                    SessionUtil.setOpenid(is_set.getOpenid());
                    // A wxbind of 1 maps to true; any other value, e.g. 0 or 2, maps to false.
                    SessionUtil.setWxbind(is_set.getWxbind() == 1);
                }

                // Calls mApi directly rather than this.getUserInfo, so it skips the
                // Profile.isLogin check and the SessionUtil caching of user fields; its Disposable
                // is not kept.
                Observable<String> observable = mApi.getUserInfo();
                RequestManager.subscribeRequest(observable, responseListener);
            }

            @Override
            public void onEmptyDataSuccess() {
                super.onEmptyDataSuccess();
                if (responseListener != null) {
                    responseListener.onEmptyDataSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (responseListener != null) {
                    responseListener.onFailure(msg);
                }
            }
        });
    }

    public Disposable getPayStoryInfo(String cateId, ResponseListener<PayStoryBean> listener) {
        String sign = checkSign(listener);
        if (sign == null) {
            return null;
        }

        Observable<String> observable = mApi.getPayStoryInfo(cateId, sign);
        return RequestManager.subscribeRequest(observable, listener);
    }

    public Disposable confirmPay(String cateId, String totalFree, String payMethod, ResponseListener<PayInfoBean> listener) {
        String sign = checkSign(listener);
        if (sign == null) {
            return null;
        }

        // IApi takes payMethod before totalFree, so the arguments are reordered here; coupon_id
        // and member_hhxb are null and are therefore omitted from the form.
        Observable<String> observable = mApi.confirmPay(cateId, null, payMethod, totalFree, null, sign);
        return RequestManager.subscribeRequest(observable, listener);
    }

    public Disposable getBoughtStory(ResponseListener<List<BoughtCateBean>> listener) {
        String sign = checkSign(listener);
        if (sign == null) {
            return null;
        }

        // pay_status is fixed at "2" for this list.
        Observable<String> observable = mApi.getBoughtStory("2", sign);
        return RequestManager.subscribeRequest(observable, listener);
    }

    public Disposable checkVersionUpdate(ResponseListener<VersionUpdateBean> listener) {
        Observable<String> observable = mApi.checkVersionUpdate();
        return RequestManager.subscribeRequest(observable, listener);
    }

    public Disposable checkPayResult(String orderId, ResponseListener<PayResultBean> listener) {
        String sign = checkSign(listener);
        if (sign == null) {
            return null;
        }

        Observable<String> observable = mApi.checkPayResult(orderId, sign);
        return RequestManager.subscribeRequest(observable, listener);
    }

    /**
     * Fire-and-forget: there is no listener, and ident is always "poetry".
     */
    public Disposable reportTraceInfo(String operate, String path) {
        Observable<String> observable = mApi.reportTraceInfo(operate, path, "poetry");
        return RequestManager.subscribeRequest(observable);
    }

    public static Requester getInstance() {
        return Holder.INSTANCE;
    }
}
