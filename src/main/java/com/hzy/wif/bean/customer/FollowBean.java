/*
 * Holds one customer's follow-up history as a list of DataBean records, plus a list of
 * FollowCountBean tallies with an overall count beside them. Every member is a plain field with a
 * getter and setter, and none of them validates or converts. The getters hand out the stored lists
 * themselves and the setters keep the lists they are given, so edits through a returned list
 * change this bean. Any field the reply leaves out stays null.
 */
package com.hzy.wif.bean.customer;

import java.util.List;

/**
 * Reply of getMyFollowUp: the follow-up records of a customer and the count of each follow-up way.
 */
public class FollowBean {
    /**
     * Kept as text, so a caller that needs a number must parse it and handle a null or non-numeric
     * value itself.
     */
    private String count;
    private List<DataBean> data;
    private List<FollowCountBean> follow;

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

    public List<FollowCountBean> getFollow() {
        return follow;
    }

    public void setFollow(List<FollowCountBean> follow) {
        this.follow = follow;
    }

    /**
     * One follow-up record. The time, way, sell state and intention are all strings, so any
     * ordering by time or comparison of states works on text unless the caller parses them first.
     */
    public static class DataBean {
        private String createUserName;
        private String followWay;
        private String followUpTime;
        private String content;
        private String sellState;
        private String intention;

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getFollowWay() {
            return followWay;
        }

        public void setFollowWay(String followWay) {
            this.followWay = followWay;
        }

        public String getFollowUpTime() {
            return followUpTime;
        }

        public void setFollowUpTime(String followUpTime) {
            this.followUpTime = followUpTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSellState() {
            return sellState;
        }

        public void setSellState(String sellState) {
            this.sellState = sellState;
        }

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }
    }

    /**
     * A tally for one follow-up way: name labels the way and count is its total. The count is also
     * a string and may need parsing before any arithmetic.
     */
    public static class FollowCountBean {
        private String name;
        private String count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
