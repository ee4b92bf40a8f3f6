package com.hzy.wif.bean;

/**
 * Reply of upload: the address of the stored file.
 */
public class UploadBean {
    /**
     * data is null when the reply has no data object; check it before reading url.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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
