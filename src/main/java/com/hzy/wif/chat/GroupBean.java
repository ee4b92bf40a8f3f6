/*
 * Holds the grouped chat list reply: a list of groups, each with an id, a name and its member
 * customers.
 */
package com.hzy.wif.chat;

import java.util.List;

/**
 * Reply of groupedList: the chat groups with their customers. select is a local flag.
 */
public class GroupBean {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public static class DataBean {
        private String id;
        private String groupName;
        /**
         * Members reuse UserModel.DataBean, so a customer inside a group carries the same fields
         * as one in the ungrouped list.
         */
        private List<UserModel.DataBean> children;
        /**
         * Starts false on every new entry and is changed only through its setter.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<UserModel.DataBean> getChildren() {
            return children;
        }

        public void setChildren(List<UserModel.DataBean> children) {
            this.children = children;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
