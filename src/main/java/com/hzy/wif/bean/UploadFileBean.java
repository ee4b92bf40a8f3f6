package com.hzy.wif.bean;

import java.util.List;

/**
 * Reply of uploadBatch: one address per stored file, in the order sent.
 */
public class UploadFileBean {
    /**
     * Index i belongs to the i-th file sent, so do not sort or filter data before pairing urls
     * with files.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
