/*
 * Empty marker event; its type alone is the signal.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RemoveNotBluetoothTipsEvent implements IEvent {
}
