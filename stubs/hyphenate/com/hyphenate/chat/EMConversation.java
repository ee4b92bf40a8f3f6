// Stand-in for the Hyphenate chat SDK (com.hyphenate): the messages between the logged-in user and one other user.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat }

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The other user's name. */
    public String conversationId() {
        return conversationId;
    }

    void appendMessage(EMMessage message) {
        messages.add(message);
    }

    /** The messages, oldest first (a copy). */
    public List<EMMessage> getAllMessages() {
        // All stored messages; the SDK returns only those loaded into memory.
        return new ArrayList<>(messages);
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    public void clearAllMessages() {
        messages.clear();
    }
}
