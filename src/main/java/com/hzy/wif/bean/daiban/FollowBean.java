/*
 * Groups the to-do follow-ups by a type string. Each DataBean holds its type and a list of named
 * rows, with recycleDays at the top. Both type and recycleDays are strings, so code picking a
 * group must compare text, for example type.equals("2"). recycleDays must be parsed before it can
 * be used as a count of days.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of followUpPage: the to-do follow-up groups. type "1" visit today, "2" soon recycled
 * (recycleDays before), "3" newly assigned.
 */
public class FollowBean {
    private String recycleDays;
    private List<DataBean> data;

    public String getRecycleDays() {
        return recycleDays;
    }

    public void setRecycleDays(String recycleDays) {
        this.recycleDays = recycleDays;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Read as a string. "1" is not equal to the int 1, so checks must use string equality.
         */
        private String type;
        private List<ListBean> list;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each row carries only a name, which is null if the reply leaves it out.
         */
        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
