/*
 * Event with no fields, so only its class tells it apart from other events.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AccountAgreementEvent implements IEvent {
    public AccountAgreementEvent() {
    }
}
