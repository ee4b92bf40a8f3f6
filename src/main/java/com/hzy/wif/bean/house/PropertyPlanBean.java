/*
 * Holds a purchase plan under data. It covers the payment type, down-payment ratio, down-payment
 * and loan amounts, rate, number of months and repayment method. It also holds the resulting
 * monthly payment, monthly decrease, total interest and total repayment. Every value is a string,
 * so the class computes none of them and only carries what the reply or a caller sets. The inner
 * class is Serializable, so a plan can be passed whole through Java serialization, while the outer
 * wrapper is not.
 */
package com.hzy.wif.bean.house;

import java.io.Serializable;

/**
 * Reply of beginCount: the saved purchase plan and its mortgage figures.
 */
public class PropertyPlanBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * payType "0" full payment, "1" commercial loan, "2" provident-fund loan; repaymentMethod "0" equal instalments, "1" equal principal.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String customerId;
        /**
         * payType and repaymentMethod are compared as text against the codes listed above, for
         * example "1".equals(payType) for a commercial loan.
         */
        private String payType;
        private String downRate;
        private String downPayment;
        private String loanTotal;
        private String lendingRate;
        /**
         * monthlyNumber is the loan term in months as text; a 30-year loan would be "360".
         */
        private String monthlyNumber;
        private String repaymentMethod;
        private String monthlyRepayment;
        private String decrease;
        private String interestTotal;
        /**
         * The totals are stored beside the inputs they come from, and nothing here recomputes
         * them. Changing loanTotal or lendingRate through a setter leaves the monthly and total
         * figures as they were until they are set again.
         */
        private String repaymentTotal;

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

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getDownRate() {
            return downRate;
        }

        public void setDownRate(String downRate) {
            this.downRate = downRate;
        }

        public String getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(String downPayment) {
            this.downPayment = downPayment;
        }

        public String getLoanTotal() {
            return loanTotal;
        }

        public void setLoanTotal(String loanTotal) {
            this.loanTotal = loanTotal;
        }

        public String getLendingRate() {
            return lendingRate;
        }

        public void setLendingRate(String lendingRate) {
            this.lendingRate = lendingRate;
        }

        public String getMonthlyNumber() {
            return monthlyNumber;
        }

        public void setMonthlyNumber(String monthlyNumber) {
            this.monthlyNumber = monthlyNumber;
        }

        public String getRepaymentMethod() {
            return repaymentMethod;
        }

        public void setRepaymentMethod(String repaymentMethod) {
            this.repaymentMethod = repaymentMethod;
        }

        public String getMonthlyRepayment() {
            return monthlyRepayment;
        }

        public void setMonthlyRepayment(String monthlyRepayment) {
            this.monthlyRepayment = monthlyRepayment;
        }

        public String getDecrease() {
            return decrease;
        }

        public void setDecrease(String decrease) {
            this.decrease = decrease;
        }

        public String getInterestTotal() {
            return interestTotal;
        }

        public void setInterestTotal(String interestTotal) {
            this.interestTotal = interestTotal;
        }

        public String getRepaymentTotal() {
            return repaymentTotal;
        }

        public void setRepaymentTotal(String repaymentTotal) {
            this.repaymentTotal = repaymentTotal;
        }
    }
}
