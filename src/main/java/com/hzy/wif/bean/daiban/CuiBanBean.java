/*
 * Nests the customers to urge two levels deep: info holds a list of ListBean rows, and each row
 * carries only realName. A reader must check info and then list for null before iterating, because
 * a reply missing either leaves it unset.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of customersInfoNORG for a whole project: the customers still to urge, under info.
 */
public class CuiBanBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String realName;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }
        }
    }
}
