/*
 * Serializable goods record with owner and type ids plus their names, text fields, integer
 * quantity, sort order and state, a double price, and a list of GoodsImgInfo images.
 */
package com.hl.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息
 */
public class GoodsInfo implements Serializable {
    public String id;
    public String imgName;
    public String imgUrl;
    public String code;
    public String model;
    public String ownerId;
    public String ownerName;
    public String typeId;
    public String typeTitle;
    public String title;
    public String remark;
    public int qty;
    public int sortCode;
    public int state;
    public double price;

    public List<GoodsImgInfo> images;
}
