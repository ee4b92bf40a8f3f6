package com.hzy.wif.base;

/**
 * EventBus message: a type code ("0" follow-up added, "1" profile step saved, "2" project
 * switched, "3" WeChat user, "6" chat reconnect, "7" avatar changed), two texts and a payload.
 */
public class MessageWrap {
    public final String type;
    public final String message;
    public final String extra;
    public final Object obj;

    /**
     * Private, so getInstance builds a new object on every call. The fields are final, though obj
     * itself may still change.
     */
    private MessageWrap(String type, String message, String extra, Object obj) {
        this.type = type;
        this.message = message;
        this.extra = extra;
        this.obj = obj;
    }

    public static MessageWrap getInstance(String type, String message, String extra, Object obj) {
        return new MessageWrap(type, message, extra, obj);
    }
}
