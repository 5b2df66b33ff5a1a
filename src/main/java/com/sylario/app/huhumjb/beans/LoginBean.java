package com.sylario.app.huhumjb.beans;

/**
 * Login reply: the session token and the account's binding state.
 */
public class LoginBean {

    private String sign;
    private IsSetBean is_set;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public IsSetBean getIs_set() {
        return is_set;
    }

    public void setIs_set(IsSetBean is_set) {
        this.is_set = is_set;
    }

    /**
     * The WeChat openid and whether WeChat is bound (1).
     */
    public static class IsSetBean {

        private String openid;
        /**
         * This is an int here, while UserBean carries a field of the same name as text.
         */
        private int wxbind;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public int getWxbind() {
            return wxbind;
        }

        public void setWxbind(int wxbind) {
            this.wxbind = wxbind;
        }
    }
}
