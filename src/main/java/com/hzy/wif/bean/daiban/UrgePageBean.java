/*
 * Groups the urging summary into four parallel lists: customers not yet subscribed, not signed,
 * not lent and not rebated. Each entry holds only a customer name. Each list is set and read on
 * its own and may be null independently of the others.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of urgePage: the first customers of each urging list.
 */
public class UrgePageBean {
    private List<UrgeBean> noSubscribe;
    private List<UrgeBean> noSigning;
    private List<UrgeBean> noLend;
    private List<UrgeBean> noRebate;

    public List<UrgeBean> getNoSubscribe() {
        return noSubscribe;
    }

    public void setNoSubscribe(List<UrgeBean> noSubscribe) {
        this.noSubscribe = noSubscribe;
    }

    public List<UrgeBean> getNoSigning() {
        return noSigning;
    }

    public void setNoSigning(List<UrgeBean> noSigning) {
        this.noSigning = noSigning;
    }

    public List<UrgeBean> getNoLend() {
        return noLend;
    }

    public void setNoLend(List<UrgeBean> noLend) {
        this.noLend = noLend;
    }

    public List<UrgeBean> getNoRebate() {
        return noRebate;
    }

    public void setNoRebate(List<UrgeBean> noRebate) {
        this.noRebate = noRebate;
    }

    public static class UrgeBean {
        /**
         * The customer name is the only field an entry carries, so a row has no id to open a
         * record from.
         */
        private String customerName;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }
    }
}
