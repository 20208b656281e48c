// Stand-in for the Umeng social SDK class com.umeng.socialize.bean.UMFriend: a friend on a
// platform.
package com.umeng.socialize.bean;

public class UMFriend {
    private String fid;
    private String name;
    private String icon;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
