/*
 * Declares the server endpoints as a Retrofit interface: each method POSTs to a RequestConstant
 * path, resolved against the base URL from CommonParams, and yields the raw response body as an
 * Observable<String>. Requester is the caller shown; it hands each Observable to
 * RequestManager.subscribeRequest, which delivers a typed bean to the listener. Methods marked
 * @FormUrlEncoded send their @Field arguments as form fields, while the others declare no fields
 * of their own.
 */
package com.sylario.app.huhumjb.request;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApi {

    @POST(RequestConstant.URL_HOME_DATA)
    Observable<String> getHomeData();

    @POST(RequestConstant.URL_USER_CENTER)
    Observable<String> getUserInfo();

    @FormUrlEncoded
    @POST(RequestConstant.URL_GET_STORY_CATE_DETAIL)
    Observable<String> getStoryCateDetail(@Field("cate_id") long cateId, @Field("is_video") String isVideo);

    @FormUrlEncoded
    @POST(RequestConstant.URL_GET_STORY_LIST)
    Observable<String> getStoryList(@Field("cate_id") long cateId, @Field("is_video") String isVideo, @Field("pg") int pageIndex);

    /**
     * encoded = true makes Retrofit send the avatar value as given, without URL-encoding it, so
     * the caller must pass it already encoded.
     */
    @FormUrlEncoded
    @POST(RequestConstant.URL_WECHAT_LOGIN)
    Observable<String> wechatLogin(@Field("unionid") String unionId, @Field("openid") String openId, @Field("nickname") String nickname, @Field(value = "icon", encoded = true) String avatar);


    @FormUrlEncoded
    @POST(RequestConstant.URL_GET_PAY_STORY_INFO)
    Observable<String> getPayStoryInfo(@Field("cate_id") String cateId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST(RequestConstant.URL_CONFIRM_PAY)
    Observable<String> confirmPay(@Field("cate_id") String cateId, @Field("coupon_id") String couponId, @Field("pay_method") String payMethod, @Field("total_free") String totalFree, @Field("member_hhxb") String memberHhxb, @Field("sign") String sign);

    @FormUrlEncoded
    @POST(RequestConstant.URL_GET_BOUGHT_STORY)
    Observable<String> getBoughtStory(@Field("pay_status") String payStatus, @Field("sign") String sign);

    @POST(RequestConstant.URL_CHECK_VERSION_UPDATE)
    Observable<String> checkVersionUpdate();

    @FormUrlEncoded
    @POST(RequestConstant.URL_CHECK_PAY_RESULT)
    Observable<String> checkPayResult(@Field("order_id") String orderId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST(RequestConstant.URL_PAGE_EXPOSURE)
    Observable<String> reportTraceInfo(@Field("operate") String operate, @Field("path") String path, @Field("ident") String ident);
}
