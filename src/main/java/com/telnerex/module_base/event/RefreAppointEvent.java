/*
 * Event carrying a single ShopInfo, set by the only constructor into a public field that receivers
 * read directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  刷新预约卡
 * </pre>
 */

public class RefreAppointEvent implements IEvent {

    public RefreAppointEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ShopInfo shopInfo;
}
