/*
 * Holds a flat list of public-pool customers under data, with a status code and a message. Each
 * row also has a boolean that a screen can toggle. Every row field comes from the reply except
 * select, which stays false until a caller sets it. That keeps the selection state on the same
 * objects that the list shows.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of publicCustomerList (read with fastjson; code compared as a number): the public pool.
 * select is a local flag.
 */
public class PublicCustomerBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One pool customer. Unlike the grouped beans, it carries createUserName on the row itself.
     * recycleTimes stays a string.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String phone;
        private String recycleTimes;
        private String reason;
        private String followWay;
        private String createUserName;
        /**
         * A primitive boolean, so each newly built row starts unselected. A caller gathering the
         * chosen rows has to check isSelect on each one.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRecycleTimes() {
            return recycleTimes;
        }

        public void setRecycleTimes(String recycleTimes) {
            this.recycleTimes = recycleTimes;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getFollowWay() {
            return followWay;
        }

        public void setFollowWay(String followWay) {
            this.followWay = followWay;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
