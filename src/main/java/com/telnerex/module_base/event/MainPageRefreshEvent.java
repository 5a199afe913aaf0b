/*
 * No fields, so it can be told apart only by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class MainPageRefreshEvent implements IEvent {
    //个人中心进行刷新
}
