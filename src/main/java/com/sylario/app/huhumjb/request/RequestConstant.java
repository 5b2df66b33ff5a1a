/*
 * Holds the server base URL, the endpoint paths IApi posts to, and a set of form-key names. As
 * interface fields they are all implicitly public static final, and the interface itself is
 * visible only inside this package.
 */
package com.sylario.app.huhumjb.request;

interface RequestConstant {

    /**
     * Fallback base URL: CommonParams.getBaseUrl returns it only when the api.base.url system
     * property is unset.
     */
    String BASE_URL = "https://poetry.api.example";

    /**
     * Paths begin with "/", so Retrofit resolves them from the host root and drops any path on the
     * base URL.
     */
    String URL_HOME_DATA = "/huhuapi/firstnew/indexnew.html";//首页地址

    String URL_USER_CENTER = "/huhuapi/center/index.html";//用户信息中心

    String URL_GET_STORY_CATE_DETAIL = "/huhuapi/stories/cateDetail.html";//故事分类详情
    String URL_GET_STORY_LIST = "/huhuapi/stories/storyList.html";//故事列表

    String URL_WECHAT_LOGIN = "/huhuapi/Newstartup/wechatLogin.html";//微信登陆

    String URL_GET_PAY_STORY_INFO = "/huhuapi/Order/payFor.html";//获取付费提交信息
    String URL_CONFIRM_PAY = "/huhuapi/Order/confirmPay.html";//确认支付

    String URL_GET_BOUGHT_STORY = "/huhuapi/Center/myOrder";//已购买的故事列表

    String URL_CHECK_VERSION_UPDATE = "/huhuapi/Startup/getPopupnew.html";//检查升级

    String URL_CHECK_PAY_RESULT = "/huhuapi/order/payResult.html";//检查支付结果

    /**
     * Unlike the others, this path sits under huhucount rather than huhuapi;
     * Requester.reportTraceInfo posts to it without a listener.
     */
    String URL_PAGE_EXPOSURE = "/huhucount/Index/exposure.html";//页面曝光统计

    // --------------------------通用请求参数-----------------------------
    String KEY_TYPE = "type";      //类型

    String KEY_TOKEN = "token";
    String KEY_PHONE = "phone";//手机号码
    String KEY_CODE = "code";
    String KEY_MOBILE = "mobile";
    String KEY_PASSWORD = "passWord";
    String KEY_USER_ID = "userId";

    String KEY_NEWS_ID = "newsId";//文章id
    String KEY_KEYWORD = "keyWord";//关键字
    String KEY_CHANNEL_ID = "articleChannelId";//文章频道id
    String KEY_CATEGORY_ID = "categoryId";//类别id
    String KEY_AREA_ID = "areaId";//区域id
    String KEY_VENUE_ID = "venueId";//场馆id
    String KEY_ORGANIZATION_ID = "organizationId";//组织id
    String KEY_GROUP_ID = "groupId";//组id
    String KEY_PAGE_INDEX = "pageIndex";
    String KEY_PAGE_SIZE = "pageSize";

    String KEY_PRICE_SORT = "priceSort";//价格排序
    String KEY_LOCATION_SORT = "lonlatStr";//地理位置排序
}
