/*
 * Serializable withdrawal record with account details, requested and actual amounts, times,
 * remarks, an image URL and state. Two getters derive a state label and a rate from these fields.
 */
package com.hl.wallet.bean;

import java.io.Serializable;

/**
 * 提现信息
 */
public class WithdrawInfo implements Serializable {
    public String id;
    public String userId;
    public String accountNo;
    public String accountName;
    public int accountType;
    public double amount;
    public double amountFact;
    public String addTime;
    public String handleTime;
    public int state;
    public String requestRemark;
    public String handleRemark;
    public String imgUrl;

    /**
     * States 0 to 2 map to labels, and any other state returns an empty string.
     */
    public String getStateTitle() {
        switch (state) {
            case 0:
                return "申请";
            case 1:
                return "成功";
            case 2:
                return "退回";
            default:
                return "";
        }
    }

    /**
     * Returns how far amountFact differs from amount, in percent. For example, amount 100 and
     * amountFact 98 give 98*100/100-100 = -2. An amount of zero or less returns 0, which also
     * avoids dividing by zero.
     */
    public double getWithdrawRate() {
        if (amount > 0) {
            return amountFact * 100 / amount - 100;
        }
        return 0;
    }
}
