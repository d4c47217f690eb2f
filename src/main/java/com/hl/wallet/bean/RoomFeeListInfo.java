/*
 * Fee query filter that adds owner, detail and state options to CommQueryInfo.
 */
package com.hl.wallet.bean;

import com.hl.HlChat.bean.CommQueryInfo;

public class RoomFeeListInfo extends CommQueryInfo {
    /**
     * 业主编号，为空查询所有
     */
    public String ownerId;

    /**
     * 是否查询明细
     */
    public boolean queryDetail;
    /**
     * 0未支付，1已支付，-1全部
     */
    public int state = -1;

    /**
     * Starts at page 1 and asks for no detail lines unless the field is set afterwards.
     */
    public RoomFeeListInfo() {
        this.page = 1;
        queryDetail = false;
    }
}
