/*
 * No fields; receivers can match it only on its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HideCarListEvent implements IEvent {
    //隐藏底部日租地图车列表
}
