/*
 * Bill record with public fields and matching getters; amount and account amount are doubles, and
 * addTime is kept as text.
 */
package com.hl.wallet.bean;

/**
 * 资金记录（账单）
 */
public class MoneyInfo {
    public long no;
    public String userImg;
    public String typeTitle;
    public String addTime;
    public String userName;
    public double amount;
    public double accountAmount;

    public long getNo() { return no; }
    public String getUserImg() { return userImg; }
    public String getTypeTitle() { return typeTitle; }
    public String getAddTime() { return addTime; }
    public String getUserName() { return userName; }
    public double getAmount() { return amount; }
    public double getAccountAmount() { return accountAmount; }
}
