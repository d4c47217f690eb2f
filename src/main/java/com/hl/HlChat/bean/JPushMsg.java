package com.hl.HlChat.bean;

/** A push message: its type (8 = notice) and its payload as JSON text. */
public class JPushMsg {
    public int msgType;
    public String msgObj;
}
