/*
 * Holds the project's advisers as a flat list of userId and realName pairs under a numeric status
 * code.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of managerGetTeam (read with fastjson; code compared as a number): the advisers of the
 * project.
 */
public class TeamBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One adviser. userId and realName are strings passed through unchanged, and nothing here
     * checks them for null or for duplicates across the list.
     */
    public static class DataBean {
        private String userId;
        private String realName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
