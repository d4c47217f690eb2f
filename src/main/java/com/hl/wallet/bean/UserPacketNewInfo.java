/*
 * Serializable request with UserPacketInfo's own fields minus the times and state, plus a pay
 * password.
 */
package com.hl.wallet.bean;

import java.io.Serializable;

public class UserPacketNewInfo implements Serializable {
    public String id;
    public String ownerId;
    public String conId;
    public int conType;
    public int type;
    public double totalAmount;
    public int totalNum;
    public double amount;
    public String remark;
    public String payPwd;
}
