/*
 * Holds one follow-up group: a count string beside a list of customer rows. Each row has an id,
 * name, phone, follow-up time and way, overdue days, creation time and sale time. The count is
 * stored separately from the list, and nothing here ties it to the list's size, so the two can
 * differ. All values are strings kept as received.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of todayVisit, recycle and newClient: the customers of a follow-up group and their count.
 */
public class VisitPersonBean {
    /**
     * count is text; a caller that shows or compares it as a number must parse it and handle null.
     */
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String phone;
        private String followUpTime;
        private String followWay;
        /**
         * overdueDays is text, so ordering rows by it needs parsing; compared as strings, "12"
         * comes before "3".
         */
        private String overdueDays;
        private String createTime;
        private String sellTime;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFollowUpTime() {
            return followUpTime;
        }

        public void setFollowUpTime(String followUpTime) {
            this.followUpTime = followUpTime;
        }

        public String getFollowWay() {
            return followWay;
        }

        public void setFollowWay(String followWay) {
            this.followWay = followWay;
        }

        public String getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(String overdueDays) {
            this.overdueDays = overdueDays;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSellTime() {
            return sellTime;
        }

        public void setSellTime(String sellTime) {
            this.sellTime = sellTime;
        }
    }
}
