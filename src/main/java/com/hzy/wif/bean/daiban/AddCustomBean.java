/*
 * Holds one customer record under data, used both to show an existing customer and as the working
 * copy of the add-customer form. The screen reads a reply into DataBean and changes its fields
 * through the setters as the user edits. It then sends the same object's values back, so one
 * instance carries state across the whole edit. Nothing here checks or converts values: every
 * field is a string and any field not yet filled is null. Multi-choice fields change meaning
 * between reading and sending.
 */
package com.hzy.wif.bean.daiban;

/**
 * Reply of getRegisterClientById and getCustomerInfoCall; also the form state of the add-customer
 * screen, which sends data back through registerClient.
 */
public class AddCustomBean {
    /**
     * The only member. Callers must check it for null before reaching any field, because a reply
     * without data leaves it unset.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Multi-choice values are comma-joined (names when read, codes when sent).
     */
    public static class DataBean {
        /**
         * Null until set. This class itself does not tell a new record from an existing one.
         */
        private String id;
        private String name;
        private String callName;
        /**
         * Plain strings, like phone, with no format check here.
         */
        private String idNumber;
        private String phone;
        /**
         * Text, and this class does not fix the set of values it can take.
         */
        private String sex;
        private String remark;
        /**
         * Fields such as this can hold several comma-joined choices. A value read from a reply
         * holds names, and it must be turned into codes before it goes back. Sending it unchanged
         * would put names where codes are expected, or mix names and codes in one field.
         */
        private String intention;
        private String purpose;
        private String houseType;
        private String familyStructure;
        private String profession;
        private String address;
        private String sourceName;
        /**
         * Kept as a string, like area and age. Any numeric check or formatting belongs to the
         * caller, and null means not filled.
         */
        private String price;
        private String area;
        private String workArea;
        private String concerns;
        private String qualifications;
        private String nature;
        private String age;
        /**
         * A separate field from houseType, so editing one leaves the other unchanged.
         */
        private String yxHouseType;
        /**
         * A time kept as text. Its format is whatever the reply or the form puts in it.
         */
        private String followUpTime;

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

        public String getCallName() {
            return callName;
        }

        public void setCallName(String callName) {
            this.callName = callName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getFamilyStructure() {
            return familyStructure;
        }

        public void setFamilyStructure(String familyStructure) {
            this.familyStructure = familyStructure;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getWorkArea() {
            return workArea;
        }

        public void setWorkArea(String workArea) {
            this.workArea = workArea;
        }

        public String getConcerns() {
            return concerns;
        }

        public void setConcerns(String concerns) {
            this.concerns = concerns;
        }

        public String getQualifications() {
            return qualifications;
        }

        public void setQualifications(String qualifications) {
            this.qualifications = qualifications;
        }

        public String getNature() {
            return nature;
        }

        public void setNature(String nature) {
            this.nature = nature;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getYxHouseType() {
            return yxHouseType;
        }

        public void setYxHouseType(String yxHouseType) {
            this.yxHouseType = yxHouseType;
        }

        public String getFollowUpTime() {
            return followUpTime;
        }

        public void setFollowUpTime(String followUpTime) {
            this.followUpTime = followUpTime;
        }
    }
}
