/*
 * Holds the three choice lists of the phone-customer form, each a list of small entries carrying a
 * local select flag. Region entries are keyed by id, while channel and area entries are keyed by
 * code. Code that reads back a picked value must therefore call getId for regions and getCode for
 * the other two. Every list stays null until it is set, and nothing here replaces a missing list
 * with an empty one.
 */
package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of dictInfoCall: the choice lists of the phone-customer form.
 */
public class DictInfoCallBean {
    /**
     * Region entries carry an id, not a code, unlike the two lists below.
     */
    private List<CallRegion> callRegion;
    private List<CustomerChannel> customerChannel;
    private List<CustomerArea> customerArea;

    public List<CallRegion> getCallRegion() {
        return callRegion;
    }

    public void setCallRegion(List<CallRegion> callRegion) {
        this.callRegion = callRegion;
    }

    public List<CustomerChannel> getCustomerChannel() {
        return customerChannel;
    }

    public void setCustomerChannel(List<CustomerChannel> customerChannel) {
        this.customerChannel = customerChannel;
    }

    public List<CustomerArea> getCustomerArea() {
        return customerArea;
    }

    public void setCustomerArea(List<CustomerArea> customerArea) {
        this.customerArea = customerArea;
    }

    /**
     * Region entry; of the three entry types, only this one is keyed by id.
     */
    public static class CallRegion {
        private String id;
        private String name;
        /**
         * Each new entry starts with select false; the flag is never part of the entry's key.
         */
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
     * Channel entry, keyed by code. It has the same shape as CustomerArea but is a distinct type,
     * so generics keep the two lists from being mixed.
     */
    public static class CustomerChannel {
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
     * Area entry, keyed by code like CustomerChannel.
     */
    public static class CustomerArea {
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
