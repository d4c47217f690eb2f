/*
 * Serializable goods category whose children list holds categories of the same type, so categories
 * can form a tree.
 */
package com.hl.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品类别
 */
public class GoodsTypeInfo implements Serializable {
    public String id;
    public String title;
    public String imgUrl;
    public String remark;

    public List<GoodsTypeInfo> children;

    /**
     * Returns only the title, so anything that shows this object through toString displays the
     * title, and a null title gives null.
     */
    @Override
    public String toString() {
        return title;
    }
}
