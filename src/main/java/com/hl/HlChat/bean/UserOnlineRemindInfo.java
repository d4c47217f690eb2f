package com.hl.HlChat.bean;

/** Body of UserOnlineRemind: type 0 text, 1 voice call, 2 video call; the target's login code and nickname. */
public class UserOnlineRemindInfo {
    public int type;
    public String username;
    public String nickName;
}
