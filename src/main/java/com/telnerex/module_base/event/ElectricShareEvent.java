/*
 * No fields; only its class distinguishes it from other IEvent types.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ElectricShareEvent implements IEvent {
    //刷新扫码打开的电池信息。

    //电池分享成功之后此事件解决弹框隐藏的问题(圈圈转)
}
