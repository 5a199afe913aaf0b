/*
 * Carries a swipe-enable boolean and an int showBook code (0 or 1, per the field), both set by its
 * only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class EnableSwipeBottomEvent implements IEvent{

    public boolean enable;  //是否允许下滑取消dialog
    public int showBook;//全局使用 是否显示预定车辆按钮 0-不显示 1-显示

    public EnableSwipeBottomEvent(boolean enable, int showBook) {
        this.enable = enable;
        this.showBook = showBook;
    }
}
