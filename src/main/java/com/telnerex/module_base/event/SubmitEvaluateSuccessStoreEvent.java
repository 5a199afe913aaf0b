/*
 * Event with no fields, so the event's class alone is its message.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SubmitEvaluateSuccessStoreEvent implements IEvent {
}
