// Stand-in for the Hyphenate chat SDK (com.hyphenate): one chat message (sender, receiver, time, body, string attributes).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE, LOCATION }

    public enum Direct { SEND, RECEIVE }

    private final String msgId;
    private final Type type;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private final long msgTime;
    private final Direct direct;
    private final Map<String, String> attributes = new HashMap<>();
    boolean unread;

    private EMMessage(String msgId, Type type, EMMessageBody body, String from, String to, long msgTime, Direct direct) {
        this.msgId = msgId;
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.direct = direct;
    }

    /** A text message from the logged-in user to username, to be sent with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(UUID.randomUUID().toString(), Type.TXT, new EMTextMessageBody(content),
                EMClient.getInstance().getCurrentUser(), username, System.currentTimeMillis(), Direct.SEND);
    }

    /** The copy the receiver keeps: same id, content and time, received and unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(msgId, type, body, from, to, msgTime, Direct.RECEIVE);
        copy.attributes.putAll(attributes);
        copy.unread = true;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** SEND for a message the user sent, RECEIVE for one sent to the user. */
    public Direct direct() {
        return direct;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute) throws HyphenateException {
        String value = attributes.get(attribute);
        if (value == null) {
            throw new HyphenateException("attribute " + attribute + " not found");
        }
        return value;
    }
}
