/*
 * Request for a new order at one shop. The goods and their quantities are packed into the single
 * goodsIds string, and the receiver name, phone, address and a remark travel alongside it.
 */
package com.hl.wallet.bean;

public class OrderNewInfo {
    /**
     * 店铺编号
     */
    public String ownerId;

    /**
     * 逗号分隔的商品编号
     * {商品编号}-{数量},{商品编号}-{数量}
     */
    public String goodsIds;

    /**
     * 接收姓名
     */
    public String receiverName;

    /**
     * 接收电话
     */
    public String receiverPhone;

    /**
     * 接收地址
     */
    public String receiverAddress;

    /**
     * 备注
     */
    public String remark;
}
