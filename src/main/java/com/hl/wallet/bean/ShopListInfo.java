/*
 * Shop query with a type, key, latitude, longitude and an int page that defaults to 0.
 */
package com.hl.wallet.bean;

public class ShopListInfo {
    public String typeId;
    public String key;
    public double lat;
    public double lng;
    public int page;
}
