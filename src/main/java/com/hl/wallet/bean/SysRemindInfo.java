/*
 * Holds a gather id, unread notice and transfer request counts, an unpaid fee count and a user
 * amount.
 */
package com.hl.wallet.bean;

public class SysRemindInfo {
    /**
     * 默认收款code
     */
    public String gatherId;

    public int unReadNoticeCount;
    public int unReadTransferRequestCount;
    public int unPaidFeeCount;
    public double userAmount;


}
