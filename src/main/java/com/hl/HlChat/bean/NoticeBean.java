package com.hl.HlChat.bean;

/** A system notice: shown as the web page at url. */
public class NoticeBean {
    public String id;
    public String title;
    public String url;
}
