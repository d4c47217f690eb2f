/*
 * Pairs a title with an int resource id; the no-arg constructor leaves title null and resId 0.
 */
package com.hl.wallet.bean;

public class TitleBean {
    public String title;
    public int resId;

    public TitleBean() {
    }

    public TitleBean(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }
}
