/*
 * Pairs an EaseUser owner with a double amount.
 */
package com.hl.wallet.bean;

import com.hl.easeui.domain.EaseUser;

public class MoneyRcvLoadInfo {
    public EaseUser owner;
    public double amount;
}
