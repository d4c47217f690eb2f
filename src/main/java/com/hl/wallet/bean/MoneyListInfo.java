package com.hl.wallet.bean;

public class MoneyListInfo {
    /**
     * 0：全部 1收入 2支出
     */
    public int type = 0;
    public long no;
    //类别id
    public String shopTypeId;

}
