/*
 * Field-less event type, signalled purely by its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class GiftBagRegisterCardEvent implements IEvent {
    //微信公众号点击礼包进来暂存驾驶证申请资料完成后的回调
}
