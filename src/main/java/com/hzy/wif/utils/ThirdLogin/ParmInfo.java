package com.hzy.wif.utils.ThirdLogin;

/** Values kept during a third-party sign-in (the WeChat openid). */
public class ParmInfo {
    /**
     * Null until setOpenId is called.
     */
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
