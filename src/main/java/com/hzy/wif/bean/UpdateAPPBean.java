/*
 * Wraps the latest release as a url and a version, both Strings. Comparing that version with the
 * installed one means comparing text or parsing it first. As plain strings, "1.10" sorts before
 * "1.9".
 */
package com.hzy.wif.bean;

/**
 * Reply of version: the latest app release.
 */
public class UpdateAPPBean {
    private SysAppVersionsEntityBean sysAppVersionsEntity;

    public SysAppVersionsEntityBean getSysAppVersionsEntity() {
        return sysAppVersionsEntity;
    }

    public void setSysAppVersionsEntity(SysAppVersionsEntityBean sysAppVersionsEntity) {
        this.sysAppVersionsEntity = sysAppVersionsEntity;
    }

    /**
     * Null until set, for example when the reply carries no release entry.
     */
    public static class SysAppVersionsEntityBean {
        private String url;
        private String version;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
