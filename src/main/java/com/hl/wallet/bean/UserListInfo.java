/*
 * User search query whose page starts at 1, while key and loginCode default to null.
 */
package com.hl.wallet.bean;

/**
 * 用户搜索
 */
public class UserListInfo {
    public int page = 1;
    public String key;
    public String loginCode;
}
