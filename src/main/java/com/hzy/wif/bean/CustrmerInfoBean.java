/*
 * Maps one customer's profile reply: an outer object wrapping a single DataBean of thirteen string
 * fields, filled from the JSON and read back through getters. Nothing here validates or converts a
 * value, so idNumber, phone, area and price stay text as sent, and any field the reply omits stays
 * null.
 */
package com.hzy.wif.bean;

/**
 * Reply of getInfoById: the customer's registered information.
 */
public class CustrmerInfoBean {
    /**
     * Null when the reply carries no data object; check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String idNumber;
        /**
         * sex is text, not a flag or a number, so its values are whatever the reply sends.
         */
        private String sex;
        private String phone;
        /**
         * intention, purpose and houseType share names with lists in DictInfoBean. To match one
         * against those entries, compare strings with IntentionBean's or PurposeBean's id,
         * HouseTypeBean's code, or any entry's name.
         */
        private String intention;
        private String purpose;
        private String houseType;
        private String remark;
        private String address;
        private String profession;
        /**
         * area and price are strings, so a value like "90" needs parsing before any arithmetic.
         */
        private String area;
        private String price;
        private String sourceName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }
    }
}
