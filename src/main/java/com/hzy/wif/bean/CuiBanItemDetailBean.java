/*
 * Maps one customer's deal-progress reply: the outer object only wraps a single data object, and
 * DataBean holds eleven string fields read back through getters. Every value, dates and amounts
 * included, stays text exactly as the reply carries it; nothing here parses, checks or formats it.
 */
package com.hzy.wif.bean;

/**
 * Reply of the deal-progress endpoints (customersInfoNORG, customersInfoNOQY, noLending,
 * noReturnMoney) for one customer.
 */
public class CuiBanItemDetailBean {
    /**
     * Null when the reply carries no data object, so it must be checked before reading any
     * DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String sellState;
        private String customerStatus;
        /**
         * subscribeDate and signTime hold whatever date text the reply contains; comparing or
         * sorting them needs parsing first.
         */
        private String subscribeDate;
        private String signTime;
        /**
         * earnest, dealPrice and contractPrice are strings, so a value such as "1200000.00" must
         * be parsed before any sum or comparison, and an absent price stays null rather than zero.
         */
        private String earnest;
        private String dealPrice;
        private String contractPrice;
        private String roomName;
        private String bank;
        private String progress;
        private String overdraft;

        public String getSellState() {
            return sellState;
        }

        public void setSellState(String sellState) {
            this.sellState = sellState;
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

        public String getEarnest() {
            return earnest;
        }

        public void setEarnest(String earnest) {
            this.earnest = earnest;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(String dealPrice) {
            this.dealPrice = dealPrice;
        }

        public String getContractPrice() {
            return contractPrice;
        }

        public void setContractPrice(String contractPrice) {
            this.contractPrice = contractPrice;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getOverdraft() {
            return overdraft;
        }

        public void setOverdraft(String overdraft) {
            this.overdraft = overdraft;
        }
    }
}
