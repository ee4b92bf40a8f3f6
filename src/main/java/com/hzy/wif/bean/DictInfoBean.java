/*
 * Maps the dictionary reply into fifteen lists of choice entries, each list with its own entry
 * class. Entries come in three shapes: id, name and select (IntentionBean, PurposeBean,
 * CustomerStatusBean); name and select only (TypeBean, FollowWayBean, CustomerFamilyBean,
 * CustomerProfessionBean); and code, name and select (the other nine). The getters hand out the
 * held lists, and select flags change in place on the entries, so every holder of this instance
 * sees the same selections. Nothing here limits how many entries of a list are selected.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of dictInfo: the choice lists of the customer forms and filters. Each entry keeps a local
 * select flag. type is not sent by the server; the customer filter fills it itself.
 */
public class DictInfoBean {
    /**
     * Entries carry an id. The list is null when the reply omits the intention key, and otherwise
     * keeps the reply's order.
     */
    private List<IntentionBean> intention;
    private List<PurposeBean> purpose;
    /**
     * houseType entries are keyed by code, not id.
     */
    private List<HouseTypeBean> houseType;
    /**
     * customerFamily and customerProfession entries have no id or code, so the name is the only
     * value to match them by.
     */
    private List<CustomerFamilyBean> customerFamily;
    private List<CustomerProfessionBean> customerProfession;
    /**
     * customAddress through yxHouseType all take code-keyed entries; two entries with equal names
     * are told apart only by code.
     */
    private List<CustomAddressBean> customAddress;
    private List<IntentionPriceBean> intentionPrice;
    private List<IntentionAreaBean> intentionArea;
    private List<CustomerConcernsBean> customerConcerns;
    private List<CustomerQualificationsBean> customerQualifications;
    private List<CustomerNatureBean> customerNature;
    private List<CustomerAgeBean> customerAge;
    private List<YxHouseTypeBean> yxHouseType;
    /**
     * customerStatus uses id-keyed entries like intention and purpose.
     */
    private List<CustomerStatusBean> customerStatus;
    /**
     * Until it is filled, getType returns null, so readers must check before iterating.
     */
    private List<TypeBean> type;

    /**
     * Returns the held list itself, not a copy, so select changes made through it stay in this
     * bean.
     */
    public List<IntentionBean> getIntention() {
        return intention;
    }

    /**
     * Replaces the whole list, select flags included; entries of the old list are no longer
     * reachable through this bean.
     */
    public void setIntention(List<IntentionBean> intention) {
        this.intention = intention;
    }

    public List<PurposeBean> getPurpose() {
        return purpose;
    }

    public void setPurpose(List<PurposeBean> purpose) {
        this.purpose = purpose;
    }

    public List<HouseTypeBean> getHouseType() {
        return houseType;
    }

    public void setHouseType(List<HouseTypeBean> houseType) {
        this.houseType = houseType;
    }

    public List<CustomerFamilyBean> getCustomerFamily() {
        return customerFamily;
    }

    public void setCustomerFamily(List<CustomerFamilyBean> customerFamily) {
        this.customerFamily = customerFamily;
    }

    public List<CustomerProfessionBean> getCustomerProfession() {
        return customerProfession;
    }

    public void setCustomerProfession(List<CustomerProfessionBean> customerProfession) {
        this.customerProfession = customerProfession;
    }

    public List<CustomAddressBean> getCustomAddress() {
        return customAddress;
    }

    public void setCustomAddress(List<CustomAddressBean> customAddress) {
        this.customAddress = customAddress;
    }

    public List<IntentionPriceBean> getIntentionPrice() {
        return intentionPrice;
    }

    public void setIntentionPrice(List<IntentionPriceBean> intentionPrice) {
        this.intentionPrice = intentionPrice;
    }

    public List<IntentionAreaBean> getIntentionArea() {
        return intentionArea;
    }

    public void setIntentionArea(List<IntentionAreaBean> intentionArea) {
        this.intentionArea = intentionArea;
    }

    public List<CustomerConcernsBean> getCustomerConcerns() {
        return customerConcerns;
    }

    public void setCustomerConcerns(List<CustomerConcernsBean> customerConcerns) {
        this.customerConcerns = customerConcerns;
    }

    public List<CustomerQualificationsBean> getCustomerQualifications() {
        return customerQualifications;
    }

    public void setCustomerQualifications(List<CustomerQualificationsBean> customerQualifications) {
        this.customerQualifications = customerQualifications;
    }

    public List<CustomerNatureBean> getCustomerNature() {
        return customerNature;
    }

    public void setCustomerNature(List<CustomerNatureBean> customerNature) {
        this.customerNature = customerNature;
    }

    public List<CustomerAgeBean> getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(List<CustomerAgeBean> customerAge) {
        this.customerAge = customerAge;
    }

    public List<YxHouseTypeBean> getYxHouseType() {
        return yxHouseType;
    }

    public void setYxHouseType(List<YxHouseTypeBean> yxHouseType) {
        this.yxHouseType = yxHouseType;
    }

    public List<CustomerStatusBean> getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(List<CustomerStatusBean> customerStatus) {
        this.customerStatus = customerStatus;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    /**
     * Parsed entries start with select false; for example, a reply of three intention levels
     * yields three unselected entries until a caller flips one.
     */
    public static class IntentionBean {
        private String id;
        private String name;
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        /**
         * Sets only this entry, and the other entries keep their flags, so a single-choice list
         * needs the caller to clear the rest first.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Same members as IntentionBean but a separate class, so entries of the two lists cannot share
     * one typed list.
     */
    public static class PurposeBean {
        private String id;
        private String name;
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Id-keyed like IntentionBean; id is a string, so "01" and "1" count as different entries.
     */
    public static class CustomerStatusBean {
        private String id;
        private String name;
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Name and select only; with no key of its own, two entries with equal names cannot be told
     * apart.
     */
    public static class TypeBean {
        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Name and select only, like TypeBean; select is false on creation.
     */
    public static class FollowWayBean {
        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Name-only entry: the name text is both what is shown and what a selection is matched by.
     */
    public static class CustomerFamilyBean {
        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Same shape as CustomerFamilyBean; a name missing from the reply leaves name null, while
     * select still starts false.
     */
    public static class CustomerProfessionBean {
        private String name;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Keyed by code rather than id, so code that treats all choice entries alike has to read
     * getCode here and getId for IntentionBean.
     */
    public static class HouseTypeBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Code, name and select, the same three members as HouseTypeBean; a code missing from the
     * reply stays null.
     */
    public static class CustomAddressBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Code-keyed; name stays text, and nothing here turns it into numbers.
     */
    public static class IntentionPriceBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Code-keyed like IntentionPriceBean; the choice is kept only as its code and its text name.
     */
    public static class IntentionAreaBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Code-keyed; an entry with no code in the reply is still parsed, with code left null and name
     * as sent.
     */
    public static class CustomerConcernsBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Code, name and select. Equal codes in different lists, such as a code "1" here and in
     * CustomerNatureBean, are unrelated, since each list holds its own class.
     */
    public static class CustomerQualificationsBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Code-keyed; if the reply repeats a code, both entries are kept, because a List does not drop
     * duplicates.
     */
    public static class CustomerNatureBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Code-keyed; name is text, so an age choice is not turned into numbers here.
     */
    public static class CustomerAgeBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Same members as HouseTypeBean but a distinct class held in its own list, so its select flags
     * are independent of houseType's.
     */
    public static class YxHouseTypeBean {
        private String code;
        private String name;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
