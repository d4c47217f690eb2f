package com.hl.wallet.bean;

/**
 * 现金接收
 */
public class MoneyRcvInfo {
    /**
     * 接收人
     */
    public String userId;

    /**
     * 金额 <=0时 为正常查看接收码  ，大于0 接收指定收款码
     */
    public double amount;
}
