/*
 * An IEvent with no fields or methods of its own; an instance carries nothing but its type.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class VehicleCardExpandEvent implements IEvent {
}
