/*
 * An instance carries no data; its class is the signal.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class IdentitySuccessEvent implements IEvent {
    //身份证认证成功监听
}
