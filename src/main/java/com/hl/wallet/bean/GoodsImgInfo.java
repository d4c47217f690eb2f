/*
 * Serializable image entry with an id, name, URL and integer sort order.
 */
package com.hl.wallet.bean;

import java.io.Serializable;

public class GoodsImgInfo implements Serializable {
    public String id;
    public String imgName;
    public String imgUrl;
    public int sortCode;
}
