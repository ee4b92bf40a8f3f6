/*
 * Maps the client search reply into a list of DataBean rows. Each row holds the client's id, name
 * and phone, the name and phone of the user who created the client, and caseState; every field but
 * caseState is a string.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of selectClient (read with fastjson): clients matching a name or phone. caseState is a
 * number: 0 off line, 1 on line, 2 in reception.
 */
public class CustomerQueryBean {
    /**
     * Null when the reply lacks data; an empty list means no client matched.
     */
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
        private String createUserName;
        private String createUserPhone;
        /**
         * Because it is an int, a reply without caseState leaves it at 0, which reads as off line;
         * a value such as 3 passes through unchecked.
         */
        private int caseState;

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

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getCreateUserPhone() {
            return createUserPhone;
        }

        public void setCreateUserPhone(String createUserPhone) {
            this.createUserPhone = createUserPhone;
        }

        public int getCaseState() {
            return caseState;
        }

        public void setCaseState(int caseState) {
            this.caseState = caseState;
        }
    }
}
