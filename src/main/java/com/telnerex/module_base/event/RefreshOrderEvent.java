/*
 * Event carrying a forced-refresh flag and an int rent method, both required by its only
 * constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshOrderEvent  implements IEvent {
    /**
     * 是否强制刷新
     */
    public boolean isMustRefresh ;

    public RefreshOrderEvent(boolean isMustRefresh, int rentMethod) {
        this.isMustRefresh = isMustRefresh;
        this.rentMethod = rentMethod;
    }

    /**
     * 租赁方式
     */
    public int rentMethod;
}
