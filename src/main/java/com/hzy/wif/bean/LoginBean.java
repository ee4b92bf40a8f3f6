/*
 * Carries the login reply: a DataBean with the user's identity, token, project and role flags,
 * plus the bound WeChat account in two forms. The account appears both as four flat wechat* fields
 * and as a nested WxModel. Only the nested form, like pageH5's absence, matters for accessors: the
 * flat fields and pageH5 have no getters or setters, while the nested one does. Every value stays
 * a String, so flag checks compare text such as "1" rather than numbers. A field missing from the
 * reply is null, not "0".
 */
package com.hzy.wif.bean;

/**
 * Reply of login. UserInfoUtils.saveUserInfo stores each non-empty DataBean field under its own
 * field name, so the field names are the preference keys.
 */
public class LoginBean {
    /**
     * Null when the reply has no data object; every read of the user goes through it, so check it
     * before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The signed-in user and the current project's role flags. All values are Strings, flags
     * included ("1"/"0", isManager "0"/"1"/"2").
     */
    public static class DataBean {
        private String userId;
        private String token;
        private String mobile;
        private String realName;
        private String headPortrait;
        private String sex;
        private String serviceDeclaration;
        private String bindWeChat;
        /**
         * Takes three values where the other flags take two, so a plain true/false test on it
         * loses a case. Compare it with equals against each value.
         */
        private String isManager;
        private String faceIdentify;
        private String caseState;
        private String baseIp;
        /**
         * projectId and projectName describe the same project; setting one without the other
         * leaves them out of step.
         */
        private String projectId;
        private String projectName;
        private String isReception;
        private String receptionClient;
        private String receptionLd;
        /** Base url of the H5 pages (ranking, field statistics, plans); read back from its pref only. */
        private String pageH5;
        /** The bound WeChat account, flat in the reply; read back from their prefs only. */
        private String wechatCode;
        private String wechatNickname;
        private String wechatSex;
        private String wechatPortrait;
        /**
         * The nested form of the account the flat wechat* fields hold. Only this one has
         * accessors, so code built on getters sees WeChat data through it alone.
         */
        private WxModel wechat;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getServiceDeclaration() {
            return serviceDeclaration;
        }

        public void setServiceDeclaration(String serviceDeclaration) {
            this.serviceDeclaration = serviceDeclaration;
        }

        public String getBindWeChat() {
            return bindWeChat;
        }

        public void setBindWeChat(String bindWeChat) {
            this.bindWeChat = bindWeChat;
        }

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

        public String getCaseState() {
            return caseState;
        }

        public void setCaseState(String caseState) {
            this.caseState = caseState;
        }

        public String getBaseIp() {
            return baseIp;
        }

        public void setBaseIp(String baseIp) {
            this.baseIp = baseIp;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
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

        /**
         * Returns null whenever the reply carries only the flat fields; nothing here fills the
         * nested model from them.
         */
        public WxModel getWechat() {
            return wechat;
        }

        /**
         * Replaces the nested account only; the flat wechat* fields keep their values, so the two
         * forms can disagree.
         */
        public void setWechat(WxModel wechat) {
            this.wechat = wechat;
        }
    }

    /**
     * The WeChat account bound to the user, as stored locally.
     */
    public static class WxModel {
        /**
         * Uses the same four names as the flat DataBean fields, so values line up one to one
         * between the two forms.
         */
        private String wechatCode;
        private String wechatNickname;
        private String wechatSex;
        private String wechatPortrait;

        public String getWechatCode() {
            return wechatCode;
        }

        public void setWechatCode(String wechatCode) {
            this.wechatCode = wechatCode;
        }

        public String getWechatNickname() {
            return wechatNickname;
        }

        public void setWechatNickname(String wechatNickname) {
            this.wechatNickname = wechatNickname;
        }

        public String getWechatSex() {
            return wechatSex;
        }

        public void setWechatSex(String wechatSex) {
            this.wechatSex = wechatSex;
        }

        public String getWechatPortrait() {
            return wechatPortrait;
        }

        public void setWechatPortrait(String wechatPortrait) {
            this.wechatPortrait = wechatPortrait;
        }
    }
}
