/*
 * Holds the message summary reply as a list of rows, each giving a type, a time, content text and
 * a count, all as strings. The class only stores what its setters receive and checks nothing, so
 * every value stays null until it is set.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of messageList: one summary row per message type.
 */
public class MessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String type;
        private String time;
        private String content;
        /**
         * count is text, not a number, so a caller that needs arithmetic must parse it and handle
         * null.
         */
        private String count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
