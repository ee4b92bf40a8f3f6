/*
 * Models an adviser-grouped customer reply under the list key, with a status code and a message
 * alongside. Its rows have the same first six fields as NotDealCustomerBean's rows but no deal
 * columns. Any deal properties in the reply therefore have no field to land in here. Like the
 * other beans, it stores and returns references without copying or checking them.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of unSubscriptionCustomer as the overdue list reads it (fastjson; code compared as a
 * number).
 */
public class OverDueCustomerBean {
    /**
     * A primitive int, so a missing code reads as 0.
     */
    private int code;
    /**
     * Sits beside code and is stored as given. It is null when the reply has no message.
     */
    private String msg;
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One adviser group. num is stored independently of customerList, so the two can disagree.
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
         * A customer row without the deal columns. lastContactTime and customerStatus are strings,
         * so the caller must parse or compare them itself.
         */
        public static class CustomerListBean {
            private String id;
            private String name;
            private String phone;
            private String content;
            private String lastContactTime;
            private String customerStatus;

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
        }
    }
}
