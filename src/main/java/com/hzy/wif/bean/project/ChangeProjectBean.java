/*
 * Carries the user's flags after switching project, under data: manager, face identification,
 * reception, and two more reception flags. Each flag is a string, not a boolean, so callers
 * compare it against the reply's codes. Nothing here converts or defaults them, and an unset flag
 * reads null.
 */
package com.hzy.wif.bean.project;

/**
 * Reply of changePost: the user's role flags in the newly chosen project.
 */
public class ChangeProjectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Because these are strings, a check that calls equals on a literal is null-safe. Calling
         * equals on the flag throws NullPointerException when the flag is missing.
         */
        private String isManager;
        private String faceIdentify;
        private String isReception;
        private String receptionClient;
        private String receptionLd;

        public String getIsManager() {
            return isManager;
        }

        public void setIsManager(String isManager) {
            this.isManager = isManager;
        }

        public String getFaceIdentify() {
            return faceIdentify;
        }

        public void setFaceIdentify(String faceIdentify) {
            this.faceIdentify = faceIdentify;
        }

        public String getIsReception() {
            return isReception;
        }

        public void setIsReception(String isReception) {
            this.isReception = isReception;
        }

        public String getReceptionClient() {
            return receptionClient;
        }

        public void setReceptionClient(String receptionClient) {
            this.receptionClient = receptionClient;
        }

        public String getReceptionLd() {
            return receptionLd;
        }

        public void setReceptionLd(String receptionLd) {
            this.receptionLd = receptionLd;
        }
    }
}
