/*
 * Empty event type; only its class tells receivers anything.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RechargeEBEvent implements IEvent {
}
