package com.sylario.app.huhumjb.beans;

/**
 * State of an order: pay_status 2 means paid.
 */
public class PayResultBean {

    /**
     * Any other value means not paid, including 0 when the field is absent.
     */
    private int pay_status;

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
