package com.hl.HlChat.bean;

/** Body of UserFindPwd: login code, SMS code and the new login password. */
public class RegisterInfo {
    public String username;
    public String authCode;
    public String loginPwd;
}
