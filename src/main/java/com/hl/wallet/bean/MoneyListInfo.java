package com.hl.wallet.bean;

public class MoneyListInfo {
    /**
     * -1：全部 0收入 1支出 (R.array.type_balance 的序号)
     */
    public int type = 0;
    public long no;
    //类别id
    public String shopTypeId;

}
