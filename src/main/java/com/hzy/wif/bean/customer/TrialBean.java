/*
 * Holds the purchase plans for one customer as a list of DataBean entries, with no status code or
 * count of its own. Each entry links a plan id to the customer, room, house resource and project
 * ids, and records when it was made and how it is paid.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of selectByClientId: the purchase plans worked out for a customer.
 */
public class TrialBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One plan. Every field is a string, including the ids and createTime, so comparing ids means
     * string equality and ordering by time needs parsing.
     */
    public static class DataBean {
        private String id;
        private String customerId;
        private String roomName;
        private String createTime;
        private String payType;
        private String houseResourcesId;
        private String proId;
        /**
         * A single string. Splitting it into two coordinates is up to the caller, and this class
         * fixes neither the separator nor the order.
         */
        private String longitudeLatitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getHouseResourcesId() {
            return houseResourcesId;
        }

        public void setHouseResourcesId(String houseResourcesId) {
            this.houseResourcesId = houseResourcesId;
        }

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getLongitudeLatitude() {
            return longitudeLatitude;
        }

        public void setLongitudeLatitude(String longitudeLatitude) {
            this.longitudeLatitude = longitudeLatitude;
        }
    }
}
