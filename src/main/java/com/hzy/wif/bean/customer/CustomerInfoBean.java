/*
 * The outer class holds nothing itself; it only scopes DataBean, the editable profile. DataBean is
 * Serializable so it can travel in an Intent between steps. For that to work, the linkmen list and
 * its entries must be Serializable too, as StringSelectModel is. Every value is a String, age and
 * buyersNumber included, and a field no step has set stays null. Setters store what they are given
 * without checks or conversion.
 */
package com.hzy.wif.bean.customer;

import com.hzy.wif.bean.StringSelectModel;

import java.io.Serializable;
import java.util.List;

/**
 * The customer profile that the five "perfect customer" steps edit; each step saves its fields and
 * hands the model to the next in an Intent.
 */
public class CustomerInfoBean {
    /**
     * Multi-choice values are comma-joined dictionary codes, e.g. "2,5".
     */
    public static class DataBean implements Serializable {
        /**
         * Two separate identifiers; nothing in this class keeps them in step or derives one from
         * the other.
         */
        private String id;
        private String clientId;
        private String name;
        private String mobile;
        private String note;
        private String noteUrl;
        /**
         * Where a field here holds several choices, picking codes 2 and 5 gives "2,5", and
         * split(",") returns ["2","5"]. An empty value split the same way gives one empty item,
         * not none, and null throws. Check both cases before splitting.
         */
        private String purpose;
        private String focusFactor;
        private String product;
        /**
         * A String, so no range or number check applies here; whatever a step writes is passed on
         * unchanged.
         */
        private String age;
        private String liveArea;
        private String workArea;
        private String maritalStatus;
        private String purposePrice;
        private String purposeArea;
        private String purposeRoom;
        private String purposeFloor;
        private String industry;
        private String family;
        /**
         * Also a String; getting a number needs Integer.parseInt, which throws
         * NumberFormatException on null, on an empty value or on text such as "two".
         */
        private String buyersNumber;
        private String work;
        private String register;
        private String socialSecurity;
        private String buyStatus;
        /**
         * The only list field here; each contact reuses StringSelectModel's id, name and phone,
         * and the field is null until a step sets it.
         */
        private List<StringSelectModel> linkmen;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getNoteUrl() {
            return noteUrl;
        }

        public void setNoteUrl(String noteUrl) {
            this.noteUrl = noteUrl;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getFocusFactor() {
            return focusFactor;
        }

        public void setFocusFactor(String focusFactor) {
            this.focusFactor = focusFactor;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getLiveArea() {
            return liveArea;
        }

        public void setLiveArea(String liveArea) {
            this.liveArea = liveArea;
        }

        public String getWorkArea() {
            return workArea;
        }

        public void setWorkArea(String workArea) {
            this.workArea = workArea;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public String getPurposePrice() {
            return purposePrice;
        }

        public void setPurposePrice(String purposePrice) {
            this.purposePrice = purposePrice;
        }

        public String getPurposeArea() {
            return purposeArea;
        }

        public void setPurposeArea(String purposeArea) {
            this.purposeArea = purposeArea;
        }

        public String getPurposeRoom() {
            return purposeRoom;
        }

        public void setPurposeRoom(String purposeRoom) {
            this.purposeRoom = purposeRoom;
        }

        public String getPurposeFloor() {
            return purposeFloor;
        }

        public void setPurposeFloor(String purposeFloor) {
            this.purposeFloor = purposeFloor;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getFamily() {
            return family;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public String getBuyersNumber() {
            return buyersNumber;
        }

        public void setBuyersNumber(String buyersNumber) {
            this.buyersNumber = buyersNumber;
        }

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public String getRegister() {
            return register;
        }

        public void setRegister(String register) {
            this.register = register;
        }

        public String getSocialSecurity() {
            return socialSecurity;
        }

        public void setSocialSecurity(String socialSecurity) {
            this.socialSecurity = socialSecurity;
        }

        public String getBuyStatus() {
            return buyStatus;
        }

        public void setBuyStatus(String buyStatus) {
            this.buyStatus = buyStatus;
        }

        public List<StringSelectModel> getLinkmen() {
            return linkmen;
        }

        /**
         * Keeps the caller's list object itself, not a copy, so later changes to that list also
         * change this bean.
         */
        public void setLinkmen(List<StringSelectModel> linkmen) {
            this.linkmen = linkmen;
        }
    }
}
