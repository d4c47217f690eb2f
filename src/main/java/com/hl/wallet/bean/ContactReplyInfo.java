/*
 * Holds one reply, linked to its contact by contactId, with author id, name and text.
 */
package com.hl.wallet.bean;

public class ContactReplyInfo {
    public String id;
    public String contactId;
    public String userId;
    public String userName;
    public String remark;
    public String addTime;
}
