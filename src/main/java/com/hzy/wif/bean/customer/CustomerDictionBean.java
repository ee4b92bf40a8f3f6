/*
 * Holds one response of option lists for customer profile fields: a msg and code pair plus
 * seventeen lists of StringSelectModel, each holding the choices for one field such as marital
 * state, age band, industry or intended floor. Every member is a private field with a plain getter
 * and setter, so the bean runs no checks and keeps whatever the caller or a deserializer puts in.
 * It implements Serializable so the whole set can go through Java serialization as one object,
 * which succeeds only if the list contents are serializable too.
 */
package com.hzy.wif.bean.customer;

import com.hzy.wif.bean.StringSelectModel;

import java.io.Serializable;
import java.util.List;

public class CustomerDictionBean implements Serializable {
    /**
     * ----------------家庭信息
     * marital_state:婚姻状况
     * age:年龄段
     * industry 所属行业
     * family_structure 家庭结构
     * local_register:本省市户籍
     * social_security:家庭缴纳社保
     * buy_house_state:购房状态
     * work:分区缴纳社保
     * -----------------意向
     * pupose_area：意向区域
     * pupose_house_type：意向楼栋面积
     * purpose_floor：意向楼层
     * ------------------购房目的
     * house_purpose:购房目的
     * focus_on:关注重点
     * purpose_product:意向产品
     * --------------------
     */

    private String msg;
    /**
     * code and msg sit beside the lists as plain strings; nothing in this class reads them, so any
     * success test on code is made by callers.
     */
    private String code;
    /**
     * Each list field stays null until its setter runs or deserialization fills it, so callers
     * must allow for both null and an empty list in every dictionary.
     */
    private List<StringSelectModel> maritalState;
    private List<StringSelectModel> age;
    private List<StringSelectModel> industry;
    private List<StringSelectModel> familyStructure;
    private List<StringSelectModel> localRegister;
    private List<StringSelectModel> socialSecurity;
    /**
     * workArea and work are separate lists with separate accessors; the key list above names only
     * work, so check which one a caller fills before relying on either.
     */
    private List<StringSelectModel> workArea;
    private List<StringSelectModel> buyHouseState;
    private List<StringSelectModel> purposeArea;

    /**
     * purposePrice and purposeLevel have no line in the key list above; their contents come only
     * from whatever fills them.
     */
    private List<StringSelectModel> purposePrice;
    private List<StringSelectModel> purposeHouseType;
    private List<StringSelectModel> purposeFloor;
    private List<StringSelectModel> purposeLevel;
    private List<StringSelectModel> housePurpose;
    private List<StringSelectModel> focusOn;
    private List<StringSelectModel> work;

    /**
     * The purposeProduct accessors sit above the field declaration; a method body may use a field
     * declared later in the class, so the order has no effect.
     */
    public List<StringSelectModel> getPurposeProduct() {
        return purposeProduct;
    }

    public void setPurposeProduct(List<StringSelectModel> purposeProduct) {
        this.purposeProduct = purposeProduct;
    }

    private List<StringSelectModel> purposeProduct;

    public List<StringSelectModel> getWorkArea() {
        return workArea;
    }

    /**
     * Setters store the given list reference itself, not a copy, so later changes to that list by
     * the caller show through the getter, and the other way round.
     */
    public void setWorkArea(List<StringSelectModel> workArea) {
        this.workArea = workArea;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<StringSelectModel> getHousePurpose() {
        return housePurpose;
    }

    public void setHousePurpose(List<StringSelectModel> housePurpose) {
        this.housePurpose = housePurpose;
    }

    public List<StringSelectModel> getFocusOn() {
        return focusOn;
    }

    public void setFocusOn(List<StringSelectModel> focusOn) {
        this.focusOn = focusOn;
    }

    public List<StringSelectModel> getAge() {
        return age;
    }

    public void setAge(List<StringSelectModel> age) {
        this.age = age;
    }

    public List<StringSelectModel> getMaritalState() {
        return maritalState;
    }

    public void setMaritalState(List<StringSelectModel> maritalState) {
        this.maritalState = maritalState;
    }

    public List<StringSelectModel> getPurposePrice() {
        return purposePrice;
    }

    public void setPurposePrice(List<StringSelectModel> purposePrice) {
        this.purposePrice = purposePrice;
    }

    public List<StringSelectModel> getPurposeArea() {
        return purposeArea;
    }

    public void setPurposeArea(List<StringSelectModel> purposeArea) {
        this.purposeArea = purposeArea;
    }

    public List<StringSelectModel> getPurposeHouseType() {
        return purposeHouseType;
    }

    public void setPurposeHouseType(List<StringSelectModel> purposeHouseType) {
        this.purposeHouseType = purposeHouseType;
    }

    public List<StringSelectModel> getPurposeFloor() {
        return purposeFloor;
    }

    public void setPurposeFloor(List<StringSelectModel> purposeFloor) {
        this.purposeFloor = purposeFloor;
    }


    public List<StringSelectModel> getIndustry() {
        return industry;
    }

    public void setIndustry(List<StringSelectModel> industry) {
        this.industry = industry;
    }

    public List<StringSelectModel> getFamilyStructure() {
        return familyStructure;
    }

    public void setFamilyStructure(List<StringSelectModel> familyStructure) {
        this.familyStructure = familyStructure;
    }

    public List<StringSelectModel> getLocalRegister() {
        return localRegister;
    }

    public void setLocalRegister(List<StringSelectModel> localRegister) {
        this.localRegister = localRegister;
    }

    public List<StringSelectModel> getSocialSecurity() {
        return socialSecurity;
    }

    public void setSocialSecurity(List<StringSelectModel> socialSecurity) {
        this.socialSecurity = socialSecurity;
    }

    public List<StringSelectModel> getBuyHouseState() {
        return buyHouseState;
    }

    public void setBuyHouseState(List<StringSelectModel> buyHouseState) {
        this.buyHouseState = buyHouseState;
    }

    /**
     * getWork returns the list behind the work field, not the one behind workArea.
     */
    public List<StringSelectModel> getWork() {
        return work;
    }

    public void setWork(List<StringSelectModel> work) {
        this.work = work;
    }

    public List<StringSelectModel> getPurposeLevel() {
        return purposeLevel;
    }

    public void setPurposeLevel(List<StringSelectModel> purposeLevel) {
        this.purposeLevel = purposeLevel;
    }
}
