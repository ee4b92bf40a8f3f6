/*
 * Constructing one opens the shared DemoDBManager store if needed, and every lookup reads that one
 * shared store.
 */
package com.hzy.wif.chat.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * The chat contacts kept by DemoDBManager.
 */
public class UserDao {
    public UserDao(Context context) {
        DemoDBManager.getInstance().onInit(context);
    }

    public EaseUser getContact(String username) {
        return DemoDBManager.getInstance().getContact(username);
    }
}
