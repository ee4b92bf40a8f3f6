/*
 * Creates a chat user whose username is lowercased before EaseUser receives it.
 */
package com.hzy.wif.chat.db;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
