// Stand-in for EaseUI (com.hyphenate.easeui): a group of emoji icons (the app creates an empty one).
package com.hyphenate.easeui.domain;

public class EaseEmojiconGroupEntity {
}
