/*
 * Carries one project's details as strings and flags, with plain accessors for each field and a
 * nested ProjectTag list for feature tags. Two getters, getSurplusBrokerage and getAveragePrice,
 * are not plain: they cut the stored text at its first dot and write the shortened text back into
 * the field, so reading them changes state. The open and select flags are local booleans beside
 * the text fields, and both classes here implement Serializable so a model can be passed on as one
 * object.
 */
package com.hzy.wif.bean.house;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ProjectModel implements Serializable {
    private String id;
    private String name;
    private String projectAddress;
    private String thumbnailUrl;
    /**
     * Stored as text; getAveragePrice drops any fractional part when read.
     */
    private String averagePrice;
    private String attention;
    private String report;
    private String attenPersionNum;
    private String recoCusNum;
    private String recoCusNumSuccess;
    /**
     * open starts false by Java default; select is set false explicitly, which has the same
     * effect.
     */
    private boolean open;
    private boolean select = false;
    /**
     * Dates, yes/no values such as isFiveCredential and counts such as carsNum are all kept as
     * strings, and this class never parses or formats them.
     */
    private String checkOutHouseDate;
    private String isFiveCredential;
    private String isNatgasHeating;
    private String decorationStandard;
    private String propertyRight;
    private String propertyManagementFee;
    private String propertyManagementName;
    private String isPeopleCarShunt;
    private String carsNum;
    private String housingAcquisitionRate;
    private String greeningRate;
    private String volumeRatio;
    private String builtUpArea;
    private String landArea;
    private String getAreaDate;
    /**
     * surplusBrokerage is trimmed on read in the same way as averagePrice.
     */
    private String surplusBrokerage;
    private String houseDeveloper;
    private String salesAddress;//售楼部所在地址
    private String openingQuotationDate;//开盘日期
    /**
     * ProjectTag is Serializable too. tdFeatureEntityList may be null.
     */
    private List<ProjectTag> tdFeatureEntityList;
    private String houseType;

    /**
     * openingQuotationDateStr is a separate field from openingQuotationDate; neither accessor
     * converts one into the other.
     */
    private String openingQuotationDateStr;
    private String persionIsRoom;

    private String groupId;

    private String provinceName;
    private String cityName;

    /**
     * groupAddCount is kept as a String like the other numeric-looking fields, so any numeric
     * check needs parsing first.
     */
    private String  groupAddCount;
    private String  groupName;

    public String getGroupAddCount() {
        return groupAddCount;
    }

    public void setGroupAddCount(String groupAddCount) {
        this.groupAddCount = groupAddCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPersionIsRoom() {
        return persionIsRoom;
    }

    public void setPersionIsRoom(String persionIsRoom) {
        this.persionIsRoom = persionIsRoom;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getOpeningQuotationDateStr() {
        return openingQuotationDateStr;
    }

    public void setOpeningQuotationDateStr(String openingQuotationDateStr) {
        this.openingQuotationDateStr = openingQuotationDateStr;
    }


    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCheckOutHouseDate() {
        return checkOutHouseDate;
    }

    public void setCheckOutHouseDate(String checkOutHouseDate) {
        this.checkOutHouseDate = checkOutHouseDate;
    }

    public String getIsFiveCredential() {
        return isFiveCredential;
    }

    public void setIsFiveCredential(String isFiveCredential) {
        this.isFiveCredential = isFiveCredential;
    }

    public String getIsNatgasHeating() {
        return isNatgasHeating;
    }

    public void setIsNatgasHeating(String isNatgasHeating) {
        this.isNatgasHeating = isNatgasHeating;
    }

    public String getDecorationStandard() {
        return decorationStandard;
    }

    public void setDecorationStandard(String decorationStandard) {
        this.decorationStandard = decorationStandard;
    }

    public String getPropertyRight() {
        return propertyRight;
    }

    public void setPropertyRight(String propertyRight) {
        this.propertyRight = propertyRight;
    }

    public String getPropertyManagementFee() {
        return propertyManagementFee;
    }

    public void setPropertyManagementFee(String propertyManagementFee) {
        this.propertyManagementFee = propertyManagementFee;
    }

    public String getPropertyManagementName() {
        return propertyManagementName;
    }

    public void setPropertyManagementName(String propertyManagementName) {
        this.propertyManagementName = propertyManagementName;
    }

    public String getIsPeopleCarShunt() {
        return isPeopleCarShunt;
    }

    public void setIsPeopleCarShunt(String isPeopleCarShunt) {
        this.isPeopleCarShunt = isPeopleCarShunt;
    }

    public String getCarsNum() {
        return carsNum;
    }

    public void setCarsNum(String carsNum) {
        this.carsNum = carsNum;
    }

    public String getHousingAcquisitionRate() {
        return housingAcquisitionRate;
    }

    public void setHousingAcquisitionRate(String housingAcquisitionRate) {
        this.housingAcquisitionRate = housingAcquisitionRate;
    }

    public String getGreeningRate() {
        return greeningRate;
    }

    public void setGreeningRate(String greeningRate) {
        this.greeningRate = greeningRate;
    }

    public String getVolumeRatio() {
        return volumeRatio;
    }

    public void setVolumeRatio(String volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    public String getBuiltUpArea() {
        return builtUpArea;
    }

    public void setBuiltUpArea(String builtUpArea) {
        this.builtUpArea = builtUpArea;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public String getGetAreaDate() {
        return getAreaDate;
    }

    public void setGetAreaDate(String getAreaDate) {
        this.getAreaDate = getAreaDate;
    }

    public String getHouseDeveloper() {
        return houseDeveloper;
    }

    public void setHouseDeveloper(String houseDeveloper) {
        this.houseDeveloper = houseDeveloper;
    }

    public String getSalesAddress() {
        return salesAddress;
    }

    public void setSalesAddress(String salesAddress) {
        this.salesAddress = salesAddress;
    }

    public String getOpeningQuotationDate() {
        return openingQuotationDate;
    }

    public void setOpeningQuotationDate(String openingQuotationDate) {
        this.openingQuotationDate = openingQuotationDate;
    }

    public List<ProjectTag> getTdFeatureEntityList() {
        return tdFeatureEntityList;
    }

    /**
     * Stores the list reference passed in; getTdFeatureEntityList hands back that same object, so
     * edits made through either side are shared.
     */
    public void setTdFeatureEntityList(List<ProjectTag> tdFeatureEntityList) {
        this.tdFeatureEntityList = tdFeatureEntityList;
    }

    /**
     * Returns the stored value with everything from the first dot onward removed, and saves that
     * shortened text back into the field, so later reads and serialization see it too. A null or
     * empty value returns an empty string and leaves the field unchanged. No rounding happens:
     * "1250.9" becomes "1250".
     */
    public String getSurplusBrokerage() {
        if (TextUtils.isEmpty(surplusBrokerage)) {
            return "";
        }
        // Only the first dot matters: "12.5.3" gives "12", and ".75" gives an empty string, which
        // is then stored back.
        if (surplusBrokerage.contains(".")) {
            // Writing back makes repeat calls stable: after the first call no dot is left, so this
            // branch is skipped.
            surplusBrokerage = surplusBrokerage.substring(0, surplusBrokerage.indexOf("."));
        }
        // A value with no dot, such as "800", is returned unchanged.
        return surplusBrokerage;
    }

    /**
     * The setter stores the text as given; trimming happens only on the next get, so a value set
     * with decimals keeps them until it is read.
     */
    public void setSurplusBrokerage(String surplusBrokerage) {
        this.surplusBrokerage = surplusBrokerage;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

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

    public String getProjectAddress() {
        return projectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        this.projectAddress = projectAddress;
    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Same rule as getSurplusBrokerage: null or empty yields "", otherwise the text is cut at the
     * first dot and kept, so "15800.00" returns and stores "15800".
     */
    public String getAveragePrice() {
        if (TextUtils.isEmpty(averagePrice)) {
            return "";
        }
        // A signed value keeps its sign: "-3.7" becomes "-3", a cut toward zero rather than a
        // floor.
        if (averagePrice.contains(".")) {
            averagePrice = averagePrice.substring(0, averagePrice.indexOf("."));
        }
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getAttenPersionNum() {
        return attenPersionNum;
    }

    public void setAttenPersionNum(String attenPersionNum) {
        this.attenPersionNum = attenPersionNum;
    }

    public String getRecoCusNum() {
        return recoCusNum;
    }

    public void setRecoCusNum(String recoCusNum) {
        this.recoCusNum = recoCusNum;
    }

    public String getRecoCusNumSuccess() {
        return recoCusNumSuccess;
    }

    public void setRecoCusNumSuccess(String recoCusNumSuccess) {
        this.recoCusNumSuccess = recoCusNumSuccess;
    }

    /**
     * Tag entry with id, systemId and name; Serializable like the containing class.
     */
    public static class ProjectTag implements Serializable {
        /**
         * id, systemId and name are plain strings with no checks; no equals is defined here, so
         * two tags compare by reference.
         */
        private String id;
        private String systemId;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSystemId() {
            return systemId;
        }

        public void setSystemId(String systemId) {
            this.systemId = systemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
