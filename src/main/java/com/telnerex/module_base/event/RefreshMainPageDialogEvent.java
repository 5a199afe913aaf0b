/*
 * Event carrying one int refreshOperation code, set by its only constructor into a public field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 主页刷新对话框
 */

public class RefreshMainPageDialogEvent implements IEvent {
    public int refreshOperation;

    public RefreshMainPageDialogEvent(int refreshOperation) {
        this.refreshOperation = refreshOperation;
    }
}
