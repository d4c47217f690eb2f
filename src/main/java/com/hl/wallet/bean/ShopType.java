/*
 * Shop category; id and title come from the constructor, while imgName stays null until assigned.
 */
package com.hl.wallet.bean;

/**
 * 商铺类别
 */
public class ShopType {
    public String id;
    public String title;
    public String imgName;

    public ShopType(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgName() {
        return imgName;
    }
}
