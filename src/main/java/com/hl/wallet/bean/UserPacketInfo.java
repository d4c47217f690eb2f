/*
 * Serializable packet record with owner and con ids, con type, type, total amount and count,
 * amount, remark, begin and end times, and state. It also carries the owning EaseUser and a list
 * of per-user detail entries.
 */
package com.hl.wallet.bean;

import com.hl.easeui.domain.EaseUser;

import java.io.Serializable;
import java.util.List;

public class UserPacketInfo implements Serializable {
    public String id;
    public String ownerId;
    public String conId;
    public int conType;
    public int type;
    public double totalAmount;
    public int totalNum;
    public double amount;
    public String remark;
    public String endTime;
    public String begTime;
    public int state;

    public EaseUser owner;
    public List<UserPacketDetailInfo> details;

    /**
     * Per-user entry with amount, open time, state and EaseUser; it is non-static, so each entry
     * holds a reference to an enclosing UserPacketInfo.
     */
    public class UserPacketDetailInfo implements Serializable {
        public String id;
        public String userId;
        public double amount;
        public String openTime;
        public int state;

        public EaseUser user;
    }
}
