/*
 * Field-less; a receiver learns nothing beyond its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class NewDriveSuccessEvent implements IEvent {
    //新的驾驶证开通成功
}
