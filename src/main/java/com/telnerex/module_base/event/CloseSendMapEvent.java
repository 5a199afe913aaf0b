/*
 * Empty IEvent type with no fields, so only its class can tell receivers what happened.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CloseSendMapEvent implements IEvent {
}
