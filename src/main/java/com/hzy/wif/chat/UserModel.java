/*
 * Holds the ungrouped chat customer reply: a list of customers with their contact fields, plus
 * three fields that this class only stores.
 */
package com.hzy.wif.chat;

import java.util.List;

/**
 * Reply of ungroupedList: the chat customers. time, unRead and lastTime are filled locally from the
 * conversations.
 */
public class UserModel {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * One customer; GroupBean reuses this type for its group members.
     */
    public static class DataBean {
        private String mobile;
        private String name;
        private String head;
        private String time;
        /**
         * Defaults to 0 until set, so a customer with no local count reads as having no unread
         * messages.
         */
        private int unRead;
        /**
         * Defaults to 0 until set, so a descending order by this value puts customers that were
         * never set last.
         */
        private long lastTime;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getUnRead() {
            return unRead;
        }

        public void setUnRead(int unRead) {
            this.unRead = unRead;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }
    }
}
