/*
 * Empty IEvent type that declares no fields or constructors.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class StopCarEvent implements IEvent {

}
