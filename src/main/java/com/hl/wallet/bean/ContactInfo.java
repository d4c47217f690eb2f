/*
 * Holds one contact record with its remark, user state, add time and list of replies.
 */
package com.hl.wallet.bean;

import java.util.List;

public class ContactInfo {
    public String id;
    public String remark;
    public int userState;
    public String addTime;
    public List<ContactReplyInfo> replies;
}
