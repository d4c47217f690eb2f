package com.hl.HlChat.bean;

/** Item of VersionLoad: the version on the server and its release note. */
public class VersionBean {
    public String versionStore;
    public String versionStoreRemark;
}
