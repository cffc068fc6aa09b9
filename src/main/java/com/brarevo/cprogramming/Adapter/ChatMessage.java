/*
 * Holds one chat message's text, author name and send time. The two-argument constructor sets all
 * three together, and there are no setters, so they are only read afterwards.
 */
package com.brarevo.cprogramming.Adapter;

import java.util.Date;

/**
 * One chat message. The empty constructor lets the database build it back from its fields.
 */
public class ChatMessage {
    private String messageText;
    private String messageUser;
    /**
     * Stays 0 after the empty constructor until the stored value is filled in.
     */
    private long messageTime;

    public ChatMessage(String messageText, String messageUser) {
        this.messageText = messageText;
        this.messageUser = messageUser;
        // Stamped when the message is written, in milliseconds.
        messageTime = new Date().getTime();
    }

    public ChatMessage() {
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
