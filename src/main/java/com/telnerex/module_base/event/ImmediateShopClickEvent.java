/*
 * Empty event type with no fields to read.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ImmediateShopClickEvent implements IEvent {
    //点击使用
}
