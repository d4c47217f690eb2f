/*
 * Goods query filter by id, owner, type and state, taking its paging fields from CommQueryInfo.
 */
package com.hl.wallet.bean;

import com.hl.HlChat.bean.CommQueryInfo;

/**
 * 商品查询
 */
public class GoodsListInfo extends CommQueryInfo {
    public String id;
    public String ownerId;
    public String typeId;
    public int state;
}
