/*
 * Pairs a goods id with the integer state to set.
 */
package com.hl.wallet.bean;

/**
 * 商品状态修改
 */
public class GoodsStateInfo {
    public String id;
    public int state;
}
