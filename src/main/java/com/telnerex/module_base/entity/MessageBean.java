/*
 * One message row: id, time, title, content, skip id and readable text are read-only, while
 * isTitle can be set after construction.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class MessageBean implements Serializable {
    /**
     * isTitle is an int that starts at 0 after the no-argument constructor; setIsTitle is the only
     * mutator in the class.
     */
    private int isTitle;
    private int messageId;
    private String messageTime;
    private String messageTitle;
    private String messageContent;
    private int skipId;
    private String readable;

    public MessageBean() {
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getSkipId() {
        return skipId;
    }

    public String getReadable() {
        return readable;
    }
}
