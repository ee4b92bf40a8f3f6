/*
 * Holds a customer's hand-over history as a list of DataBean entries, with a count beside them.
 * Every field is a plain string behind a getter and setter. Nothing relates count to the list size
 * or orders the entries, so both arrive exactly as the reply sends them.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of getTransferList: the hand-over history of a customer.
 */
public class TransferBean {
    /**
     * Text, not a number, so parse it before any arithmetic.
     */
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One hand-over entry. createTime is a string, so sorting by time requires parsing it first.
     */
    public static class DataBean {
        private String createTime;
        private String transferNodeName;
        private String operateIdentityName;
        private String customerName;
        private String description;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTransferNodeName() {
            return transferNodeName;
        }

        public void setTransferNodeName(String transferNodeName) {
            this.transferNodeName = transferNodeName;
        }

        public String getOperateIdentityName() {
            return operateIdentityName;
        }

        public void setOperateIdentityName(String operateIdentityName) {
            this.operateIdentityName = operateIdentityName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
