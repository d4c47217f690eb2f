/*
 * Serializable request record with content, state, userState, add time, and backId, backName,
 * backTime and feedback fields.
 */
package com.hl.wallet.bean;

import java.io.Serializable;

public class TransferRequestInfo implements Serializable {
    public String id;
    public String addTime;
    public String content;
    public int state;
    public String backId;
    public String backName;
    public String backTime;
    public String feedback;
    public int userState;

    /**
     * Only state 1 returns "已处理"; 0 and every other value, negatives included, fall through to
     * "未处理".
     */
    public String getStateTitle() {
        switch (state) {
            case 1:
                return "已处理";
            case 0:
            default:
                return "未处理";
        }
    }

}
