/*
 * Maps a list reply of customers to urge, with one DataBean per row in the reply's order. Each row
 * repeats five fields of CuiBanItemDetailBean's DataBean under the same names (customerStatus,
 * subscribeDate, signTime, roomName, overdraft) and adds id, customerName and customerPhone; all
 * eight are strings.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of noSubscribe, noSigning, noLend and noRebate: the customers to urge.
 */
public class CuiBanListItemBan {
    /**
     * Null when the reply has no data key and empty when it lists no customers; code that counts
     * or iterates rows has to tell these two apart.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is a string, so it is passed on and compared as text, never as a number.
         */
        private String id;
        private String customerName;
        private String customerPhone;
        private String customerStatus;
        private String subscribeDate;
        private String signTime;
        private String roomName;
        private String overdraft;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getCustomerStatus() {
            return customerStatus;
        }

        public void setCustomerStatus(String customerStatus) {
            this.customerStatus = customerStatus;
        }

        public String getSubscribeDate() {
            return subscribeDate;
        }

        public void setSubscribeDate(String subscribeDate) {
            this.subscribeDate = subscribeDate;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getOverdraft() {
            return overdraft;
        }

        public void setOverdraft(String overdraft) {
            this.overdraft = overdraft;
        }
    }
}
