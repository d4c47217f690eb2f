/*
 * Serializable fee bill for one user and one year and month, with a total, remark, payment state,
 * pay time and a list of RoomFeeDetail lines.
 */
package com.hl.wallet.bean;

import java.io.Serializable;
import java.util.List;

public class RoomFeeInfo implements Serializable {
    public String id;
    public String code;
    public String userId;
    public int year;
    public int month;
    public double totalAmt;
    public String remark;
    public int state;
    public String payTime;

    public List<RoomFeeDetail> details;


    /**
     * States 0 and 1 map to labels, and any other state returns an empty string.
     */
    public String getStateTitle() {
        switch (state) {
            case 0:
                return "未支付";
            case 1:
                return "已支付";
            default:
                return "";
        }
    }

    /**
     * One bill line with subject and room ids and titles, quantity, price and amount; it is
     * non-static, so it holds a reference to its RoomFeeInfo.
     */
    public class RoomFeeDetail implements Serializable {
        public String subjectId;
        public String subjectTitle;
        public String roomId;
        public String roomTitle;
        public int qty;
        public double price;
        public double amount;
    }

}
