/*
 * One message as listed to the user: id, content, title, int type, time text and an int read
 * marker, each with a getter and a setter. A checked flag sits beside them.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class MyMessageBeanResult implements Serializable {
    /**
     * A primitive int, so a message without an id reads as 0.
     */
    private int id;
    private String messageContent;
    private String messageTitle;
    private int messageType;
    private String messageTime;
    /**
     * An int marker rather than a boolean, and an unset value reads as 0.
     */
    private int isRead;
    /**
     * Has a getter but no setter, so it stays false unless the field is written directly.
     */
    private boolean checked;

    public MyMessageBeanResult() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isChecked() {
        return checked;
    }
}
