/*
 * Lists the customers in reception, each with id, name, phone, creation time and two status codes
 * kept as ints. CustomerBean.CustomerModel holds fields of the same names as Strings. Moving a row
 * from one to the other therefore needs a conversion, such as String.valueOf(arriveScene) one way
 * and Integer.parseInt the other.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of receptionList: customers being received. arriveScene and isRegister are numbers here.
 */
public class ReceptionListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String phone;
        private String createTime;
        /**
         * An int, so a value missing from the reply reads as 0, the same as a 0 that was sent.
         */
        private int arriveScene;
        /**
         * Defaults the same way: an absent value is 0.
         */
        private int isRegister;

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getArriveScene() {
            return arriveScene;
        }

        public void setArriveScene(int arriveScene) {
            this.arriveScene = arriveScene;
        }

        public int getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(int isRegister) {
            this.isRegister = isRegister;
        }
    }
}
