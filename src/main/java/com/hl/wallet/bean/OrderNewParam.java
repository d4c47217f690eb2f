/*
 * Serializable bundle of one ShopInfo and a list of GoodsInfo.
 */
package com.hl.wallet.bean;

import java.io.Serializable;
import java.util.List;

public class OrderNewParam implements Serializable {
    public List<GoodsInfo> goods;
    public ShopInfo shop;
}
