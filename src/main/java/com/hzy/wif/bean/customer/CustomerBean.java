/*
 * Holds one page of customers with the total across all pages, plus the reply's message. Since
 * each page comes with the total, a list can tell whether more rows remain by comparing the rows
 * loaded so far with total. For example, total 45 with pages of 20 gives three pages, the last
 * holding 5. Every customer field is a String, codes included.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of getClientList: one page of customers and the total count.
 */
public class CustomerBean {
    /**
     * The reply's message text, kept beside data; this class never checks it.
     */
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A count across all pages, not the size of records, and 0 when absent.
         */
        private int total;
        /**
         * Holds only the current page, and is null when the reply carries none.
         */
        private List<CustomerModel> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CustomerModel> getRecords() {
            return records;
        }

        public void setRecords(List<CustomerModel> records) {
            this.records = records;
        }
    }

    /**
     * One customer row. type "1" is a registered customer, "2" a phone customer (shown by
     * callName); arriveScene "0" none, "1" arrived, "2" in reception; isRegister "0" not yet
     * registered; isFocus "1" followed.
     */
    public static class CustomerModel {
        private String id;
        private String name;
        /**
         * Read instead of name for type "2" rows, so both fields are carried even though a row
         * shows only one.
         */
        private String callName;
        private String phone;
        private String createTime;
        private String lastContactTime;
        private String imagePath;
        private String intention;
        private String customerStatus;
        /**
         * The codes are Strings, so a check must use "1".equals(type) rather than ==, and a null
         * type matches neither value.
         */
        private String type;
        /**
         * Takes three values, so a yes/no test on it drops a case. Compare it with each code by
         * equals.
         */
        private String arriveScene;
        /**
         * Only "0" is named here, so a test should match "0" rather than assume what other values
         * mean.
         */
        private String isRegister;
        private String faceId;
        /**
         * Only "1" is given a meaning here, so test for "1" rather than for any other value.
         */
        private String isFocus;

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

        public String getCallName() {
            return callName;
        }

        public void setCallName(String callName) {
            this.callName = callName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastContactTime() {
            return lastContactTime;
        }

        public void setLastContactTime(String lastContactTime) {
            this.lastContactTime = lastContactTime;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public String getCustomerStatus() {
            return customerStatus;
        }

        public void setCustomerStatus(String customerStatus) {
            this.customerStatus = customerStatus;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getArriveScene() {
            return arriveScene;
        }

        public void setArriveScene(String arriveScene) {
            this.arriveScene = arriveScene;
        }

        public String getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(String isRegister) {
            this.isRegister = isRegister;
        }

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public String getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(String isFocus) {
            this.isFocus = isFocus;
        }
    }
}
