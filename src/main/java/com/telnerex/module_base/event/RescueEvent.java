/*
 * Empty IEvent type that carries no data, only its class.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RescueEvent implements IEvent {
}
