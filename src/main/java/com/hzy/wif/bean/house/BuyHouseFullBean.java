/*
 * Holds the full-payment figures under data: a discount amount and an actual amount, both as
 * strings. The class does no arithmetic, so any relation between the two is whatever the reply
 * sent.
 */
package com.hzy.wif.bean.house;

/**
 * Reply of fullPayment: the discount and the price after it.
 */
public class BuyHouseFullBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String discountAmount;
        private String actualAmount;

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }
    }
}
