// Stand-in for the Hyphenate chat SDK (com.hyphenate): a local, in-memory message store.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every user of this process has their conversations here; sending a message stores it in the sender's conversation and
 * an unread copy in the receiver's, and tells the message listeners.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations by the other user's name (a copy of the map; the conversations are live). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new LinkedHashMap<String, EMConversation>()
                : new LinkedHashMap<>(conversationsOf(user));
    }

    /** The logged-in user's conversation with username, or null if there is none. */
    public EMConversation getConversation(String username) {
        return getConversation(username, EMConversation.EMConversationType.Chat, false);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        return createIfNotExists ? conversation(user, username) : conversationsOf(user).get(username);
    }

    /**
     * Stores the message in the sender's conversation with the receiver, and a received, unread copy in the receiver's
     * conversation with the sender (read when the receiver logs in); the listeners hear onMessageDelivered. A message
     * made while no user was logged in has no sender and is not stored.
     */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            return;
        }
        synchronized (this) {
            conversation(message.getFrom(), message.getTo()).appendMessage(message);
            if (!message.getTo().equals(message.getFrom())) {
                conversation(message.getTo(), message.getFrom()).appendMessage(message.receivedCopy());
            }
        }
        // Listeners hear onMessageDelivered at once, on the sender's thread. onMessageReceived is
        // never called, unlike the SDK, where the receiving device hears of incoming messages
        // through it.
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageDelivered(Collections.singletonList(message));
        }
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversation(String user, String other) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            conversations.put(other, conversation);
        }
        return conversation;
    }
}
