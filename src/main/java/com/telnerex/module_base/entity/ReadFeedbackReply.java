package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Wraps one int unread count, which reads 0 when the source omits it.
 */
public class ReadFeedbackReply implements Serializable {
    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }
}
