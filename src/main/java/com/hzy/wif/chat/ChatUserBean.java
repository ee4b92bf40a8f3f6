/*
 * Holds the profile reply for a chat user as a list of entries, each with an avatar string and a
 * real name; nothing is checked here, so an empty or null list reaches callers as is.
 */
package com.hzy.wif.chat;

import java.util.List;

/**
 * Reply of getUser: the profile of a chat user (first entry of data).
 */
public class ChatUserBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String headPortrait;
        private String realName;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
