/*
 * Pairs a fee bill id with the pay password.
 */
package com.hl.wallet.bean;

public class RoomFeePayInfo {
    /**
     * 费用清单编号
     */
    public String feeId;

    /**
     * 支付密码
     */
    public String payPwd;
}
