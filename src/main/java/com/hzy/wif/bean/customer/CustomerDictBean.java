/*
 * Reads the dictInfo reply as two lists of StringSelectModel, customer states and intention
 * levels. Each entry therefore carries a code, a name and the select flag the picker toggles.
 * Either list is null until set.
 */
package com.hzy.wif.bean.customer;

import com.hzy.wif.bean.StringSelectModel;

import java.util.List;

/**
 * The dictInfo reply as the customer picker reads it: state and intention-level choices.
 */
public class CustomerDictBean {
    private List<StringSelectModel> customerState;
    private List<StringSelectModel> purposeLevel;

    public List<StringSelectModel> getCustomerState() {
        return customerState;
    }

    public void setCustomerState(List<StringSelectModel> customerState) {
        this.customerState = customerState;
    }

    public List<StringSelectModel> getPurposeLevel() {
        return purposeLevel;
    }

    public void setPurposeLevel(List<StringSelectModel> purposeLevel) {
        this.purposeLevel = purposeLevel;
    }
}
