package com.hl.HlChat.bean;

/**
 * Paging query sent to the list endpoints: the page, from 1, and the user it is for.
 */
public class CommQueryInfo {
    public int page = 1;
    public String userId;
}
