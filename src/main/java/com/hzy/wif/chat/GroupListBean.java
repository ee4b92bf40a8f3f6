/*
 * Holds the group list reply: a list of groups with only an id and a name each, the same shape as
 * GroupBean's entries without members or the selection flag.
 */
package com.hzy.wif.chat;

import java.util.List;

/**
 * Reply of groupSelect: the chat groups, without their customers.
 */
public class GroupListBean {
    private List<DataBean> groups;

    public List<DataBean> getGroups() {
        return groups;
    }

    public void setGroups(List<DataBean> groups) {
        this.groups = groups;
    }

    public static class DataBean {
        private String id;
        private String groupName;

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
    }
}
