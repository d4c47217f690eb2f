/*
 * Order query filter with owner, bill id, free-text where clause, state and date range.
 */
package com.hl.wallet.bean;

import com.hl.HlChat.bean.CommQueryInfo;

/**
 * 订单查询
 */
public class OrderListInfo extends CommQueryInfo {
    public String ownerId;
    public String billId;
    public String where;
    public int state = -1;
    public String beginDate;
    public String endDate;

    /**
     * Starts paging at page 1, using the page field from CommQueryInfo, while state stays at -1
     * unless it is set.
     */
    public OrderListInfo() {
        page = 1;
    }
}
