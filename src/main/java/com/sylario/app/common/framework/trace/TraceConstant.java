/*
 * Groups the string codes used to tag trace logs: PathCode for pages and dialogs, EventCode for
 * shown screens and clicks, and EMPTY as the TraceInfo default.
 */
package com.sylario.app.common.framework.trace;

/**
 * @Synopsis 流水日志事件事件和路径编号
 */
public interface TraceConstant {

    String EMPTY = "";

    @interface Event {
    }

    @interface Path {
    }

    /**
     * These values reuse the numbers of EventCode; for example "100000" is both PAGE_CATE_DETAIL
     * and SHOW_CATE_DETAIL_PAGE, so a code only has meaning together with its kind.
     */
    interface PathCode {
        String PAGE_CATE_DETAIL = "100000";
        String DIALOG_REMIND_LOGIN = "100001";
        String PAGE_CHECKOUT = "100002";
        String DIALOG_WECHAT_QR_CODE_PAY = "100003";
        String DIALOG_REMIND_BUY = "100004";
    }

    interface EventCode {
        /** 流水日志事件 */
        /* 进入：分类选择页 */
        String SHOW_CATE_DETAIL_PAGE = "100000";
        /* 点击：顶部支付按钮(立即购买) */
        String CLICK_GOTO_BUY_IN_PAGE = "100001";
        /* 进入：提醒登录弹窗 */
        String SHOW_REMIND_LOGIN_DIALOG = "100002";
        /* 点击：登录 */
        String CLICK_GOTO_LOGIN = "100003";
        /* 进入：登录成功 Toast */
        String SHOW_LOGIN_SUCCESS_TOAST = "100004";
        /* 进入：去提单 */
        String SHOW_CHECKOUT_PAGE = "100005";
        /* 点击：去支付(银联\微信) */
        String CLICK_GOTO_PAY = "100006";
        /* 进入：支付成功 Toast */
        String SHOW_PAY_SUCCESS_TOAST = "100007";
        /* 进入：微信二维码支付 */
        String SHOW_WECHAT_QR_CODE_PAY_DIALOG = "100008";
        /* 点击：微信二维码支付完成 */
        String CLICK_WECHAT_QR_CODE_PAY_FINISH = "100009";
        /* 进入：提醒购买弹窗 */
        String SHOW_REMIND_BUY_DIALOG = "100010";
        /* 点击：提醒购买弹窗立即购买 */
        String CLICK_GOTO_BUY_IN_DIALOG = "100011";
    }
}
