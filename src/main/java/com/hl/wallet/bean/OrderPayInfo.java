/*
 * Pairs an order id with the pay password used to pay it.
 */
package com.hl.wallet.bean;

public class OrderPayInfo {
    /**
     * 订单编号
     */
    public String orderId;

    /**
     * 支付密码
     */
    public String payPwd;
}
