/*
 * Holds the advisers a search found, as a list of id, name and phone. The list is null until set,
 * so a missing list and an empty result are different cases for callers.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of selectUser (read with fastjson): advisers matching a name or phone.
 */
public class SelectUserBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * StringSelectModel has id, name and phone fields too, so a row can be copied into it
         * field by field for the selection lists.
         */
        private String id;
        private String name;
        private String phone;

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
    }
}
