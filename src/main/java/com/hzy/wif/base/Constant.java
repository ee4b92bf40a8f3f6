package com.hzy.wif.base;

/**
 * Settings and chat endpoints read by the Java code: the WeChat open-platform app id and secret
 * (empty here: set them to the app's own values) and the chat-group endpoint names, each a path
 * relative to Constants.BASE_URL named like its field.
 */
public class Constant {
    /**
     * These are not final, so code can assign them at runtime before they are read.
     */
    public static String APP_ID = "";
    public static String APP_KEY = "";

    /**
     * Each value is the request path itself, so changing a value changes which server endpoint is
     * called.
     */
    public static final String ungroupedList = "ungroupedList";
    public static final String groupedList = "groupedList";
    public static final String groupSelect = "groupSelect";
    public static final String createGroup = "createGroup";
    public static final String updateGroup = "updateGroup";
    public static final String deleteGroup = "deleteGroup";
    public static final String addGroup = "addGroup";
    public static final String getUser = "getUser";
    public static final String saveMessages = "saveMessages";
}
