package com.hzy.wif.callBack;

/** Hands a string (such as a room id) back to the owner of an adapter. */
public interface StringCallBack {
    /**
     * The adapter calls this, and the receiver decides what the string means.
     */
    void CallBack(String str);
}
