/*
 * Carries one goods id and an integer quantity.
 */
package com.hl.wallet.bean;

public class CartUpdateInfo {
    /**
     * 商品编号
     */
    public String goodsId;

    /**
     * 数量
     */
    public int qty;
}
