/*
 * Holds one page of activity or news entries under list. Each entry has an id, title, type name,
 * cover image, publish date, start and end dates and a news page URL. The same row type serves
 * both lists, so an entry may leave some fields unset, which then read null. Dates come as
 * preformatted strings.
 */
package com.hzy.wif.bean.project;

import java.util.List;

/**
 * Reply of the activity and news lists: one page of entries.
 */
public class ProjectDetailActivityBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String typeName;
        private String coverImg;
        /**
         * pubDateStr sits beside the start and end dates; the class keeps all three as text and
         * checks no order between them.
         */
        private String pubDateStr;
        private String startDateStr;
        private String endDateStr;
        /**
         * newsInfoUrl is stored as given, and the class does not check that it is a well-formed
         * URL before a caller opens it.
         */
        private String newsInfoUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getPubDateStr() {
            return pubDateStr;
        }

        public void setPubDateStr(String pubDateStr) {
            this.pubDateStr = pubDateStr;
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

        public String getNewsInfoUrl() {
            return newsInfoUrl;
        }

        public void setNewsInfoUrl(String newsInfoUrl) {
            this.newsInfoUrl = newsInfoUrl;
        }
    }
}
