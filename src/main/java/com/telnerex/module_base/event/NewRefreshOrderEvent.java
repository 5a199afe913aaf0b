/*
 * Event that may carry a rent method; the no-argument constructor leaves it at the field's initial
 * -1, and setRentMethod can change it later.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  刷新订单
 * </pre>
 */

public class NewRefreshOrderEvent  implements IEvent {
    public int getRentMethod() {
        return rentMethod;
    }

    public void setRentMethod(int rentMethod) {
        this.rentMethod = rentMethod;
    }

    public int rentMethod = -1;

    public NewRefreshOrderEvent() {
    }

    public NewRefreshOrderEvent(int rentMethod) {
        this.rentMethod = rentMethod;
    }
}
