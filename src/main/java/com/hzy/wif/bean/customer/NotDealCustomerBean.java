/*
 * Has the same three levels as the other grouped replies: a status code over adviser groups over
 * customer rows. Here the groups sit under list rather than data, so code that reads one of those
 * replies cannot swap in this bean. Its rows carry the most fields of the grouped beans, adding
 * the deal columns to the contact and status fields. Every member is an unchecked getter or setter
 * that passes references straight through.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of unSubscriptionCustomer and unSignContractCustomer (read with fastjson; code compared as
 * a number): customers grouped by adviser, each with the date, room, pay type, state and bank of its
 * furthest deal (empty when it has none).
 */
public class NotDealCustomerBean {
    /**
     * A primitive int, so a reply with no code reads as 0.
     */
    private int code;
    /**
     * The property is named list, not data. When properties are matched by name, only a list key
     * in the reply fills it.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One adviser group. num is a separate int and may differ from the size of customerList.
     */
    public static class ListBean {
        private String createUserName;
        private int num;
        private List<CustomerListBean> customerList;

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<CustomerListBean> getCustomerList() {
            return customerList;
        }

        public void setCustomerList(List<CustomerListBean> customerList) {
            this.customerList = customerList;
        }

        /**
         * A customer row of eleven string fields. The deal columns sellTime, roomInfo, payType,
         * sellState and bank can be null if absent as well as empty, so display code must handle
         * both cases.
         */
        public static class CustomerListBean {
            private String id;
            private String name;
            private String phone;
            private String content;
            private String lastContactTime;
            /**
             * Plain text, and this class does not fix the set of values it can take.
             */
            private String customerStatus;
            /**
             * A date kept as text, so sorting or comparing by it requires parsing first.
             */
            private String sellTime;
            private String roomInfo;
            private String payType;
            private String sellState;
            private String bank;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLastContactTime() {
                return lastContactTime;
            }

            public void setLastContactTime(String lastContactTime) {
                this.lastContactTime = lastContactTime;
            }

            public String getCustomerStatus() {
                return customerStatus;
            }

            public void setCustomerStatus(String customerStatus) {
                this.customerStatus = customerStatus;
            }

            public String getSellTime() {
                return sellTime;
            }

            public void setSellTime(String sellTime) {
                this.sellTime = sellTime;
            }

            public String getRoomInfo() {
                return roomInfo;
            }

            public void setRoomInfo(String roomInfo) {
                this.roomInfo = roomInfo;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getSellState() {
                return sellState;
            }

            public void setSellState(String sellState) {
                this.sellState = sellState;
            }

            public String getBank() {
                return bank;
            }

            public void setBank(String bank) {
                this.bank = bank;
            }
        }
    }
}
