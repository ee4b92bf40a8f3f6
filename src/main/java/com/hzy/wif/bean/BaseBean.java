package com.hzy.wif.bean;

/**
 * Common reply envelope. code is a String: "0" means success and "401" an expired login; any other
 * code comes with a msg to show.
 */
public class BaseBean {
    /**
     * code is a String, so compare with "0".equals(code) rather than ==.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
