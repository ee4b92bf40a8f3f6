/*
 * Carries a flat list of customer rows for overdue and urging views, each row holding an id, name,
 * mobile, room, sale time, sale state and overdue day count. No value is parsed or checked here.
 * Every field is a String that stays null until its setter is called, and the list itself may be
 * null.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of expireInfo and of the urging lists (noLending and the like) for a whole project, under
 * list.
 */
public class OverdueBean {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public static class DataBean {
        private String id;
        private String realName;
        private String mobile;
        private String roomInfo;
        private String sellTime;
        private String sellState;
        /**
         * overdueDays is held as text, so sorting or comparing rows by it needs parsing first;
         * compared as strings, "10" sorts before "9".
         */
        private String overdueDays;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getSellTime() {
            return sellTime;
        }

        public void setSellTime(String sellTime) {
            this.sellTime = sellTime;
        }

        public String getSellState() {
            return sellState;
        }

        public void setSellState(String sellState) {
            this.sellState = sellState;
        }

        public String getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(String overdueDays) {
            this.overdueDays = overdueDays;
        }
    }
}
