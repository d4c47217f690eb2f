package com.hl.wallet.bean;

/**
 * 现金划转
 */
public class MoneyPayInfo {
    /**
     * 拥有者
     */
    public String ownerId;

    /**
     * 接收人
     */
    public String rcvId;

    /**
     * 支付密码
     */
    public String payPwd;

    /**
     * 金额
     */
    public double amount;
}
