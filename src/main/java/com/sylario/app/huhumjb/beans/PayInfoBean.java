package com.sylario.app.huhumjb.beans;

/**
 * A created order: its id and the payment parameters for the chosen method, as JSON text in
 * response (WechatPayBean for WeChat, a JSON string with the order text for Alipay, QrCodeBean
 * for QR payment).
 */
public class PayInfoBean {

    private String id;
    /**
     * The outer parse leaves this as plain text. It has to be parsed again into the bean that
     * matches the chosen pay method.
     */
    private String response;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * WeChat payment parameters.
     */
    public static class WechatPayBean {

        /**
         * The parameters sit one level down, under wechatPayInfoBean, not at the top of the
         * response text.
         */
        private WechatPayInfoBean wechatPayInfoBean;

        public WechatPayInfoBean getWechatPayInfoBean() {
            return wechatPayInfoBean;
        }

        public void setWechatPayInfoBean(WechatPayInfoBean wechatPayInfoBean) {
            this.wechatPayInfoBean = wechatPayInfoBean;
        }

        /**
         * What the WeChat client needs to pay a prepaid order; key is the merchant key the
         * client signs with.
         */
        public static class WechatPayInfoBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * noncestr and timestamp are kept as strings, so they are passed on exactly as
             * received.
             */
            private String noncestr;
            private String timestamp;
            private String key;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }

    /**
     * QR payment: the text to encode as the QR code.
     */
    public static class QrCodeBean {

        private String code_url;

        public String getCode_url() {
            return code_url;
        }

        public void setCode_url(String code_url) {
            this.code_url = code_url;
        }
    }
}
