/*
 * Event carrying one integer authentication status code in a public mutable field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AuthenticationStatusForMainPageEvent implements IEvent {
    public int authentication;

    public AuthenticationStatusForMainPageEvent(int authentication) {
        this.authentication = authentication;
    }
}
