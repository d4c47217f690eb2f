/*
 * Holds two flags, auth and success, and a message string.
 */
package com.hl.wallet.bean;

public class BaseBean {
    public boolean auth;
    public boolean success;
    public String message;
}
