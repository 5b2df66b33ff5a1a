/*
 * Runs the purchase flow for a story category: it loads the category's pay info, asks the model
 * for Wechat, Alipay or QR-code payment data, and hands that data to Payer or to a background QR
 * bitmap task. Each payment response carries a server order id that travels through
 * PayCallbackImpl or the QR task. After an SDK success it goes back into checkPayResult. A
 * confirmed payment reports a trace event and reloads the current category and story list into
 * PlayMusicService's static fields and the Data cache, then tells the view. One Gson parses all
 * responses, and the running QR task is kept so onDestroy can cancel it.
 */
package com.sylario.app.huhumjb.module.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.base.presenter.BasePresenter;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.common.framework.pay.PayCallback;
import com.sylario.app.common.framework.pay.Payer;
import com.sylario.app.common.framework.qrcode.QrCodeHelper;
import com.sylario.app.common.framework.trace.TraceUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.PayInfoBean;
import com.sylario.app.huhumjb.beans.PayResultBean;
import com.sylario.app.huhumjb.beans.PayStoryBean;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.huhumjb.utils.TraceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Title:  支付
 * Desc:  支付
 */

public class PayPresenter extends BasePresenter<PayContract.View, PayContract.Model> implements PayContract.Presenter {

    /**
     * Shared by the Wechat, Alipay and QR parse paths, each of which turns a JSON syntax error
     * into payFailure.
     */
    private final Gson mGson = new Gson();
    /**
     * Only the latest QR task is kept; each requestQrCode replaces it, and onDestroy cancels it.
     */
    private QrCodeBitmapAsyncTask mTask;

    public PayPresenter(PayContract.View view) {
        super(view, new PayModel());
    }

    @Override
    public void getPayStoryInfo(String cateId) {
        // The cast relies on the constructor having supplied a PayModel.
        PayModel model = (PayModel) getModel();
        if (model != null) {
            // The dialog shown here is cancelled in both callbacks, so it closes whether or not
            // the request succeeds.
            getView().showDialog(null, true);
            model.getPayStoryInfo(cateId, new ResponseListener<PayStoryBean>() {
                @Override
                public void onSuccess(PayStoryBean data) {
                    super.onSuccess(data);
                    PayStoryBean.StoryCateBean cate = data.getStory_cate();
                    // A response without story_cate skips the view update but still closes the
                    // dialog.
                    if (cate != null) {
                        getView().showStoryInfo(cate);
                    }
                    getView().cancelDialog();
                }

                @Override
                public void onFailure(String code) {
                    getView().cancelDialog();
                }
            });
        }
    }

    @Override
    public void reportClickBuyButton() {
        // Each report sends a fixed event code plus TraceUtil's path code; only the QR display
        // passes a non-empty path argument.
        TraceUtils.reportTraceInfo("100006", TraceUtil.getTotalPathCode(""));
    }

    @Override
    public void reportShowQrCodeBitmap() {
        TraceUtils.reportTraceInfo("100008", TraceUtil.getTotalPathCode("100003"));
    }

    @Override
    public void reportFinishQrCodePay() {
        TraceUtils.reportTraceInfo("100009", TraceUtil.getTotalPathCode(""));
    }

    @Override
    public void wechatPay(String id, String price) {
        PayContract.Model model = getModel();
        if (model != null) {
            getView().showDialog("微信支付中", true);
            model.getWechatPayInfo(id, price, new ResponseListener<PayInfoBean>() {
                @Override
                public void onSuccess(PayInfoBean data) {
                    super.onSuccess(data);
                    // The titled progress dialog is swapped for an untitled one that stays up
                    // while the payment SDK is launched.
                    getView().showDialog(null, true);
                    try {
                        // getResponse holds the payment parameters as a JSON string, so it needs a
                        // second parse; a null outer bean or null inner info both end in
                        // payFailure.
                        PayInfoBean.WechatPayBean weChatPay = mGson.fromJson(data.getResponse(),
                                PayInfoBean.WechatPayBean.class);
                        if (weChatPay == null || weChatPay.getWechatPayInfoBean() == null) {
                            getView().payFailure("获取微信支付信息失败，请重试");
                            return;
                        }
                        // data.getId() is the server order id that checkPayResult later queries.
                        realWechatPay(data.getId(), weChatPay.getWechatPayInfoBean());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        getView().payFailure("获取微信支付信息失败，请重试");
                    }
                }

                @Override
                public void onFailure(String code) {
                    getView().payFailure(code);
                }
            });
        }
    }

    private void realWechatPay(String orderId, PayInfoBean.WechatPayBean.WechatPayInfoBean payInfo) {
        String appId = payInfo.getAppid();
        String partnerId = payInfo.getPartnerid();
        String prepayId = payInfo.getPrepayid();
        String nonceStr = payInfo.getNoncestr();
        String timeStamp = payInfo.getTimestamp();
        // Payer's sign argument is taken from the bean's key field.
        String sign = payInfo.getKey();
        Context context = getContext();
        // Payer receives the presenter's context when that is an Activity, otherwise AppManager's
        // current activity.
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getCurrentActivity();
        Payer.wechatPay(activity, appId, partnerId, prepayId, nonceStr, timeStamp, sign,
                new PayCallbackImpl(getView(), this, orderId));
    }

    @Override
    public void aliPay(String id, String price) {
        PayContract.Model model = getModel();
        if (model != null) {
            getView().showDialog("支付宝支付中", true);
            model.getAliPayInfo(id, price, new ResponseListener<PayInfoBean>() {
                @Override
                public void onSuccess(PayInfoBean data) {
                    super.onSuccess(data);
                    // The response is parsed as a JSON string, so a quoted value yields the bare
                    // order string; as on the Wechat path, a parse error is reported as a failure.
                    try {
                        String payId = mGson.fromJson(data.getResponse(), String.class);
                        realAliPay(data.getId(), payId);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        getView().payFailure("获取支付宝支付信息失败，请重试");
                    }
                }

                @Override
                public void onFailure(String code) {
                    getView().payFailure(code);
                }
            });
        }
    }

    private void realAliPay(String orderId, String orderStr) {
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getCurrentActivity();
        Payer.aliPay(activity, orderStr, new PayCallbackImpl(getView(), this, orderId));
    }

    @Override
    public void requestQrCode(String id, String price) {
        PayContract.Model model = getModel();
        if (model != null) {
            // On this path the dialog stays open until the QR task's onPostExecute cancels it.
            getView().showDialog("生成二维码", true);
            model.requestQrCode(id, price, new ResponseListener<PayInfoBean>() {
                @Override
                public void onSuccess(PayInfoBean data) {
                    super.onSuccess(data);
                    try {
                        PayInfoBean.QrCodeBean qrCode = mGson.fromJson(data.getResponse(),
                                PayInfoBean.QrCodeBean.class);
                        if (qrCode != null) {
                            // Price is carried into the task only so the view can show it beside
                            // the code.
                            realQrCodePay(data.getId(), qrCode.getCode_url(), price);
                        } else {
                            getView().payFailure("获取二维码失败，请重试");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        getView().payFailure("获取二维码失败，请重试");
                    }
                }

                @Override
                public void onFailure(String code) {
                    getView().payFailure(code);
                }
            });
        }
    }


    private void realQrCodePay(String orderId, String codeUrl, String price) {
        mTask = new QrCodeBitmapAsyncTask(getView(), orderId, price);
        // AsyncTask runs doInBackground off the main thread and onPostExecute back on it.
        mTask.execute(codeUrl);
    }

    @Override
    public void checkPayResult(String orderId) {
        PayContract.Model model = getModel();
        if (model != null) {
            model.checkPayResult(orderId, new ResponseListener<PayResultBean>() {
                @Override
                public void onSuccess(PayResultBean data) {
                    super.onSuccess(data);
                    // Only pay_status 2 counts as paid; any other value, for example 1, reaches
                    // payFailure even though the query itself succeeded.
                    if (data.getPay_status() == 2) {
                        reportPaySuccess();
                        // The refresh only starts here and finishes later, so paySuccess reaches
                        // the view before the new lists are stored.
                        refreshCateAndStoryList();
                        getView().paySuccess();
                    } else {
                        getView().payFailure("用户未支付");
                    }
                }

                @Override
                public void onFailure(String code) {
                    getView().payFailure(code);
                }
            });
        }

    }

    private void refreshCateAndStoryList() {
        // The refresh reads the story currently held by PlayMusicService; with no story nothing is
        // reloaded.
        HashMap<String, Object> story = PlayMusicService.story;
        if (story != null) {
            String cateId = MapUtils.getValue(story, "cate_id");
            String isVideo = MapUtils.getValue(story, "isvideo");
            // An empty or missing cate_id makes requestCate do nothing.
            requestCate(cateId, isVideo);
        }
    }

    private void requestCate(String cateId, String isvideo) {
        if (!TextUtils.isEmpty(cateId)) {
            StoryModel model = new StoryModel(getContext());
            model.loadCate(cateId, isvideo, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent req) {
                    if (req != null) {
                        // The category goes both into the service field and into Data under its
                        // key. The story list is requested only after this succeeds, so the two
                        // loads run one after the other.
                        PlayMusicService.cate = (HashMap) req.getmObj1();
                        Data.putData("PlayMusicActivity-cate", PlayMusicService.cate);
                        requestStoryList(cateId, isvideo);
                    }
                }

                @Override
                public void onException(String exception) {
                }
            });
        }
    }

    private void requestStoryList(String cateId, String isvideo) {
        if (!TextUtils.isEmpty(cateId)) {
            StoryModel model = new StoryModel(getContext());
            model.loadStoryList(cateId, isvideo, null, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent req) {
                    if (req != null) {
                        // The story list is stored the same two ways as the category.
                        PlayMusicService.storyList = (ArrayList) req.getmObj1();
                        Data.putData("PlayMusicActivity-storyList", PlayMusicService.storyList);
                    }
                }

                @Override
                public void onException(String exception) {
                }
            });
        }
    }

    private void reportPaySuccess() {
        TraceUtils.reportTraceInfo("100007", TraceUtil.getTotalPathCode(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            // Cancelling stops AsyncTask from calling onPostExecute, so the view is not updated
            // with a bitmap after destroy.
            mTask.cancel(true);
        }
    }

    /**
     * Maps payment SDK outcomes for one order. A success is confirmed by a server query on the
     * order id, and a failure or cancel goes straight to payFailure.
     */
    private static class PayCallbackImpl implements PayCallback {
        private final PayContract.View view;
        private final PayContract.Presenter presenter;
        private final String orderId;

        PayCallbackImpl(PayContract.View view, PayContract.Presenter presenter, String orderId) {
            this.view = view;
            this.presenter = presenter;
            this.orderId = orderId;
        }

        @Override
        public void onSuccess() {
            presenter.checkPayResult(orderId);
        }

        @Override
        public void onFailure(int code, String msg) {
            // Only the SDK message reaches the view; the numeric code is dropped.
            view.payFailure(msg);
        }

        @Override
        public void onCancel() {
            view.payFailure("取消支付");
        }
    }

    /**
     * Builds the QR bitmap for a code URL off the main thread, then gives it to the view along
     * with the order id and price.
     */
    private static class QrCodeBitmapAsyncTask extends AsyncTask<String, Integer, Bitmap> {
        private final PayContract.View view;
        private final String orderId;
        private final String price;

        QrCodeBitmapAsyncTask(PayContract.View view, String orderId, String price) {
            this.view = view;
            this.orderId = orderId;
            this.price = price;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // With no argument, the generator is called with an empty URL.
            String url = "";
            if (strings != null && strings.length > 0) {
                url = strings[0];
            }
            Bitmap waterBitmap = null;
            try {
                // The launcher icon is passed in as a watermark. If decoding throws, payFailure is
                // reported, yet generation still goes on with a null watermark.
                waterBitmap = BitmapFactory.decodeResource(AppManager.getCurrentActivity().getResources(),
                        R.mipmap.ic_launcher);
            } catch (Exception e) {
                e.printStackTrace();
                view.payFailure("二维码生成失败");
            }
            return QrCodeHelper.generateQrCodeBitmap(url, waterBitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            view.cancelDialog();
            // Passing back the order id lets the view link the shown code to the server order.
            view.showQrCodeBitmap(orderId, bitmap, price);
        }
    }
}
