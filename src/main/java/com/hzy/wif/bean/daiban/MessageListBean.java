/*
 * Wraps one page of messages: a msg string beside a data object whose records list holds the
 * entries, each with a creation date, title and content as text. Reaching an entry takes
 * getData().getRecords(), and either step may return null when nothing was set.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of selectByType: one page of messages of a type.
 */
public class MessageListBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * records stays null, not empty, until it is set, so callers should check it before
         * iterating.
         */
        private List<MessageListModel> records;

        public List<MessageListModel> getRecords() {
            return records;
        }

        public void setRecords(List<MessageListModel> records) {
            this.records = records;
        }
    }

    public static class MessageListModel {
        private String createDate;
        private String title;
        private String content;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
