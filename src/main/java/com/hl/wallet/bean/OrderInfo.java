/*
 * Serializable order record with owner, user and receiver details, a remark, integer state, add
 * time, total amount and a list of OrderItem lines. Each item holds a goods id, quantity, price
 * and a nested GoodsInfo, and getStateTitle turns the state code into a display label.
 */
package com.hl.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable {
    public String id;
    public String code;
    public String ownerId;
    public String ownerName;
    public String ownerImgUrl;
    public String ownerPhone;
    public String userId;
    public String userName;
    public String userImgUrl;
    public String userPhone;
    public String receiverName;
    public String receiverPhone;
    public String receiverAddress;
    public String remark;
    public int state;
    public String addTime;
    public double totalAmt;

    public List<OrderItem> items;

    /**
     * This is a non-static inner class, so each item instance keeps a reference to an enclosing
     * OrderInfo.
     */
    public class OrderItem implements Serializable {
        public String goodsId;
        public int qty;
        public double price;

        public GoodsInfo goods;
    }

    /**
     * Codes 0 to 3 map to fixed labels, and any other code returns an empty string.
     */
    public String getStateTitle() {
        switch (state) {
            case 0:
                return "下单";
            case 1:
                return "付款";
            case 2:
                return "发货";
            case 3:
                return "取消";
            default:
                return "";
        }
    }
}
