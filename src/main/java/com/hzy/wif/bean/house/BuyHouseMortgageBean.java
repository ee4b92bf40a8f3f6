/*
 * Holds a loan quote under data, with the down payment, the loan amount and two housing-fund
 * rates, all as text. The class computes nothing from them, so a caller that needs monthly figures
 * must parse these strings and work them out itself.
 */
package com.hzy.wif.bean.house;

/**
 * Reply of businessPage: the down payment and loan for a ratio, and the housing-fund rates (up to
 * five years, above five years).
 */
public class BuyHouseMortgageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String downPayment;
        private String loanAmount;
        /**
         * The rates arrive as strings in whatever format the reply uses, percent or fraction, so
         * parse them before use.
         */
        private String fundRateDown;
        private String fundRateUp;

        public String getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(String downPayment) {
            this.downPayment = downPayment;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getFundRateDown() {
            return fundRateDown;
        }

        public void setFundRateDown(String fundRateDown) {
            this.fundRateDown = fundRateDown;
        }

        public String getFundRateUp() {
            return fundRateUp;
        }

        public void setFundRateUp(String fundRateUp) {
            this.fundRateUp = fundRateUp;
        }
    }
}
