/*
 * Serializable shop record. The server fields sit beside distanceValue and distance, which the
 * client fills in. Callers can read every field directly or through its getter.
 */
package com.hl.wallet.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商铺信息（编号即店主的用户编号）
 */
public class ShopInfo implements Serializable {
    public String id;
    public String typeId;
    public String name;
    public String imgUrl;
    public String remark;
    public double lat;
    public double lng;
    public String shopHours;
    public String phone;
    public String address;
    public List<String> images = new ArrayList<>();

    /** 与当前位置的距离（米），及其显示文字；仅客户端使用 */
    public float distanceValue;
    public String distance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRemark() {
        return remark;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getShopHours() {
        return shopHours;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getImages() {
        // A null list is replaced by an empty one, which is stored, so callers always get a list
        // they can add to.
        return images == null ? images = new ArrayList<>() : images;
    }
}
