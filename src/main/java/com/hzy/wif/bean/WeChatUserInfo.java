/*
 * One class serves both WeChat replies, so each reply fills only its own fields and leaves the
 * rest null. The token reply sets openid and access_token. The profile reply sets openid,
 * nickname, headimgurl and sex. Because the field names keep WeChat's underscore style, the
 * accessors read getAccess_token.
 */
package com.hzy.wif.bean;

/**
 * WeChat's replies, under WeChat's own key names: oauth2/access_token (openid, access_token) and
 * sns/userinfo (openid and the profile).
 */
public class WeChatUserInfo {
    private String openid;
    private String access_token;
    private String nickname;
    private String headimgurl;
    /**
     * Kept as the String received; any mapping to a local code happens outside this class.
     */
    private String sex;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
