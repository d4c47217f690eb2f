/*
 * Holds one parameter name with its string value.
 */
package com.hl.wallet.bean;

public class SysParam {
    public String param;
    public String value;
}
