/*
 * Field-less IEvent type whose class alone serves as the whole message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ContactServiceEvent implements IEvent {
    //获取联系客服电话(租电单的时候使用)
}
