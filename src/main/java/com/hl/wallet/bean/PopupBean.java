/*
 * Filter option: id, title and a checked flag that can be changed in place.
 */
package com.hl.wallet.bean;

/**
 * 下拉筛选项
 */
public class PopupBean {
    public String id;
    public String title;
    public boolean isChecked;

    public PopupBean(String id, String title, boolean isChecked) {
        this.id = id;
        this.title = title;
        this.isChecked = isChecked;
    }
}
