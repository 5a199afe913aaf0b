/*
 * Event carrying one boxed Boolean isReomve, so a null argument is kept as null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * <pre>
 *     des  隐藏主页的个人推荐
 * </pre>
 */

public class RemoveUserRecommendEvent implements IEvent {

    public RemoveUserRecommendEvent(Boolean isReomve) {
        this.isReomve = isReomve;
    }

    public Boolean isReomve;

}
