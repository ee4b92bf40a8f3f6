/*
 * Response shape for a building list: a code and msg pair and a list of DataBean entries, each a
 * flat set of string fields.
 */
package com.hzy.wif.bean.house;

import java.util.List;

public class BuildBean {
    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public String projectId;
        public String number;
        /**
         * children and ulist are typed as String, not as lists, so each holds a single piece of
         * text as-is.
         */
        public String children;
        public String theThirdPartyId;
        public String createTime;
        public String updateTime;
        public String companyId;
        public String createUserId;
        public String state;
        public String ulist;
    }
}
