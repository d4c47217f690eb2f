/*
 * Holds a transfer id, receiver id, double amount and pay password.
 */
package com.hl.wallet.bean;

public class MoneyTransferInfo {
    public String id;
    public String receiveId;
    public double amount;
    public String payPwd;
}
