/*
 * Holds a flat list of claimable customer rows, each with an id, name, phone, intention and last
 * contact time. The class stores strings as they are set and checks none of them. The list and any
 * field stay null until assigned.
 */
package com.hzy.wif.bean.mine;

import java.util.List;

/**
 * Reply of publicClient: the customers the user may claim.
 */
public class MineCustomerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String phone;
        private String intention;
        /**
         * lastContactTime is a string, so ordering customers by it works only if the reply's
         * format sorts correctly as text.
         */
        private String lastContactTime;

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

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public String getLastContactTime() {
            return lastContactTime;
        }

        public void setLastContactTime(String lastContactTime) {
            this.lastContactTime = lastContactTime;
        }
    }
}
