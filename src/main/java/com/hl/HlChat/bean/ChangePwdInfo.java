package com.hl.HlChat.bean;

/** Body of UserChangePwd / UserChangePayPwd. */
public class ChangePwdInfo {
    public String pwdOld;
    public String pwdNew;
}
