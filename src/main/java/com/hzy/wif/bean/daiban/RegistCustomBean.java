/*
 * Describes the registered-face reply. data carries a main-client flag for the whole reply and a
 * list of face rows. Each row repeats an isMainClient flag of its own beside its id, name,
 * creation time, image path and face id. The values arrive as strings and are stored unchanged,
 * and nothing here keeps the top-level flag and the per-row flags consistent.
 */
package com.hzy.wif.bean.daiban;

import java.util.List;

/**
 * Reply of getMyRegisterClient: the faces registered for the user and which is the main client.
 */
public class RegistCustomBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The flags are kept as strings, so a check against a code must compare text rather than
         * test a boolean.
         */
        private String isMainClient;
        private List<RegistCustomModel> list;

        public String getIsMainClient() {
            return isMainClient;
        }

        public void setIsMainClient(String isMainClient) {
            this.isMainClient = isMainClient;
        }

        public List<RegistCustomModel> getList() {
            return list;
        }

        public void setList(List<RegistCustomModel> list) {
            this.list = list;
        }
    }

    public static class RegistCustomModel {
        private String id;
        private String realName;
        private String createTime;
        private String imagePath;
        private String isMainClient;
        private String faceId;
        /**
         * isHave is the one boolean in a row and reads false until setHave is called. Its
         * accessors drop the is prefix, which names the property have in the JavaBeans style.
         */
        private boolean isHave;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getIsMainClient() {
            return isMainClient;
        }

        public void setIsMainClient(String isMainClient) {
            this.isMainClient = isMainClient;
        }

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public boolean isHave() {
            return isHave;
        }

        public void setHave(boolean isHave) {
            this.isHave = isHave;
        }
    }
}
