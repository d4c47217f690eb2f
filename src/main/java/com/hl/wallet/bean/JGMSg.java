/*
 * Holds a message type string and a message id.
 */
package com.hl.wallet.bean;

public class JGMSg {
    public String msgType;
    public String msgId;
}
