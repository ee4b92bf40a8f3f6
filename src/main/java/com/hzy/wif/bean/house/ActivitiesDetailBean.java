/*
 * Holds one sales activity under sysActivities, with a cover image, title, type text, address, the
 * application window, the activity window and a body of info. Each date arrives as a ready-made
 * string, so the class does no date parsing or formatting and callers can show the values
 * directly. Every field stays null until its setter runs.
 */
package com.hzy.wif.bean.house;

/**
 * Reply of the activity-detail request: one sales activity.
 */
public class ActivitiesDetailBean {
    private DataBean sysActivities;

    public DataBean getSysActivities() {
        return sysActivities;
    }

    public void setSysActivities(DataBean sysActivities) {
        this.sysActivities = sysActivities;
    }

    public static class DataBean {
        private String coverImg;
        private String title;
        private String typeStr;
        private String address;
        /**
         * The apply dates bound the sign-up window, and the start and end dates bound the activity
         * itself. The two pairs are separate, and nothing here checks that a start comes before
         * its end.
         */
        private String applyStartDateStr;
        private String applyEndDateStr;
        private String startDateStr;
        private String endDateStr;
        /**
         * info is held as a single string, and no structure is imposed on it here.
         */
        private String info;

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getApplyStartDateStr() {
            return applyStartDateStr;
        }

        public void setApplyStartDateStr(String applyStartDateStr) {
            this.applyStartDateStr = applyStartDateStr;
        }

        public String getApplyEndDateStr() {
            return applyEndDateStr;
        }

        public void setApplyEndDateStr(String applyEndDateStr) {
            this.applyEndDateStr = applyEndDateStr;
        }

        public String getStartDateStr() {
            return startDateStr;
        }

        public void setStartDateStr(String startDateStr) {
            this.startDateStr = startDateStr;
        }

        public String getEndDateStr() {
            return endDateStr;
        }

        public void setEndDateStr(String endDateStr) {
            this.endDateStr = endDateStr;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
