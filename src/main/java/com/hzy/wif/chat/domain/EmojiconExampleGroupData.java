/*
 * Builds one empty emoji group entity when the class loads and returns that same shared instance
 * from every call to getData.
 */
package com.hzy.wif.chat.domain;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

public class EmojiconExampleGroupData {

    private static final EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData(){
        return new EaseEmojiconGroupEntity();
    }


    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }
}
