/*
 * Grid item: a display name and an image name.
 */
package com.hl.wallet.bean;

/**
 * 网格项：名称和图片
 */
public class Model {
    public String name;
    public String imgName;

    public Model(String name, String imgName) {
        this.name = name;
        this.imgName = imgName;
    }
}
