/*
 * An IEvent with no fields, so only its type carries meaning.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

public class QueryFailContanctIdEvent implements IEvent {
}
