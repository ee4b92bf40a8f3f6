package com.hzy.wif.bean.mine;

import com.hzy.wif.bean.LoginBean;

/**
 * Reply of getUserInfo: the user's profile, under info.
 */
public class UserBean {
    /**
     * Reuses LoginBean.DataBean, so the profile has the same shape as the data of the login reply.
     * A change there changes this reply too.
     */
    private LoginBean.DataBean info;

    public LoginBean.DataBean getInfo() {
        return info;
    }

    public void setInfo(LoginBean.DataBean info) {
        this.info = info;
    }
}
